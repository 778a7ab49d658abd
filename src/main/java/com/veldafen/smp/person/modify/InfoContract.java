package com.veldafen.smp.person.modify;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface InfoContract {

    interface InfoView extends BaseView {
        void onUpdateSuccess(String phone);

        /**
         * Called with false when sending the code fails and the view is still attached.
         */
        void onCountdownReset(boolean success);
    }

    abstract class InfoPresenter extends BasePresenter<InfoContract.InfoView> {
        public abstract void sendSmsCode(String phone, int type);

        public abstract void updatePhone(String phone, String code);
    }

}
