package com.veldafen.smp.person.modify;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface RemarkContract {

    interface RemarkView extends BaseView {
        /**
         * Called with the new password once the server accepts the update.
         */
        void onUpdateSuccess(String newPassword);
    }

    abstract class RemarkPresenter extends BasePresenter<RemarkView> {
        public abstract void updatePassword(String oldPassword, String newPassword);
    }
}
