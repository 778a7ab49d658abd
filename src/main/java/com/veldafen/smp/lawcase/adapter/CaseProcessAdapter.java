/*
 * Binds each case progress step into a timeline row, choosing the row's label by the step's info
 * type and showing its date without the time of day.
 */
package com.veldafen.smp.lawcase.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.data.CaseProcessInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

public class CaseProcessAdapter extends BaseQuickAdapter<CaseProcessInfo, BaseViewHolder> {

    private Context context;

    public CaseProcessAdapter(Context context) {
        super(R.layout.layout_case_process_item);
        this.context = context;
    }

    protected void bindProcessItem(BaseViewHolder helper, CaseProcessInfo item) {
        int position = helper.getAdapterPosition();
        // Timeline connectors: no line above the first item, none below the last
        helper.setVisible(R.id.pre_line, position != 0);
        // With three steps, position 0 hides pre_line, position 2 hides pos_line and position 1
        // shows both; a single step hides both lines.
        helper.setVisible(R.id.pos_line, position != getData().size() - 1);
        // An info type of 1 shows the send type; any other value shows the accept name.
        helper.setText(R.id.tv_name, item.getInfoType() == 1 ? item.getSendType() : item.getAcceptName());
        helper.setText(R.id.tv_time, DateUtils.format(item.getCaseTime(), "yyyy-MM-dd"));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CaseProcessInfo caseProcessInfo) {
        bindProcessItem(baseViewHolder, caseProcessInfo);
    }
}
