/*
 * Lets the user sign in once the stored location lies within reach of one of their sign points,
 * and shows today's first and latest sign records under a clock that ticks each second. onCreate
 * injects the event bus and location helper, registers for events, sets the starting state from
 * the stored address, requests today's records and starts locating. A FlagHolder event checks the
 * stored coordinates against each sign point and sets signState and pointType. onSignClicked reads
 * these to either submit through the presenter or show a toast, and results return through
 * showSignDays and showSignResult.
 */
package com.veldafen.smp.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.veldafen.components.bus.EventBus;
import com.veldafen.components.bus.annotation.Subscribe;
import com.veldafen.components.bus.event.FlagHolder;
import com.veldafen.data.SignDayInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.data.SignPointInfo;
import com.veldafen.data.UserInfo;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.sign.contract.SignContract;
import com.veldafen.smp.sign.presenter.SignPresenterImpl;
import com.veldafen.smp.sign.view.SignRecordView;
import com.veldafen.util.DensityUtils;
import com.veldafen.util.LocationHelper;
import com.veldafen.widget.CircleImageView;

import java.util.List;

import me.roadley.fury.utils.TimeUtils;

public class SignActivity extends BaseActivity<SignContract.SignView, SignContract.SignPresenter> implements SignContract.SignView {

    public LocationHelper locationHelper;
    public EventBus eventBus;

    private TextView timeView, nameView, signView, relocateView;
    private CircleImageView avatarView;
    private LinearLayout recordLayout;

    private int signState;
    /**
     * signState moves between these values. Idle means no usable location. Locating means a stored
     * location exists but has not been checked against sign points here. Outside means no point is
     * within range. InRange means a point matched.
     */
    private final int stateIdle = 0, stateLocating = 1, stateOutside = 2, stateInRange = 3;
    /**
     * Largest value from DistanceUtil.getDistance that still counts as in range. A distance of
     * exactly 600 matches.
     */
    private final int maxDistance = 600;
    /**
     * Type of the sign point that matched last. It is sent with the sign request.
     */
    private int pointType;

    private SignRecordView createRecordView(SignInfo info, boolean first, boolean end) {
        SignRecordView recordView = new SignRecordView(this);
        recordView.bindSignInfo(info, first, end);
        return recordView;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, SignActivity.class);
        context.startActivity(starter);
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        signView = findViewById(R.id.tv_sign);
        timeView = findViewById(R.id.tv_sign_time);
        recordLayout = findViewById(R.id.layout_record);
        relocateView = findViewById(R.id.tv_relocation);

        relocateView.setOnClickListener(SignActivity.this);
        findViewById(R.id.layout_sign).setOnClickListener(SignActivity.this);

        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null) {
            nameView.setText(userInfo.getRealName());
        }

        // A stored address with both coordinates other than "0" counts as a known location. It is
        // only checked against sign points once a FlagHolder event arrives, so the state starts as
        // Locating rather than InRange.
        if (!TextUtils.isEmpty(appPreferences.getGpsAddress()) && !appPreferences.getLongitude().equals("0") && !appPreferences.getLatitude().equals("0")) {
            relocateView.setText(R.string.position_in);
            signState = stateLocating;
        } else {
            relocateView.setText(R.string.relocation);
            signState = stateIdle;
        }
    }

    private void onSignClicked() {

        // Only the in-range state submits. The point is sent as "longitude,latitude", for example
        // "118.1,24.5".
        if (signState == stateInRange) {
            String location = appPreferences.getGpsAddress();
            String point = appPreferences.getLongitude() + "," + appPreferences.getLatitude();
            presenter.sign(location, point, pointType);
        } else {
            int toastId;
            // Each state other than InRange has its own toast: open_gps_tip for Idle,
            // position_in_tip for Locating and sign_relocation_by_out for Outside.
            if (signState == stateIdle) {
                toastId = R.string.open_gps_tip;
            } else if (signState == stateLocating) {
                toastId = R.string.position_in_tip;
            } else {
                toastId = R.string.sign_relocation_by_out;
            }
            showToast(toastId);
        }

    }

    private void loadTodaySignDays() {
        Time time = new Time();
        time.setToNow();
        // Time.month counts from 0, so 1 is added: a month value of 2 is sent as 3. The current
        // day of the month is passed as well.
        presenter.loadSignDays(time.year, time.month + 1, time.monthDay);
    }

    @Override public void showSignResult(SignInfo item) {
        if (item != null) {
            // recordLayout keeps at most two rows, the first sign and the latest. With no rows,
            // the new record is both first and end. With one row, that row stops being the end and
            // the new one is appended. With two, the old last row is removed and replaced, and the
            // first is left untouched.
            if (recordLayout.getChildCount() == 0) {
                recordLayout.addView(createRecordView(item, true, true));
            } else {
                if (recordLayout.getChildCount() == 1) {
                    SignRecordView recordView = (SignRecordView) recordLayout.getChildAt(0);
                    recordView.updateState(true, false);
                } else {
                    recordLayout.removeViewAt(recordLayout.getChildCount() - 1);
                }
                recordLayout.addView(createRecordView(item, false, true));
            }
        }
    }

    @Override public void showSignDays(List<SignDayInfo> items) {
        // Only the first day in the list is used, and only the first and last of its signs: three
        // signs give two rows, signs 1 and 3. An empty or null list leaves the current rows
        // unchanged.
        if (items != null && items.size() > 0) {
            SignDayInfo signDayInfo = items.get(0);
            List<SignInfo> signInfos = signDayInfo.getSignList();
            if (signInfos != null && signInfos.size() > 0) {
                recordLayout.removeAllViews();
                if (signInfos.size() < 2) {
                    recordLayout.addView(createRecordView(signInfos.get(0), true, true));
                } else {
                    recordLayout.addView(createRecordView(signInfos.get(0), true, false));
                    recordLayout.addView(createRecordView(signInfos.get(signInfos.size() - 1), false, true));
                }
            }
        }
    }

    public SignContract.SignPresenter newPresenter() {
        return new SignPresenterImpl();
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_relocation:
                // Relocation is skipped once in range, so the matched state and pointType are
                // kept.
                if (signState != stateInRange) {
                    relocateView.setText(R.string.position_in);
                    locationHelper.start();
                }
                break;
            case R.id.layout_sign:
                onSignClicked();
                break;
            default:
                break;
        }
    }

    @Override public SignContract.SignPresenter getPresenter() {
        return newPresenter();
    }

    private Handler handler = new Handler();
    // Shows the local time while it is within 10 seconds of the server time, otherwise the server time
    private Runnable timeTicker = new Runnable() {
        @Override public void run() {
            long localTime = System.currentTimeMillis();
            long serverTime = DensityUtils.getServerTime(SignActivity.this);
            // Integer division drops the fraction. A gap of 9999 ms gives 9 and shows local time,
            // while 12000 ms gives 12 and shows server time.
            if (Math.abs(localTime - serverTime) / 1000 < 10) {
                timeView.setText(TimeUtils.format(localTime, "HH:mm:ss"));
            } else {
                timeView.setText(TimeUtils.format(serverTime, "HH:mm:ss"));
            }
            // Reposts itself each second, so the clock runs until the callback is removed in
            // onResume or onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Injection must come first. eventBus and locationHelper are null until it runs.
        AppLike.getDaggerComponent().inject(this);
        eventBus.register(this);
        // initViews must run before the loads below, because it sets up recordLayout, relocateView
        // and signState, which showSignDays and onEvent use.
        initViews();
        loadTodaySignDays();
        locationHelper.start();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating ticker so it no longer posts after the activity is gone.
        handler.removeCallbacks(timeTicker);
        eventBus.unregister(this);
    }

    @Subscribe public void onEvent(FlagHolder flagHolder) {
        if (flagHolder != null && flagHolder.getFlag()) {
            UserInfo userInfo = appPreferences.getUserInfo();
            if (userInfo != null && userInfo.getSignPointList() != null) {
                double lat = Double.parseDouble(appPreferences.getLatitude());
                double lng = Double.parseDouble(appPreferences.getLongitude());
                LatLng cur = new LatLng(lat, lng);
                for (SignPointInfo pointInfo : userInfo.getSignPointList()) {
                    // Each point is stored as longitude then latitude, so the order is swapped for
                    // LatLng, which takes latitude first.
                    LatLng point = new LatLng(pointInfo.getPoint()[1], pointInfo.getPoint()[0]);
                    double distance = DistanceUtil.getDistance(cur, point);
                    // The first point within maxDistance wins: its type becomes pointType, the
                    // address is shown and the loop ends without checking later points.
                    if (distance <= maxDistance) {
                        signState = stateInRange;
                        pointType = pointInfo.getType();
                        relocateView.setText(appPreferences.getGpsAddress());
                        return;
                    }
                }
                // Reached only when no point matched. If the user info or its point list is null,
                // none of this runs and the state stays as it was.
                signState = stateOutside;
                relocateView.setText(R.string.relocation_by_out);
            }
        } else {
            // A missing or false flag resets the state to Idle, so signing shows open_gps_tip
            // until a later event succeeds.
            signState = stateIdle;
            showToast(R.string.open_gps_tip);
            relocateView.setText(R.string.relocation);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_sign) {
            SignCalendarActivity.start(SignActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();
        // Removing before posting keeps a single ticker running when the activity resumes more
        // than once.
        handler.removeCallbacks(timeTicker);
        handler.post(timeTicker);
    }

}
