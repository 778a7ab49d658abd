/*
 * Submits a sign-in and loads signed days for a date. Each is an asynchronous request through the
 * inherited API service, and its subscription is collected in the inherited disposables. Loading
 * the days works the same way as in the separate day presenter, with the request wrapped in show
 * and hide loading calls. Sign-in shows no loading indicator.
 */
package com.veldafen.smp.sign.presenter;

import com.veldafen.data.SignDayInfo;
import com.veldafen.data.SignInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.sign.contract.SignContract;

import java.util.List;

import me.roadley.fury.utils.SchedulerUtils;

/**
 * 签到模块控制器实现
 */
public class SignPresenterImpl extends SignContract.SignPresenter {

    @Override
    public void sign(String address, String gps, int signType) {
        // The third argument is always the fixed value 2. It is passed between the GPS string and
        // the caller's sign type.
        ResponseObserver disposable = apiService.sign(
                address,
                gps,
                2,
                signType)
                .compose(SchedulerUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<SignInfo>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<SignInfo> response) {
                        // The view gets the returned sign info before the success toast appears.
                        view.showSignResult(response.getData());
                        view.showToast(R.string.sign_success);
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        // The failure toast appears only when the error is flagged as empty; any
                        // other error shows nothing here.
                        if (isEmpty) {
                            view.showToast(R.string.sign_fail);
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadSignDays(int year, int month, int day) {
        // Both callbacks hide the indicator again, so it never stays up after the request ends.
        view.showLoading();
        ResponseObserver disposable = apiService.listSignDays(year, month, day)
                .compose(SchedulerUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<List<SignDayInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<List<SignDayInfo>> response) {
                        view.hideLoading();
                        view.showSignDays(response.getData());
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }
}
