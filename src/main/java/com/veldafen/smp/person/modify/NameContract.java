package com.veldafen.smp.person.modify;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface NameContract {

    interface NameView extends BaseView {
        /**
         * Called with the submitted firm once the server accepts the update.
         */
        void onUpdateSuccess(String firm);
    }

    abstract class NamePresenter extends BasePresenter<NameView> {
        public abstract void updateFirm(String firm);
    }
}
