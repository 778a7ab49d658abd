/*
 * Shows the person tab: the stored user's name, phone and firm, plus rows leading to profile,
 * feedback, the help page and settings. Exit first asks for confirmation in a dialog and then
 * calls the logout presenter. navigateToLogin, the view's side of logout, opens login in a new
 * task. User details are read from appPreferences each time refreshUserInfo runs, which
 * MainActivity triggers after fresh user info is saved.
 */
package com.veldafen.smp.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veldafen.data.UserInfo;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseFragment;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.feedback.FeedbackActivity;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.smp.home.contract.PersonContract;
import com.veldafen.smp.home.presenter.LogoutPresenter;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.smp.person.PersonInfoActivity;
import com.veldafen.smp.person.SettingActivity;
import com.veldafen.widget.CircleImageView;
import com.veldafen.widget.dialog.PromptDialog;

public class PersonFragment extends BaseFragment implements PersonContract.PersonView {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView firmView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_person, null);
    }

    @Override
    protected void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews must run before refreshUserInfo, which needs the text views already found.
        showTitleRes(R.string.personal);
        initViews(view);
        refreshUserInfo();
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }


    private void initViews(View view) {
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        phoneView = view.findViewById(R.id.tv_phone);
        firmView = view.findViewById(R.id.tv_belong_firm);

        //点击事件处理
        view.findViewById(R.id.linear_person).setOnClickListener(this);
        view.findViewById(R.id.linear_feedback).setOnClickListener(this);
        view.findViewById(R.id.linear_help_center).setOnClickListener(this);
        view.findViewById(R.id.linear_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
    }

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }

    @Override
    public void navigateToLogin() {
        LoginActivity.startNewTask(getActivity());
    }

    /**
     * Returns a new LogoutPresenter on each call; confirmExit casts presenter to
     * PersonContract.PersonPresenter, so the returned type must stay compatible with that cast.
     */
    public PersonContract.PersonPresenter newPresenter() {
        return new LogoutPresenter();
    }

    /**
     * Rows are matched by view id; tv_exit goes through a confirmation instead of opening a
     * screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linear_help_center:
                // The help row loads the fixed USER_HELP_URL in the in-app web screen.
                WebActivity.start(getContext(), AppConstants.USER_HELP_URL);
                break;
            case R.id.linear_feedback:
                FeedbackActivity.start(getContext());
                break;
            case R.id.linear_person:
                PersonInfoActivity.start(getContext());
                break;
            case R.id.linear_setting:
                SettingActivity.start(getContext());
                break;
            case R.id.tv_exit:
                confirmExit();
                break;
        }
    }

    /**
     * Does nothing while the fragment has no context, such as when detached; otherwise logout runs
     * only after the dialog's positive button is pressed.
     */
    private void confirmExit() {
        Context context = getContext();
        if (context != null) {
            new PromptDialog(context)
                    .setMessage(getString(R.string.exit_tip))
                    .setPositiveListener(new PromptDialog.PositiveListener() {
                        @Override
                        public void onPositiveClick() {
                            ((PersonContract.PersonPresenter) presenter).logout();
                        }
                    })
                    .show();
        }
    }

    /**
     * MainActivity can call this before onContentViewCreated has found the views, so all three
     * must be non-null. With no stored user info, the fields keep their current text.
     */
    public void refreshUserInfo() {
        UserInfo userInfo = appPreferences.getUserInfo();
        if (userInfo != null && nameView != null
                && phoneView != null && firmView != null) {
            nameView.setText(userInfo.getRealName());
            phoneView.setText(userInfo.getTelephone());
            firmView.setText(userInfo.getBelongFirm());
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }
}
