/*
 * Base screen that wraps each layout in a shared frame, with or without a toolbar, and manages a
 * loading overlay. setContentView inflates the frame, wires the toolbar when there is one, then
 * adds the subclass layout into container_layout. While loading is shown, canFinish is false and
 * every back route (back key, toolbar navigation, the tv_back view) is ignored; onPause clears
 * this state. appPreferences and jsonParser are ready once onCreate has run.
 */
package com.veldafen.smp.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.R;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.widget.LoadingView;

/**
 * @param <P> Presenter
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends RequestPermissionActivity<V, P> implements View.OnClickListener {

    /**
     * Set only in inflateContent, so setContentView(int) must run before showLoading or
     * hideLoading, including the hideLoading call in onPause.
     */
    private ViewStub loadingStub;
    private LoadingView loadingView;
    private TextView backView;
    private TextView titleView;
    protected Toolbar toolbar;
    protected FrameLayout layoutTool;
    private FrameLayout containerLayout;
    protected AppPreferences appPreferences;
    protected Gson jsonParser;

    /**
     * False between showLoading and hideLoading; goBack checks it.
     */
    private boolean canFinish = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = AppPreferences.getInstance(this);
        jsonParser = new Gson();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always drops the overlay and re-enables back.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void inflateContent(int resId) {
        loadingStub = findViewById(R.id.view_stub_loading);
        containerLayout = findViewById(R.id.container_layout);
        // With a null parent, the child's own root layout_* attributes are dropped and addView
        // gives it the container's default params.
        View child = LayoutInflater.from(this).inflate(resId, null);
        containerLayout.addView(child);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                goBack();
                break;
        }
    }

    /**
     * Below API 21 the status bar keeps its color.
     */
    public void applyStatusBarColor(int color) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setContentView(int layoutResID) {
        if (showToolbar()) {
            // The frame goes in through the delegate; calling setContentView here would re-enter
            // this override.
            getDelegate().setContentView(R.layout.layout_toolbar);
            // The toolbar views exist only on this branch, which is why showTitle checks
            // showToolbar before touching titleView.
            initToolbar();
        } else {
            getDelegate().setContentView(R.layout.layout_not_toolbar);
        }
        inflateContent(layoutResID);
    }

    private void initToolbar() {
        layoutTool = findViewById(R.id.layout_tool);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.tv_back);
        backView.setOnClickListener(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden, so tv_title is the only visible title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(null);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        // The starting title is the activity's manifest label; a lookup failure is only printed
        // and leaves the view unchanged.
        try {
            PackageManager pm = getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), 0);
            String title = activityInfo.loadLabel(pm).toString();
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTitle(String title) {
        if (showToolbar()) {
            titleView.setText(title);
        }
    }


    protected boolean showToolbar() {
        return true;
    }

    @Override
    public void showLoading(String... content) {
        loadingStub.setVisibility(View.VISIBLE);
        // Only the first string is used; with none, the loading view is not looked up and keeps
        // its current text.
        if (content != null && content.length > 0) {
            loadingView = findViewById(R.id.mLoadingView);
            loadingView.setLoadingText(content[0]);
        }
        canFinish = false;
    }

    @Override
    public void hideLoading() {
        loadingStub.setVisibility(View.GONE);
        canFinish = true;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    protected void goBack() {
        // Back requests made while loading are dropped, not queued.
        if (canFinish) {
            finish();
        }
    }
}
