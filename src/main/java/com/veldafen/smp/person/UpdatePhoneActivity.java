/*
 * Changes the user's phone number in two steps. First, requestCode checks the number, starts a
 * one-second countdown on the code button and asks an InfoPresenter for an SMS code. Then submit
 * sends the number and the entered code for the update. countdownSeconds, handler and
 * countdownRunnable are shared by requestCode, the runnable itself, onCountdownReset and
 * onDestroy. On success, the new number is stored as both the cached telephone and the account
 * username before the screen closes.
 */
package com.veldafen.smp.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.veldafen.data.AccountInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.person.impl.InfoPresenterImpl;
import com.veldafen.smp.person.modify.InfoContract;
import com.veldafen.util.Validator;
import com.veldafen.widget.LinearView;

/**
 * 修改电话
 *
 */
public class UpdatePhoneActivity extends BaseActivity implements InfoContract.InfoView {

    private LinearView phoneView, codeView;

    public static void start(Context context) {
        Intent intent = new Intent(context, UpdatePhoneActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        phoneView = findViewById(R.id.linear_phone);
        codeView = findViewById(R.id.linear_code);

        phoneView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The expand text of the code row acts as the get-code button.
        codeView.getTvExpand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode();
            }
        });
    }

    private void requestCode() {
        String phone = phoneView.getValue();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.telephone_hint);
            return;
        }

        if (!Validator.isPhoneNumber(phone)) {
            showToast(R.string.telephone_error_tip);
            return;
        }

        // Disabling the button first blocks a second request while the countdown runs. The button
        // is enabled again only when the count reaches zero or onCountdownReset(false) arrives.
        codeView.getTvExpand().setEnabled(false);
        // post runs the first tick at once, so the label shows 59 straight away.
        handler.post(countdownRunnable);

        ((InfoContract.InfoPresenter) presenter).sendSmsCode(phone, 2);
    }

    /**
     * The phone is checked again because the field can be edited after the code was requested.
     */
    private void submit() {
        String phone = phoneView.getValue();
        String code = codeView.getValue();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.telephone_hint);
            return;
        }

        if (!Validator.isPhoneNumber(phone)) {
            showToast(R.string.telephone_error_tip);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast(R.string.check_code_hint);
            return;
        }

        ((InfoContract.InfoPresenter) presenter).updatePhone(phone, code);
    }

    /**
     * Success callback: phone becomes both the cached telephone and the account username. Each is
     * saved only when present.
     */
    @Override
    public void onUpdateSuccess(final String phone) {
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            userInfo.setTelephone(phone);

            appPreferences.setUserInfo(userInfo);
        }

        AccountInfo accountInfo = appPreferences.getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setUsername(phone);

            appPreferences.setAccountInfo(accountInfo);
        }

        showToast(R.string.update_success);
        finish();
    }

    public InfoContract.InfoPresenter newPresenter() {
        return new InfoPresenterImpl();
    }

    @Override
    public void onCountdownReset(boolean success) {
        // A true result leaves the countdown running. A false result stops it, sets the count back
        // to 60, restores the original label and enables the button so the user can request again.
        if (!success) {
            handler.removeCallbacks(countdownRunnable);

            countdownSeconds = 60;
            codeView.getTvExpand().setText(getString(R.string.get_check_code));
            codeView.getTvExpand().setEnabled(true);
        }
    }

    /**
     * Shared by the runnable and onCountdownReset. Both reset it to 60, so the next request starts
     * from a full minute.
     */
    private int countdownSeconds = 60;
    private Handler handler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run turns 60 into 59, and each later run, 1000 ms apart, lowers the
            // count by one until 0 is shown. The run after that sees 0, resets the count to 60 and
            // enables the button, about a minute after the tap.
            if (countdownSeconds == 0) {
                countdownSeconds = 60;
                codeView.getTvExpand().setText(getString(R.string.get_check_code));
                codeView.getTvExpand().setEnabled(true);
                // No further postDelayed is queued on this path, so the loop ends here.
                handler.removeCallbacks(this);
            } else {
                countdownSeconds--;
                // R.string.countdown_time must hold one integer format placeholder for the
                // remaining seconds.
                codeView.getTvExpand().setText(String.format(getString(R.string.countdown_time), countdownSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        handler.removeCallbacks(countdownRunnable);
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
        // This screen inflates the same menu resource as the firm screen, so the same item id is
        // checked here. Other items just go on to the superclass.
        if (id == R.id.menu_update_firm) {
            submit();
        }

        return super.onOptionsItemSelected(item);
    }

}
