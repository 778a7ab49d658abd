/*
 * Subscriber base that sorts each item into success or failure. An item that is a BaseResponse
 * reporting failure goes to showError and then to code handling. Every other item reaches
 * onSuccess. Stream errors reach showError with the throwable's localized message.
 */
package com.veldafen.file.callback;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.preferences.AppPreferences;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.login.LoginActivity;
import com.veldafen.smp.update.CheckUpdateActivity;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 用于处理逻辑错误码的{@link DisposableSubscriber} 对象的简单实现
 *
 */
public abstract class ResponseObserver<T> extends DisposableSubscriber<T> {

    protected AppPreferences appPreferences;
    protected Context context;
    private BasePresenter presenter;

    public ResponseObserver() {
        this(null);
    }

    /**
     * Injection runs first. context and appPreferences are not set here but through ObserverInjector.
     * A null presenter turns off the toasts in handleErrorCode.
     */
    public ResponseObserver(BasePresenter presenter) {
        AppLike.getDaggerComponent().inject((ResponseObserver<Object>) this);
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        // do nothing.
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            if (!response.isSuccess()) {
                String msg = response.getMsg();
                // The second argument is true when the message is null or empty, as
                // TextUtils.isEmpty decides.
                showError(msg, TextUtils.isEmpty(msg));
                // handleErrorCode calls equals on the code, so it expects getCode to return a
                // non-null value.
                handleErrorCode(response.getCode(), msg);
                // A failed response stops here, so onSuccess never receives it.
                return;
            }
        }
        onSuccess(t);
    }

    private void handleErrorCode(String code, String msg) {
        //退回到登录界面
        boolean isToast = true;
        // Codes 2000 and 2012 open the login screen and still allow the toast. Code 1007 opens the
        // update check and suppresses the toast. Any other code only shows the toast.
        if (code.equals("2000") || code.equals("2012")) {
            LoginActivity.startNewTask(context);
        }
        //版本检测判断
        else if (code.equals("1007")) {
            CheckUpdateActivity.start(context, true);
            isToast = false;
        }
        // presenter.view is read only after this check, so the toast needs a presenter whose view
        // is attached.
        if (isToast && presenter != null && presenter.isViewAttached()) {
            presenter.view.showToast(msg);
        }
    }

    @Override
    @CallSuper
    public void onError(Throwable e) {
        String msg = e.getLocalizedMessage();
        if (presenter != null) {
            presenter.isViewAttached();
        }
        showError(msg, TextUtils.isEmpty(msg));
    }

    public abstract void onSuccess(T response);

    public abstract void showError(String msg, boolean isEmpty);

}
