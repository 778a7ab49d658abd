/*
 * Binds each HistoryReservationRecord into a record row: case name, reservation date plus
 * half-day, reserve code, and a received or not-received status.
 */
package com.veldafen.smp.reserve.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.HistoryReservationRecord;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

/**
 * 预约记录
 *
 */

public class HistoryReservationRecordAdapter extends BaseQuickAdapter {

    private Context context;

    public HistoryReservationRecordAdapter(Context context) {
        super(R.layout.layout_history_reservation_record);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items are cast unchecked, so the adapter's data must hold only HistoryReservationRecord
        // objects.
        bindRecord(helper, (HistoryReservationRecord) item);
    }

    protected void bindRecord(BaseViewHolder helper, HistoryReservationRecord item) {
        helper.setText(R.id.tv_case_name, item.getCaseName());
        StringBuffer reserveTimeBuffer = new StringBuffer();
        // The date uses a year-month-day pattern and is followed directly by the morning or
        // afternoon text.
        reserveTimeBuffer.append(DateUtils.format(item.getReserveTime(), "yyyy年MM月dd日"));
        int reserveLimitTime = item.getReserveLimitTime();
        // Only a limit time of 1 means morning; any other value, including 0, is shown as
        // afternoon.
        if (reserveLimitTime == 1) {
            reserveTimeBuffer.append(context.getString(R.string.morning));
        } else {
            reserveTimeBuffer.append(context.getString(R.string.afternoon));
        }
        helper.setText(R.id.tv_reserve_time, context.getString(R.string.reserve_time_format, reserveTimeBuffer.toString()));
        helper.setText(R.id.tv_reserve_code, context.getString(R.string.reserve_code_format, item.getReceiveCode()));
        int isReceive = item.getIsReceive();
        // Likewise, only 1 counts as received; every other value shows the not-received status.
        if (isReceive == 1) {
            helper.setText(R.id.tv_status, R.string.receive_status_true);
        }else {
            helper.setText(R.id.tv_status, R.string.receive_status_false);
        }
    }
}
