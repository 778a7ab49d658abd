/*
 * Defines the reset-password screen and its presenter: the presenter sends SMS codes and resets
 * passwords, and reports a successful reset through onResetSuccess and a failed send through
 * onCountdownReset.
 */
package com.veldafen.smp.login.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface ResetPasswordContract {

    interface ResetPasswordView extends BaseView {

        void onResetSuccess();

        void onCountdownReset(boolean success);
    }

    abstract class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

        public abstract void sendSmsCode(String phone, int type);

        public abstract void resetPassword(String phone, String code, String password);
    }
}
