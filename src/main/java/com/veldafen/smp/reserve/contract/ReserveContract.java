/*
 * Declares the reservation screen: the presenter loads remaining slots and submits a time, period
 * and case id, and the view shows the slots or reacts to success.
 */
package com.veldafen.smp.reserve.contract;

import com.veldafen.data.ReservationRemainderResult;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface ReserveContract {
    interface ReserveView extends BaseView {

        void showRemainders(ReservationRemainderResult result);

        void onReserveSuccess();
    }

    abstract class ReservePresenter extends BasePresenter<ReserveView> {
        public abstract void reserve(long reserveTime,int reserveLimitTime,int caseId);
        public abstract void loadRemainders();
    }
}
