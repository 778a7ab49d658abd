/*
 * Lets the user pick one reservation period for a case and submit it. onCreate sets up the views
 * and asks the presenter for remaining slots, and showRemainders adds one ReserveItem row per
 * returned day, with this activity as each row's check listener. Checking a row clears the other
 * rows. The reserve button collects the selected date and period and passes them, with the caseId
 * extra, to the presenter. A successful reservation closes the screen.
 */
package com.veldafen.smp.reserve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.data.ReservationRemainderResult;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.reserve.contract.ReserveContract;
import com.veldafen.smp.reserve.presenter.ReservationPresenter;
import com.veldafen.widget.ExpandTextView;
import com.veldafen.widget.ReserveItem;

import java.util.List;

public class MakeReservationActivity extends BaseActivity implements ReserveContract.ReserveView, ReserveItem.OnItemCheckedListener {

    private LinearLayout daysLayout;

    /**
     * The caseId extra is read back in onClick, which falls back to 0 when it is absent.
     */
    public static void launch(Context context, int caseId) {
        Intent intent = new Intent(context, MakeReservationActivity.class);
        intent.putExtra("caseId", caseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_reservation);
        initViews();
        loadData();
    }

    /**
     * Rows are appended to daysLayout, so each call adds to whatever rows are already there.
     */
    private void fillItems(ReservationRemainderResult remainderResult) {
        daysLayout.setVisibility(View.VISIBLE);
        List<ReservationRemainderResult.ReservationRemainderBean> results = remainderResult.getResults();
        for (ReservationRemainderResult.ReservationRemainderBean remainderBean : results) {
            ReserveItem reserveItem = new ReserveItem(this);
            reserveItem.setDate(remainderBean.getDate());
            reserveItem.setMorningNumber(remainderBean.getPeriod().getMorning());
            reserveItem.setAfternoonNumber(remainderBean.getPeriod().getAfternoon());
            reserveItem.setOnReserveItemCheckedChangeListener(this);
            daysLayout.addView(reserveItem);
        }
    }

    private void initViews() {
        ExpandTextView expandTextView = findViewById(R.id.mExpandTextView);
        SparseBooleanArray collapsedStatus = new SparseBooleanArray();
        expandTextView.setText(getString(R.string.reserve_tip), collapsedStatus, 0);
        daysLayout = findViewById(R.id.reserve_days_layout);
        // The click goes to this activity's onClick, which handles the reserve button.
        findViewById(R.id.tv_reserve).setOnClickListener(this);
    }

    private void loadData() {
        ((ReserveContract.ReservePresenter) presenter).loadRemainders();
    }

    @Override
    public BasePresenter getPresenter() {
        // A new ReservationPresenter is created on every call.
        return newPresenter();
    }

    public ReserveContract.ReservePresenter newPresenter() {
        return new ReservationPresenter();
    }

    @Override
    public void showRemainders(ReservationRemainderResult remainderResult) {

        // A null result adds no rows and leaves the day list's visibility as it was.
        if (remainderResult != null) {
            fillItems(remainderResult);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reserve:
                int childCount = daysLayout.getChildCount();
                long timeStamp = 0;
                int reservePeriod = 0;
                // Each selected row overwrites both values, so the last selected row in layout
                // order is the one submitted.
                for (int i = 0; i < childCount; i++) {
                    View child = daysLayout.getChildAt(i);
                    if (child instanceof ReserveItem) {
                        ReserveItem item = (ReserveItem) child;
                        if (item.isAnySelected()) {
                            timeStamp = item.getDateTimeStamp();
                            reservePeriod = item.getSelectDatePeriod();
                        }
                    }
                }
                // The toast fires only when both values are still 0. For example, with no row
                // selected both stay 0 and the method stops here; if only one of them is 0, the
                // reservation is still sent.
                if (timeStamp == 0 && reservePeriod == 0) {
                    showToast(R.string.please_choose_reserve_period);
                    return;
                }

                int caseId = getIntent().getIntExtra("caseId", 0);

                ((ReserveContract.ReservePresenter) presenter).reserve(timeStamp, reservePeriod, caseId);
                break;
        }
    }

    @Override
    public void onItemChecked(ReserveItem checkedItem) {
        // Clears the selection of every ReserveItem except the one just checked, so a new check
        // replaces the previous day's choice.
        int childCount = daysLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = daysLayout.getChildAt(i);
            if (child instanceof ReserveItem) {
                ReserveItem item = (ReserveItem) child;
                if (!item.equals(checkedItem)) {
                    item.clearSelection();
                }
            }
        }
    }

    @Override
    public void onReserveSuccess() {
        // Closing the screen is the only reaction to success; no result is set for the caller.
        finish();
    }
}
