/*
 * Binds one case row: the name (masked unless approved), the case number, the creation time, and a
 * review status label. The more icon is shown only for approved cases.
 */
package com.veldafen.smp.home.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseInfo;
import com.veldafen.smp.R;
import com.veldafen.util.DensityUtils;

import me.roadley.fury.utils.DateUtils;

public class CaseAdapter extends BaseQuickAdapter<CaseInfo, BaseViewHolder> {

    private Context context;

    public CaseAdapter(Context context) {
        super(R.layout.layout_case_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CaseInfo caseInfo) {
        bindCase(baseViewHolder, caseInfo);
    }

    /**
     * convert only delegates here, so a subclass can override this protected method to change how
     * rows bind.
     */
    protected void bindCase(BaseViewHolder holder, CaseInfo caseInfo) {
        // Case names are masked until the case has been approved
        holder.setText(R.id.tv_name, caseInfo.getStatus() == 1 ? caseInfo.getCaseName() : DensityUtils.maskName(caseInfo.getCaseName()));
        holder.setText(R.id.tv_case_number, String.format(context.getString(R.string.case_number_title), caseInfo.getCaseNum()));
        // The create time is formatted to the minute with the yyyy-MM-dd HH:mm pattern before
        // being placed into the create_time_format string.
        String time = DateUtils.format(caseInfo.getCreateTime(), "yyyy-MM-dd HH:mm");
        holder.setText(R.id.tv_time, String.format(context.getString(R.string.create_time_format), time));
        int statusId = 0;
        // Status 0 is waiting, 1 is approved and 2 is rejected; only status 1 shows iv_more,
        // matching the approved-only menu in CaseListFragment.
        switch (caseInfo.getStatus()) {
            case 0:
                statusId = R.string.check_waiting;
                holder.setVisible(R.id.iv_more, false);
                break;
            case 1:
                holder.setVisible(R.id.iv_more, true);
                statusId = R.string.check_success;
                break;
            case 2:
                statusId = R.string.check_fail;
                holder.setVisible(R.id.iv_more, false);
                break;
        }

        holder.setText(R.id.tv_status, statusId);

    }

}
