/*
 * Screen for writing a piece of feedback with a title and content. Typing in the content field
 * updates a live character counter. Tapping commit trims both fields, shows a toast and stops if
 * either is empty, and otherwise hands them to the commit presenter. When the presenter reports
 * success, both fields are cleared and a confirmation toast is shown. The options menu opens the
 * feedback history screen.
 */
package com.veldafen.smp.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.feedback.contract.FeedbackCommitContract;
import com.veldafen.smp.feedback.presenter.CommitPresenterImpl;
import com.veldafen.util.DensityUtils;

/**
 * 反馈页面
 * */
public class FeedbackActivity extends BaseActivity implements FeedbackCommitContract.CommitView {
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView wordCountView;

    public static void start(Context context) {
        context.startActivity(new Intent(context,FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    private void initViews() {
        titleEdit=findViewById(R.id.et_title);
        contentEdit=findViewById(R.id.et_content);
        wordCountView=findViewById(R.id.tv_word_num);
        // The activity itself is the listener. onClick below routes the tap by view id.
        findViewById(R.id.tv_commit).setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the untrimmed length over 250; for example, 37 characters display as
                // "37/250". The code here does not limit the length.
                wordCountView.setText(String.format("%s/250",String.valueOf(s.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_commit:
                submitFeedback();
                break;
        }
    }

    /**
     * Blank or whitespace-only input is rejected because the text is trimmed before the empty
     * check. The keyboard is hidden even when validation fails. The presenter field is cast to the
     * commit contract, so it must hold the CommitPresenterImpl built by createPresenter.
     */
    private void submitFeedback() {
        DensityUtils.hideKeyboard(contentEdit);
        String title=titleEdit.getText().toString().trim();
        String content=contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)){
            showToast(R.string.feedback_title_empty_tip);
            return;
        }
        if (TextUtils.isEmpty(content)){
            showToast(R.string.feedback_content_empty_tip);
            return;
        }
        ((FeedbackCommitContract.CommitPresenter)presenter).commit(title,content);
    }

    /**
     * Returns a new instance on every call.
     */
    public FeedbackCommitContract.CommitPresenter createPresenter() {
        return new CommitPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        // Delegates to createPresenter, so each call yields a fresh presenter.
        return createPresenter();
    }

    @Override
    public void onCommitSuccess() {
        // Clearing the content fires onTextChanged, which resets the counter to "0/250".
        titleEdit.setText("");
        contentEdit.setText("");
        showToast(R.string.commit_success);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.menu_feedback){
            // The menu item opens the history; the superclass result is still returned for all
            // items.
            FeedbackRecordActivity.start(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
