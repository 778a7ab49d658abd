/*
 * Sends registration and SMS-code requests for the registration screen. Each request is built on
 * apiService, run through RxUtils.applySchedulers, observed by a ResponseObserver tied to this
 * presenter and added to disposables. Results go back to the view as onRegisterSuccess, a toast or
 * onCountdownReset(false).
 */
package com.veldafen.smp.login.presenter;

import com.veldafen.data.RegisterInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.R;
import com.veldafen.smp.login.contract.RegisterContract;

import java.util.HashMap;
import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class RegisterPresenterImpl extends RegisterContract.RegisterPresenter {

    @Override
    public void register(final RegisterInfo registerInfo, String code, final String password) {
        // These keys are passed unchanged to apiService.registerLawyer, so renaming one changes the
        // request.
        Map<String, Object> param = new HashMap<>();
        param.put("realName", registerInfo.getRealName());
        param.put("card", registerInfo.getCard());
        param.put("telephone", registerInfo.getTelephone());
        param.put("lawyerCert", registerInfo.getLawyerCert());
        param.put("belongFirm", registerInfo.getBelongFirm());
        param.put("smsCode", code);
        param.put("password", password);
        // The loading indicator is hidden in both callbacks, so a failure does not leave the
        // screen waiting.
        view.showLoading(context.getString(R.string.being_registered));
        ResponseObserver<BaseResponse> observer = apiService.registerLawyer(param).compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.hideLoading();
                        // Hands back the telephone from registerInfo and the password that was
                        // sent, which is why both parameters are final.
                        view.onRegisterSuccess(registerInfo.getTelephone(), password);
                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        view.hideLoading();
                        // Only an error without a message shows a toast here.
                        if (isEmpty) {
                            view.showToast(R.string.register_fail);
                        }
                    }
                });
        disposables.add(observer);
    }

    @Override
    public void sendSmsCode(String phone, int type) {
        ResponseObserver<BaseResponse> observer = apiService.sendSms(phone, type).compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse>(this) {
                    // Nothing is reported on success, so the view only hears about failures.
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void showError(String errorMsg, boolean isEmpty) {
                        // The view is checked first because this reply can arrive after the screen
                        // is gone; a detached view gets no callback.
                        if (isViewAttached()) {
                            view.onCountdownReset(false);
                        }
                    }
                });
        disposables.add(observer);
    }
}
