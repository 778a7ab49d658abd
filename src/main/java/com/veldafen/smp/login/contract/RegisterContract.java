/*
 * Defines how the registration screen and its presenter talk: the presenter registers users and
 * sends SMS codes, and reports back through the two view callbacks.
 */
package com.veldafen.smp.login.contract;

import com.veldafen.data.RegisterInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface RegisterContract {

    interface RegisterView extends BaseView {

        void onRegisterSuccess(String account, String password);

        /**
         * Called with false when sending the SMS code fails.
         */
        void onCountdownReset(boolean success);
    }

    abstract class RegisterPresenter extends BasePresenter<RegisterView> {

        public abstract void register(RegisterInfo registerInfo, String code, String password);

        public abstract void sendSmsCode(String phone, int type);
    }
}
