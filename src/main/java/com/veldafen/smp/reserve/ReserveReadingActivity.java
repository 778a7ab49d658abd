/*
 * Shows two tabs, one for making a reservation and one for reservation history, over a ViewPager
 * backed by a MainPagerAdapter. initTabs wires the pager to the tabs, adds the two labelled tabs,
 * and gives the adapter a case-list fragment and a history fragment. After setup, applyTabPadding
 * uses reflection to reach the TabLayout's internal strip, so that every tab gets an equal share
 * of the width and fixed side margins.
 */
package com.veldafen.smp.reserve;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.adapter.MainPagerAdapter;
import com.veldafen.smp.reserve.view.CaseListFragment;
import com.veldafen.smp.reserve.view.HistoryReservationFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ReserveReadingActivity extends BaseActivity {

    private TabLayout tabLayout;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ReserveReadingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_reading);
        initTabs();
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.layout_tab);
        ViewPager viewPager = findViewById(R.id.mViewPager);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.want_reserve));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.history_reservation));
        // Posting runs the adjustment on a later pass of the main message queue, after onCreate
        // has finished setting up the tabs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                applyTabPadding(tabLayout, 36, 36);
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CaseListFragment.newInstance());
        fragments.add(HistoryReservationFragment.newInstance());
        pagerAdapter.setFragments(fragments);
    }

    public static void applyTabPadding(final TabLayout tabs, int leftDip,
                                int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField searches only the runtime class of tabs, not its superclasses. When
            // the field is not found, the stack trace is printed and the method returns without
            // changing anything.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (null == tabStrip) {
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Dip values become pixels through the system display metrics. For example, 36 dip at
        // density 2.0 gives 72 px, and the int cast truncates any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        // If reading the field failed, llTab stays null and the loop body never runs.
        for (int i = 0; (null != llTab && i < llTab.getChildCount()); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, and the margins
            // set the gap on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter of its own.
        return null;
    }
}
