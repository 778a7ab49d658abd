/*
 * Binds each case search result into a layout_case_num_item row, showing its name, its case number
 * inside a titled string and its creation time.
 */
package com.veldafen.smp.lawcase.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veldafen.util.StringUtils;
import com.veldafen.data.CaseSearchInfo;
import com.veldafen.smp.R;

import me.roadley.fury.utils.DateUtils;

public class CaseNumAdapter extends BaseQuickAdapter<CaseSearchInfo, BaseViewHolder> {

    private Context context;

    /**
     * The context is kept only to read the case_number_title string when rows are bound.
     */
    public CaseNumAdapter(Context context) {
        super(R.layout.layout_case_num_item);
        this.context = context;
    }

    protected void bindSearchItem(BaseViewHolder helper, CaseSearchInfo item) {
        helper.setText(R.id.tv_name, StringUtils.toDisplayText(item.getCaseName()));
        // String.format puts getDepCaseNum into the case_number_title resource, so that resource
        // needs a format specifier that matches the value.
        helper.setText(R.id.tv_case_number, String.format(context.getString(R.string.case_number_title),
                item.getDepCaseNum()));
        helper.setText(R.id.tv_time, DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CaseSearchInfo caseSearchInfo) {
        bindSearchItem(baseViewHolder, caseSearchInfo);
    }
}
