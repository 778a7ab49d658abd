/*
 * Pairs the person screen's presenter, which logs the user out, with a view that can navigate to
 * login.
 */
package com.veldafen.smp.home.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface PersonContract{

    interface PersonView extends BaseView{
        void navigateToLogin();
    }

    abstract class PersonPresenter extends BasePresenter<PersonView>{
        public abstract void logout();
    }
}
