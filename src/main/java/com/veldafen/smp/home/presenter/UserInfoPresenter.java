/*
 * Loads user information from apiService with no parameters and passes the response data to
 * showUserInfo, but only while a view is attached.
 */
package com.veldafen.smp.home.presenter;

import com.veldafen.data.UserInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.home.contract.UserContract;

import me.roadley.fury.utils.RxUtils;

public class UserInfoPresenter extends UserContract.UserPresenter {

    @Override
    public void loadUserInfo() {
        ResponseObserver subscription = apiService.getUserInfo().compose(RxUtils.applySchedulers()).subscribeWith(new ResponseObserver<BaseResponse<UserInfo>>(this) {
            @Override
            public void onSuccess(BaseResponse<UserInfo> response) {
                if (isViewAttached()) {
                    view.showUserInfo(response.getData());
                }
            }

            // Errors leave the view untouched. No placeholder or loading state is shown, so
            // whatever the view displayed before stays on screen.
            @Override
            public void showError(String message, boolean isEmpty) {

            }
        });
        disposables.add(subscription);
    }
}
