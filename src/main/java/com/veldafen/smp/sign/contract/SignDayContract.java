/*
 * Holds only the day-list part of the sign contract: the presenter loads signed days for a date,
 * and the view shows them.
 */
package com.veldafen.smp.sign.contract;

import com.veldafen.data.SignDayInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface SignDayContract {

    interface SignDayView extends BaseView {

        void showSignDays(List<SignDayInfo> signDays);
    }

    abstract class SignDayPresenter extends BasePresenter<SignDayView> {

        public abstract void loadSignDays(int year, int month, int day);
    }
}
