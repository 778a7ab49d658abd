/*
 * Fetches the signed days for a date through the inherited API service and shows a loading
 * indicator while the request is running.
 */
package com.veldafen.smp.sign.presenter;

import com.veldafen.data.SignDayInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.sign.contract.SignDayContract;

import java.util.List;

import me.roadley.fury.utils.SchedulerUtils;

/**
 * 签到日期模块控制器实现
 */
public class SignDayPresenterImpl extends SignDayContract.SignDayPresenter {

    @Override
    public void loadSignDays(int year, int month, int day) {
        // Loading is shown before subscribing, and both callbacks hide it, so the indicator is
        // cleared however the request ends.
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
                        // On error only the indicator is hidden, so the list the view already
                        // shows stays as it was.
                        view.hideLoading();
                    }
                });
        // The subscription is kept in the inherited disposables collection, so the pending request
        // can be disposed along with the others held there.
        disposables.add(disposable);
    }
}
