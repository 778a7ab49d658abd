/*
 * Pairs a presenter that loads the current user's info with a view that receives the resulting
 * UserInfo object.
 */
package com.veldafen.smp.home.contract;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface UserContract {

    interface UserView extends BaseView{
        void showUserInfo(UserInfo userInfo);
    }

    abstract class UserPresenter extends BasePresenter<UserView>{
        public abstract void loadUserInfo();
    }
}
