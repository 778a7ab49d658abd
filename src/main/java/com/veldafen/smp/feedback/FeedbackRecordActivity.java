/*
 * Feedback history screen with three tabs, All, Answered and Unanswered, over a ViewPager. Each
 * page is a FeedbackListFragment built with -1, 1 and 0 respectively, matched to the tabs by
 * order. The screen has no presenter. After the tabs are in place, setTabPadding reaches into
 * TabLayout's private tab strip by reflection. It gives every tab an equal share of the width and
 * the requested side margins, and quietly does nothing if the strip cannot be read.
 */
package com.veldafen.smp.feedback;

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
import com.veldafen.smp.feedback.fragment.FeedbackListFragment;
import com.veldafen.smp.home.adapter.MainPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈历史记录页
 * */
public class FeedbackRecordActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    /**
     * getDeclaredField searches only the exact runtime class, so tabLayout must be a plain
     * TabLayout and not a subclass. If the field is missing, the method returns without change.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDip, int rightDip){
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (tabStrip == null) {
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            // If access fails, linearLayout stays null and the loop below does nothing.
            linearLayout = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics and truncates; for example, 24
        // dip at density 2.0 gives 48 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        // Each tab view loses its padding and gets width 0 with weight 1, so the tabs split the
        // strip equally, separated by the margins.
        for (int i = 0; linearLayout!=null&&i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,FeedbackRecordActivity.class));
    }

    @Override
    public BasePresenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_record);
        initTabs();
        loadFragments();
    }

    private void initTabs() {
        tabLayout=findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.mViewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // The tabs are added in the same order as the fragments in loadFragments, so tab i matches
        // page i.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.answered));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unanswered));

        // Posted so that it runs after the current UI-thread work, once the tab views added above
        // exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabPadding(tabLayout,24,24);
            }
        });
    }

    private void loadFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The order -1, 1, 0 pairs with the All, Answered and Unanswered tabs.
        fragments.add(FeedbackListFragment.newInstance(-1));
        fragments.add(FeedbackListFragment.newInstance(1));
        fragments.add(FeedbackListFragment.newInstance(0));
        pagerAdapter.setFragments(fragments);
    }
}
