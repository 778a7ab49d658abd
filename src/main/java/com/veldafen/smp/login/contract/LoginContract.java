/*
 * Defines the login screen's callback and its presenter: the presenter takes an account and a
 * password, and the view receives the server response in onLoginResult.
 */
package com.veldafen.smp.login.contract;

import com.veldafen.data.UserInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface LoginContract {

    interface LoginView extends BaseView {

        /**
         * 返回登录结果
         */
        void onLoginResult(BaseResponse<UserInfo> result);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView> {

        public abstract void login(String account, String password);
    }
}
