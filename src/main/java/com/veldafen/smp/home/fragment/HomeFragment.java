/*
 * Builds the home tab: a banner, a scrolling notice marquee, and a grid of shortcut items that
 * open sign, messages, notices, reservations and feedback. Notices come from the notice presenter.
 * They are requested on resume while the fragment is visible, until a non-empty list has arrived.
 * The message item's red point is drawn from the user info stored in appPreferences, which
 * MainActivity refreshes after loading it.
 */
package com.veldafen.smp.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseFragment;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.feedback.FeedbackActivity;
import com.veldafen.smp.home.contract.NoticeContract;
import com.veldafen.smp.home.presenter.NoticePresenter;
import com.veldafen.smp.home.view.MainItem;
import com.veldafen.smp.message.MessageActivity;
import com.veldafen.smp.notice.NoticeListActivity;
import com.veldafen.smp.reserve.ReserveReadingActivity;
import com.veldafen.smp.sign.SignActivity;
import com.veldafen.widget.banner.BannerView;
import com.veldafen.widget.marquee.MarqueeView;

import java.util.List;

public class HomeFragment extends BaseFragment implements NoticeContract.NoticeView {

    private MarqueeView marqueeView;
    private GridLayout gridLayout;
    private MainItem signItem;
    private MainItem messageItem;
    /**
     * Stays true until showNotices gets a non-empty list, so resumes keep asking for notices until
     * some arrive and then stop.
     */
    private boolean needLoad = true;

    @Override
    protected boolean showToolbar() {
        return true;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        BannerView bannerView = view.findViewById(R.id.mBannerView);
        bannerView.setBanner(getChildFragmentManager());
        marqueeView = view.findViewById(R.id.mMarqueeView);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                NoticeListActivity.start(getContext());
            }
        });
        gridLayout = view.findViewById(R.id.mGridLayout);
        signItem = view.findViewById(R.id.mSignItem);
        messageItem = view.findViewById(R.id.mMessageItem);

        view.findViewById(R.id.notice_layout).setOnClickListener(this);
        view.findViewById(R.id.mSignItem).setOnClickListener(this);
        view.findViewById(R.id.mMessageItem).setOnClickListener(this);
        view.findViewById(R.id.mReserveItem).setOnClickListener(this);
        view.findViewById(R.id.mFeedbackItem).setOnClickListener(this);

        //不是值班坐席隐藏签到
        if (appPreferences.getUserInfo() != null && !appPreferences.getUserInfo().isDutyFlag()) {
            gridLayout.removeView(signItem);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // marqueeView is assigned only in onContentViewCreated, so it can still be null if the
        // view was never built.
        if (marqueeView != null) {
            marqueeView.stopMarquee();
        }

    }

    @Override
    public void showNotices(List<String> notices) {
        // A null or empty list stops the marquee and leaves needLoad true, so the next visible
        // resume requests notices again.
        if (notices == null || notices.isEmpty()) {
            marqueeView.stopMarquee();
            return;
        }
        needLoad = false;
        marqueeView.setMarqueeList(notices);
        marqueeView.startMarquee();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests page 1 with 5 notices; getUserVisibleHint keeps pages that are created but not
        // shown from loading.
        if (getUserVisibleHint() && needLoad) {
            ((NoticeContract.NoticePresenter) presenter).loadNotices(1, 5);
        }
        refreshMessageBadge();

    }

    /**
     * Called from onResume and from MainActivity.showUserInfo, possibly before the view exists,
     * hence the null checks. The point shows only for a positive count: msgNumber 3 shows it and 0
     * hides it.
     */
    public void refreshMessageBadge() {
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null && messageItem != null) {
            messageItem.setRedPointVisible(userInfo.getMsgNumber() > 0);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public NoticeContract.NoticePresenter newPresenter() {
        return new NoticePresenter();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each shortcut opens its own screen; the marquee itself also leads to the notice list
        // through its item listener, like notice_layout.
        switch (view.getId()) {
            case R.id.mSignItem:
                SignActivity.start(getContext());
                break;
            case R.id.mMessageItem:
                MessageActivity.start(getContext());
                break;
            case R.id.notice_layout:
                NoticeListActivity.start(getContext());
                break;
            case R.id.mReserveItem:
                ReserveReadingActivity.launch(getContext());
                break;
            case R.id.mFeedbackItem:
                FeedbackActivity.start(getContext());
                break;

        }
    }
}
