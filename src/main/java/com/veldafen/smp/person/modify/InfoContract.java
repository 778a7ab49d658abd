package com.veldafen.smp.person.modify;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface InfoContract {

    interface InfoView extends BaseView {
        void showMessage(String name);

        /**
         * Called with false when an age update fails and the view is still attached.
         */
        void setButtonEnabled(boolean enabled);
    }

    abstract class InfoPresenter extends BasePresenter<InfoContract.InfoView> {
        public abstract void updateAge(String name, int age);

        public abstract void updatePhone(String name, String phone);
    }

}
