package com.veldafen.smp.person.modify;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface RemarkContract {

    interface RemarkView extends BaseView {
        /**
         * Called with the submitted remark text once the server accepts the update.
         */
        void showMessage(String name);
    }

    abstract class RemarkPresenter extends BasePresenter<RemarkView> {
        public abstract void updateRemark(String name, String remark);
    }
}
