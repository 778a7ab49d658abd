/*
 * Login screen that checks the phone-number username and the password, sends them to a
 * LoginPresenter, and routes the result to the main screen or the review result screen. The static
 * starters first wipe the stored session and close tracked activities. They can prefill the fields
 * through intent extras, which are read again when an existing instance gets a new intent. A
 * hidden run of taps on a host icon opens a list of server environments; the choice is saved to
 * preferences, and the process is then restarted through an alarm.
 */
package com.veldafen.smp.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.veldafen.data.AccountInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.ServerConfig;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.login.contract.LoginContract;
import com.veldafen.util.ActivityTracker;
import com.veldafen.widget.LinearView;

import me.roadley.fury.widget.dialog.ListDialog;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    private LinearView usernameView;
    private LinearView passwordView;
    private String username;//用户名
    private String password;//用户密码

    /**
     * Counts taps on the host icon and is never reset, so once the threshold is passed every
     * further tap opens the dialog.
     */
    private int hostTapCount = 0;//快速点击次数

    /**
     * 携带用户名密码打开登录界面
     *
     * @param username 用户名
     * @param password 密码
     */
    public static void startWithAccount(Context context, String username, String password) {
        // The session is cleared before the login screen starts, so the saved account, user info
        // and token are gone when the prefilled fields appear.
        clearSession(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    public static void clearSession(Context context) {
        ActivityTracker.getInstance().closeAll();
        AppPreferences sp = AppPreferences.getInstance(context);
        sp.clearAccountInfo();
        sp.clearUserInfo();
        sp.clearToken();
    }

    /**
     * 在新任务中打开登录界面
     *
     * @param caller 上下文
     */
    public static void startNewTask(Context caller) {
        clearSession(caller);
        Intent intent = new Intent(caller, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity, which
        // Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        caller.startActivity(intent);
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        readIntent();
        initViews();
        fillInputs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so readIntent picks up the new extras instead of
        // those from the first launch.
        setIntent(intent);
        readIntent();
        fillInputs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login: {
                attemptLogin();
            }
            break;
            case R.id.tv_forget_password: { // 忘记密码
                ResetPasswordActivity.start(this);
            }
            break;
            case R.id.tv_register: { // 立即注册
                RegisterInfoActivity.start(this);
            }
            break;
            case R.id.iv_change_host: { // 更换网络
                // Taps 1 to 16 only raise the count to 16. The 17th tap sees 16 > 15 and opens the
                // dialog.
                if (hostTapCount > 15) {
                    showEnvDialog();
                } else {
                    hostTapCount++;
                }
            }
            break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        usernameView = findViewById(R.id.linear_username);
        passwordView = findViewById(R.id.linear_password);

        // The username field accepts only digits, because the account name is the telephone number
        // shown on the review result screen.
        usernameView.getEtValue().setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordView.getEtValue().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.iv_change_host).setOnClickListener(this);
    }

    /**
     * 读取传递的数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
    }

    /**
     * 填充数据
     */
    private void fillInputs() {
        if (!TextUtils.isEmpty(username)) {
            // The password is filled only together with a non-empty username, so a password extra
            // on its own is ignored.
            usernameView.setValue(username);
            passwordView.setValue(password);
        }
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        username = usernameView.getValue();
        password = passwordView.getValue();

        // An empty field stops here with a toast. Only when both fields are filled is the
        // presenter asked to log in, and its answer arrives in onLoginResult.
        if (TextUtils.isEmpty(username)) {
            showToast(R.string.login_username_empty_tip);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_password_empty_tip);
            return;
        }

        ((LoginContract.LoginPresenter) presenter).login(username, password);
    }

    /**
     * 选择网络环境，选择后重启应用
     */
    private void showEnvDialog() {
        // A finishing activity gets no dialog, since its window is being torn down.
        if (!isFinishing()) {
            final ListDialog dialog = new ListDialog(this);
            dialog.setTitle("选择网络环境");
            dialog.setItems(ServerConfig.environmentNames);
            dialog.setTouchOutsideCancelable(false).show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog.dismiss();
                }
            });
            dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    int env = ServerConfig.getEnvironmentIndex();
                    // Positions 0 to 3 select environments 0 to 3. Any other position keeps the
                    // index currently in use.
                    if (position == 0) {
                        env = 0;
                    } else if (position == 1) {
                        env = 1;
                    } else if (position == 2) {
                        env = 2;
                    } else if (position == 3) {
                        env = 3;
                    }

                    appPreferences.setEnvironmentValue(env);

                    // The restart waits 300 ms after the preference write.
                    usernameView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartApp();
                        }
                    }, 300);
                }
            });
        }
    }

    private void restartApp() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 123456 only identifies this pending intent among the app's others.
        PendingIntent restartIntent = PendingIntent.getActivity(this, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // 退出程序
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // 0.1秒钟后启动应用
        // The alarm for 100 ms later is held by the system, so it still fires after this process
        // exits and opens the login screen in a fresh process. RTC does not wake a sleeping
        // device.
        System.exit(0);
    }

    @Override
    public void onLoginResult(BaseResponse<UserInfo> r) {
        if (null != r && null != r.getData()) {
            UserInfo userInfo = r.getData();
            // Only an approved account (status 1) has its credentials, user info, session id and
            // time data saved, and only then does this screen finish. For other statuses it stays
            // open beneath the next screen.
            if (userInfo.getStatus() == 1) {
                AccountInfo accountInfo = new AccountInfo(this.username, this.password);
                appPreferences.setAccountInfo(accountInfo);
                appPreferences.setUserInfo(r.getData());
                appPreferences.setToken(r.getJsessionid());
                appPreferences.setServerTime(r.getResponseTime());
                // The server's response time and the time since boot are recorded at the same
                // moment, which pairs the two clocks.
                appPreferences.setBootTime(android.os.SystemClock.elapsedRealtime());
                finish();
            }
            //非首次登录且审核通过，跳转到主界面
            if (!userInfo.isFirstLogin() && userInfo.getStatus() == 1 && userInfo.getLoginTimes() != 1) {
                MainActivity.start(this);
            } else {
                //用户验证结果
                CheckResultActivity.start(this, userInfo);
            }
        }
    }

    public LoginContract.LoginPresenter newPresenter() {
        // Each call builds a new presenter instance.
        return new com.veldafen.smp.login.presenter.LoginPresenterImpl();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }
}
