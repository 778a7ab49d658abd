/*
 * Base activity for the presenter pattern. In onCreate it asks the subclass for a presenter
 * through getPresenter and attaches itself as that presenter's view. In onDestroy it dismisses any
 * loading dialog and then destroys the presenter. The toast helpers ignore empty text and resource
 * id 0. The class is abstract, so subclasses must supply showLoading and hideLoading from
 * BaseView.
 */
package com.veldafen.smp.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import me.roadley.fury.utils.ToastUtils;
import me.roadley.fury.widget.dialog.LoadingDialog;

public abstract class BaseMVPActivity<V extends BaseView,P extends BasePresenter<V>> extends AppCompatActivity implements BaseView {

    protected P presenter;
    private LoadingDialog loadingDialog;

    public abstract P getPresenter();

    public void dismissLoading() {
        if (loadingDialog !=null&& loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)){
            ToastUtils.show(this,message);
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        // Resource id 0 is never valid, and getString(0) would throw, so it is skipped.
        if (resId!=0){
            showToast(getString(resId));
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter is called once per onCreate. A null result means no view is attached, and
        // onDestroy skips the presenter.
        presenter=getPresenter();
        if (presenter !=null){
            // Unchecked cast: a subclass must itself implement V, or the presenter's typed view
            // calls fail at run time.
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (presenter !=null){
            presenter.destroy();
        }
    }
}
