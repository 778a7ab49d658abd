/*
 * Hosts the home, case and person tabs in a pager that tab clicks switch. On resume, while
 * checkPending is set, it runs a permission chain: location, then phone state, then storage, and
 * each refusal shows a permission dialog. The user presenter loads user info on every resume;
 * showUserInfo saves it and has the person and home fragments redraw from preferences. Tabs and
 * fragments are added to two lists in the same order, so a tab's index is also its page index.
 */
package com.veldafen.smp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.adapter.MainPagerAdapter;
import com.veldafen.smp.home.contract.UserContract;
import com.veldafen.smp.home.fragment.CaseListFragment;
import com.veldafen.smp.home.fragment.HomeFragment;
import com.veldafen.smp.home.fragment.PersonFragment;
import com.veldafen.smp.home.presenter.UserInfoPresenter;
import com.veldafen.smp.home.view.TabView;
import com.veldafen.util.LocationHelper;
import com.veldafen.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements UserContract.UserView {

    /**
     * Milliseconds of the last press that showed the exit hint; 0 before any press.
     */
    private long lastBackPressTime;

    private TabView homeTab;
    private TabView caseTab;
    private TabView personTab;
    private NoScrollViewPager viewPager;
    private List<TabView> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MainPagerAdapter pagerAdapter;

    private HomeFragment homeFragment;
    private CaseListFragment caseFragment;
    private PersonFragment personFragment;

    public LocationHelper locationHelper;

    @Override
    protected boolean showToolbar() {
        return false;
    }


    @Override
    protected void onStorageResult(boolean result) {
        if (!result) {
            showPermissionDialogWithFinish(R.string.io_permission_request_message, true);
        }
    }

    /**
     * onResume calls this with true when requestLocationPermission returns true; it starts
     * location updates and then continues with phone state in the same way.
     */
    @Override
    protected void onLocationResult(boolean result) {
        if (result) {
            locationHelper.init(getApplicationContext());
            locationHelper.start();
            if (requestPhoneStatePermission()) {
                onPhoneStateResult(true);
            }
        } else {
            showPermissionDialogWithFinish(R.string.location_permission_request_message, false);
        }
    }

    /**
     * Granting phone state is the chain's last check before the storage request.
     */
    @Override
    protected void onPhoneStateResult(boolean result) {
        super.onPhoneStateResult(result);
        if (result) {
            requestStoragePermission();
        } else {
            showPermissionDialogWithFinish(R.string.phone_permission_request_message, true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Injection fills locationHelper, which onLocationResult uses.
        AppLike.getDaggerComponent().inject(this);
        initFragments();
        initViews();
    }

    private void initFragments() {
        homeFragment = HomeFragment.newInstance();
        caseFragment = CaseListFragment.newInstance();
        personFragment = PersonFragment.newInstance();
        fragments.add(homeFragment);
        fragments.add(caseFragment);
        fragments.add(personFragment);
    }


    private void initViews() {
        viewPager = findViewById(R.id.mViewPager);
        homeTab = findViewById(R.id.mTabHome);
        caseTab = findViewById(R.id.mTabCase);
        personTab = findViewById(R.id.mTabPerson);

        homeTab.setSelected(true);
        tabs.add(homeTab);
        tabs.add(caseTab);
        tabs.add(personTab);
        homeTab.setOnClickListener(this);
        caseTab.setOnClickListener(this);
        personTab.setOnClickListener(this);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of three with three pages keeps every page's fragment created while tabs switch.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance().stop();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int position = 0;
        switch (view.getId()) {
            case R.id.mTabHome:
                position = 0;
                break;
            case R.id.mTabCase:
                position = 1;
                break;
            case R.id.mTabPerson:
                position = 2;
                break;
            // Clicks on views other than the three tabs leave the selection unchanged.
            default:
                return;
        }
        selectTab(position);
    }


    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Preferences are written first because both refresh calls read user info from
        // appPreferences, not from this argument.
        appPreferences.setUserInfo(userInfo);
        personFragment.refreshUserInfo();
        homeFragment.refreshMessageBadge();
    }


    /**
     * Returns a new UserInfoPresenter on each call; onResume casts presenter to
     * UserContract.UserPresenter, so the returned type must stay compatible with that cast.
     */
    public UserContract.UserPresenter newPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((UserContract.UserPresenter) presenter).loadUserInfo();
        // The chain restarts only while checkPending is set and requestLocationPermission returns
        // true.
        if (checkPending && requestLocationPermission()) {
            onLocationResult(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits only on a press within 3000 ms of the one that showed the hint. For example,
        // a first press at 10000 ms shows the toast, a press at 12000 (2000 later) exits, and a
        // press at 14000 (4000 later) shows the toast again and starts a new window.
        if (lastBackPressTime == 0
                || System.currentTimeMillis() - lastBackPressTime > 3000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(R.string.back_tip);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * position, 0 to 2, indexes both tabs and the pager; the animated page change happens only
     * when the pager is on a different page.
     */
    private void selectTab(int position) {
        resetTabs();
        tabs.get(position).setSelected(true);
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, true);
        }
    }

    private void resetTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(false);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start come from a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
