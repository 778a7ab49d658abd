/*
 * Base fragment that builds its view the same way as BaseActivity: a frame with or without a
 * toolbar, with the subclass content added into container_layout. Unlike the activity, the toolbar
 * is off by default, and the back controls call onBackAction, which does nothing unless
 * overridden. Loading shows on the host when the host is a BaseActivity. Otherwise it shows on
 * this fragment's own overlay, which then blocks the back controls through canGoBack.
 */
package com.veldafen.smp.base;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.R;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;
import com.veldafen.smp.base.mvp.MvpFragment;
import com.veldafen.widget.LoadingView;

/**
 * @param <P> Presenter
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> implements View.OnClickListener {


    protected Toolbar toolbar;

    private TextView backView;
    private TextView titleView;

    /**
     * Changed only on the own-overlay path; it stays true while the host activity shows the
     * loading overlay.
     */
    private boolean canGoBack = true;

    private View rootView;

    private LoadingView loadingView;
    private ViewStub loadingStub;
    private FrameLayout containerLayout;
    protected AppPreferences appPreferences = AppPreferences.getInstance(getContext());

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void onContentViewCreated(View contentView, @Nullable Bundle savedInstanceState);


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defaults to false here, so a subclass gets a title and a back view only by overriding
        // showToolbar.
        if (showToolbar()) {
            rootView = inflater.inflate(R.layout.layout_toolbar, container, false);
            initToolbar(rootView);
        } else {
            rootView = inflater.inflate(R.layout.layout_not_toolbar, container, false);
        }
        loadingStub = rootView.findViewById(R.id.view_stub_loading);
        containerLayout = rootView.findViewById(R.id.container_layout);
        View childView = createContentView(inflater);
        containerLayout.addView(childView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed on is the whole frame returned by onCreateView, not the result of
        // createContentView; lookups on it still reach the content.
        onContentViewCreated(view, savedInstanceState);
    }

    private AppCompatActivity hostActivity;

    private void initToolbar(View rootView) {
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true);
        titleView = rootView.findViewById(R.id.tv_title);

        backView = rootView.findViewById(R.id.tv_back);
        toolbar = rootView.findViewById(R.id.toolbar);

        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        hostActivity = (AppCompatActivity) getActivity();

        backView.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canGoBack) {
                    onBackAction();
                }
            }
        });
        // No toolbar is made the action bar here: this is the host's own action bar, and its title
        // is hidden only if it has one.
        final ActionBar actionBar = hostActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(null);
        }

        // The starting title is the host activity's manifest label; failures are only printed.
        try {
            PackageManager pm = hostActivity.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(hostActivity.getComponentName(), 0);
            String title = activityInfo.loadLabel(pm).toString();
            titleView.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean showToolbar() {
        return false;
    }

    /**
     * Without a toolbar titleView is null, so the check skips the call.
     */
    public void showTitle(String title) {
        if (showToolbar()) {
            titleView.setText(title);
        }
    }

    public void showTitleRes(int id) {
        if (showToolbar()) {
            showTitle(getString(id));
        }
    }

    @Override
    public void showLoading(String... content) {
        // The host uses only the first string, and then its canFinish, not canGoBack, blocks back.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(content);
        } else {
            loadingStub.setVisibility(View.VISIBLE);
            // Looked up on every call, so it is set even when no text is passed.
            loadingView = rootView.findViewById(R.id.mLoadingView);
            if (content != null && content.length > 0) {
                loadingView.setLoadingText(content[0]);
            }
            canGoBack = false;
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        } else {
            loadingStub.setVisibility(View.GONE);
            canGoBack = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (canGoBack) {
                    onBackAction();
                }
                break;
        }
    }

    /**
     * Hook for the tv_back view and the toolbar navigation icon; both call it only while canGoBack
     * is true.
     */
    protected void onBackAction() {
    }

}
