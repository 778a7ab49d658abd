/*
 * Pairs a view that shows a sign-in result and a list of signed days with a presenter that submits
 * a sign-in and loads the signed days for a given date.
 */
package com.veldafen.smp.sign.contract;

import com.veldafen.data.SignDayInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface SignContract {

    interface SignView extends BaseView {

        void showSignResult(SignInfo signInfo);

        void showSignDays(List<SignDayInfo> signDays);
    }

    abstract class SignPresenter extends BasePresenter<SignView> {

        public abstract void sign(String address, String gps, int signType);

        public abstract void loadSignDays(int year, int month, int day);
    }
}
