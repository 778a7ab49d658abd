/*
 * Declares the reservation-history screen: the presenter loads one page of records by page number
 * and page size, and the view shows them.
 */
package com.veldafen.smp.reserve.contract;

import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface HistoryContract {
    interface HistoryView extends BaseView {
        void showHistory(List<HistoryReservationRecord> records);
    }

    abstract class HistoryPresenter extends BasePresenter<HistoryView> {
        public abstract void loadHistory(int page, int pageSize);
    }
}
