/*
 * Fragment counterpart of the presenter base activity. In onCreate it builds the presenter with
 * createPresenter and attaches itself as the view, and in onDestroy it dismisses the loading
 * dialog and destroys the presenter. Unlike the activity, its toast methods pass text and ids
 * through without checking for empty text or zero. getContext returns the host activity, which is
 * null while the fragment is not attached.
 */
package com.veldafen.smp.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import me.roadley.fury.utils.ToastUtils;
import me.roadley.fury.widget.dialog.LoadingDialog;

public abstract class MvpFragment<V extends BaseView,P extends BasePresenter<V>> extends Fragment implements BaseView {
    protected P presenter;
    private LoadingDialog loadingDialog;

    public abstract P createPresenter() ;

    public void dismissLoading() {
        if (loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showToast(@StringRes int resId) {
        // The id goes straight to getString, with no zero check here.
        showToast(getString(resId));
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter= createPresenter();
        if (presenter !=null){
            // Unchecked cast: the subclass must implement V.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (presenter !=null){
            presenter.destroy();
        }
    }
}
