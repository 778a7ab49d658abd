/*
 * Shows the progress entries of one case in a list. The case number arrives as an intent extra set
 * by start. onCreate reads it, builds the adapter and list, then asks the presenter to load that
 * case's progress. The presenter answers through showCaseProcess, which replaces the adapter's
 * data.
 */
package com.veldafen.smp.lawcase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldafen.data.CaseProcessInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.lawcase.contract.CaseProcessContract;
import com.veldafen.smp.lawcase.adapter.CaseProcessAdapter;
import com.veldafen.smp.lawcase.presenter.CaseProcessPresenterImpl;
import com.veldafen.widget.pulltorefrsh.RecyclerListView;

import java.util.List;

public class CaseProcessActivity extends BaseActivity implements CaseProcessContract.CaseProcessView {

    private RecyclerListView recyclerView;
    private CaseProcessAdapter adapter;

    private String caseNum;

    /**
     * The case number is put under the extra key "caseNum", the same key readCaseNum reads.
     */
    public static void start(Context context, String caseNum) {
        Intent intent = new Intent(context, CaseProcessActivity.class);
        intent.putExtra("caseNum", caseNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_process);
        readCaseNum();
        // The list and adapter are built before loading is requested, so showCaseProcess has an
        // adapter to fill even if the result arrives at once.
        initList();
        ((CaseProcessContract.CaseProcessPresenter) presenter).loadCaseProcess(caseNum);
    }

    private void readCaseNum() {
        caseNum = getIntent().getStringExtra("caseNum");
    }

    private void initList() {
        adapter = new CaseProcessAdapter(this);

        recyclerView = findViewById(R.id.mRecyclerListView);
        recyclerView.setListDivider(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCaseProcess(List<CaseProcessInfo> result) {
        // Replaces the current entries rather than appending to them.
        adapter.setNewData(result);
    }

    public CaseProcessContract.CaseProcessPresenter createPresenter() {
        return new CaseProcessPresenterImpl();
    }

    /**
     * Returns a new CaseProcessPresenterImpl on each call.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }
}
