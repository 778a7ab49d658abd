/*
 * Edits the user's firm. A menu action checks the single text field and hands the value to a
 * NamePresenter, and on success the new value is written into the cached user info and the screen
 * closes. getPresenter builds the presenter through newPresenter, and submit reaches it through
 * the inherited presenter field.
 */
package com.veldafen.smp.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.person.impl.NamePresenterImpl;
import com.veldafen.smp.person.modify.NameContract;
import com.veldafen.widget.LinearView;

/**
 * 修改所在事务所
 *
 */
public class UpdateFirmActivity extends BaseActivity implements NameContract.NameView {

    private LinearView firmView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UpdateFirmActivity.class);
        context.startActivity(intent);
    }

    private void submit() {
        String firm = firmView.getValue();
        // An empty or null value stops here with a hint toast, so the presenter never receives an
        // empty firm.
        if (TextUtils.isEmpty(firm)) {
            showToast(R.string.belong_firm_hint);
            return;
        }

        ((NameContract.NamePresenter) presenter).updateFirm(firm);
    }

    /**
     * Success callback: firm becomes the cached belong firm, the user info is saved, then the
     * screen closes.
     */
    @Override
    public void onUpdateSuccess(final String firm) {
        // Reads the stored copy fresh, so the other fields keep their saved values and only the
        // firm changes.
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            userInfo.setBelongFirm(firm);
        }

        appPreferences.setUserInfo(userInfo);

        showToast(R.string.update_success);
        finish();
    }

    public NameContract.NamePresenter newPresenter() {
        return new NamePresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        // Builds a new NamePresenterImpl on each call.
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firm);
        firmView = findViewById(R.id.linear_belong_firm);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only this item triggers submit, but every item still goes on to the superclass handler.
        if (id == R.id.menu_update_firm) {
            submit();
        }

        return super.onOptionsItemSelected(item);
    }

}
