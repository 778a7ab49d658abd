/*
 * Shows messages in three tabs, each backed by a MessageFragment in a ViewPager, with a search
 * menu item that opens MessageSearchActivity. initTabs must run before initFragments, because the
 * fragments are handed to the adapter that initTabs creates. Tab margins are set after layout by
 * reaching into the TabLayout's private tab strip.
 */
package com.veldafen.smp.message;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.home.adapter.MainPagerAdapter;
import com.veldafen.smp.message.view.MessageFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;

    /**
     * Reads the TabLayout's private mTabStrip field by reflection to get the LinearLayout that
     * holds the tab views. If the field is missing or can't be read, the tabs are left as they
     * are. Otherwise each tab gets zero padding, width 0 and weight 1, so the tabs share the width
     * equally, with the given dip margins on both sides.
     */
    public static void setTabPadding(TabLayout tabLayout, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null)
            return;
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Uses the system display metrics; at a density of 2.0, 24 dip becomes 48 pixels.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; llTab != null && i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTabs();
        initFragments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            MessageSearchActivity.start(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void initTabs() {
        tabLayout = findViewById(R.id.layout_tab);
        viewPager = findViewById(R.id.mViewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page in memory, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // The tab order matches the fragment order in initFragments: all, unread, read.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.unread));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.read));
        // Posted so the margins are applied once the tab views are in the strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabPadding(tabLayout, 24, 24);
            }
        });
    }

    private void initFragments() {
        List<Fragment> list = new ArrayList<>();
        // The arguments line up with the tabs by position: -1 under all, 0 under unread, 1 under
        // read.
        list.add(MessageFragment.newInstance(-1));
        list.add(MessageFragment.newInstance(0));
        list.add(MessageFragment.newInstance(1));
        pagerAdapter.setFragments(list);
    }
}
