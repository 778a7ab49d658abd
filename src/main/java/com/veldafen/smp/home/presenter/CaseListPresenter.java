/*
 * Requests one page of cases from apiService and forwards the result list to the view's showCases.
 * A failure also ends in showCases, with null, so the view gets both outcomes through one method
 * and must accept null. The subscription is kept in disposables next to the presenter's other
 * subscriptions.
 */
package com.veldafen.smp.home.presenter;

import com.veldafen.data.CaseInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.home.contract.CaseContract;

import java.util.HashMap;
import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class CaseListPresenter extends CaseContract.CasePresenter {

    @Override
    public void loadCases(int pageNo, int pageSize) {
        // Paging values travel as a map keyed by the names the server reads; for example,
        // loadCases(1, 20) sends {pageNo=1, pageSize=20}.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ResponseObserver subscription = apiService.listCases(params).compose(RxUtils.applySchedulers()).subscribeWith(new ResponseObserver<BaseResponse<ListInfo<CaseInfo>>>(this) {
            @Override
            public void onSuccess(BaseResponse<ListInfo<CaseInfo>> response) {
                view.showCases(response.getData().getResults());
            }

            @Override
            public void showError(String message, boolean isEmpty) {
                view.showCases(null);
            }
        });
        disposables.add(subscription);
    }
}
