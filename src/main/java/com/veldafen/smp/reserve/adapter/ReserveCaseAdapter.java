/*
 * Binds each CaseInfo into a case row that shows its name and formatted case number, and hides the
 * row's time, more icon and status views.
 */
package com.veldafen.smp.reserve.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseInfo;
import com.veldafen.smp.R;

/**
 * 预约的可选案件列表
 *
 */

public class ReserveCaseAdapter extends BaseQuickAdapter {

    private Context context;

    public ReserveCaseAdapter(Context context) {
        super(R.layout.layout_case_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The unchecked cast requires the data list to hold only CaseInfo objects.
        bindCase(helper, (CaseInfo) item);
    }

    protected void bindCase(BaseViewHolder helper, CaseInfo item) {
        helper.setText(R.id.tv_name, item.getCaseName());
        helper.setText(R.id.tv_case_number, String.format(context.getString(R.string.case_number_title), item.getCaseNum()));
        // Passing false to setGone hides the view.
        helper.setGone(R.id.tv_time, false);
        helper.setGone(R.id.iv_more, false);
        helper.setGone(R.id.tv_status, false);
    }
}
