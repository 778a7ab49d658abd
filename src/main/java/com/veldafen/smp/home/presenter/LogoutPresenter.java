/*
 * Asks the server to log out while the view shows a loading message from the exiting string
 * resource. Both callbacks clear the loading state, but only success moves the view to the login
 * screen.
 */
package com.veldafen.smp.home.presenter;

import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.home.contract.PersonContract;

import me.roadley.fury.utils.RxUtils;

public class LogoutPresenter extends PersonContract.PersonPresenter {
    @Override
    public void logout() {
        view.showLoading(context.getString(R.string.exiting));

        ResponseObserver subscription = apiService.logout().compose(RxUtils.applySchedulers()).subscribeWith(new ResponseObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                view.hideLoading();
                view.navigateToLogin();
            }

            @Override
            public void showError(String message, boolean isEmpty) {
                // On failure the user stays on the current screen and no message is shown, because
                // message and isEmpty are ignored.
                view.hideLoading();
            }
        });
        disposables.add(subscription);
    }
}
