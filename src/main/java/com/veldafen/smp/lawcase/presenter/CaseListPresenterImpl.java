/*
 * Builds a paging request from page number, page size and keyword, then sends it to listCases. The
 * view gets the results list from the returned ListInfo, or null when the request fails.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.CaseInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.lawcase.contract.CaseListContract;

import java.util.HashMap;
import java.util.Map;

import me.roadley.fury.utils.RxUtils;

public class CaseListPresenterImpl extends CaseListContract.CaseListPresenter {

    @Override
    public void loadCaseList(int pageNo, int pageSize, String keyword) {
        view.showLoading();
        // Keys are pageNo, pageSize and keyword; a null keyword is still put into the map, since
        // HashMap accepts null values.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("keyword", keyword);
        ResponseObserver caseObserver = apiService.listCases(map)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<CaseInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ListInfo<CaseInfo>> t) {
                        view.hideLoading();
                        view.showCaseList(t.getData().getResults());
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        view.hideLoading();
                        // Null here tells the view the page failed, so showCaseList must handle
                        // null.
                        view.showCaseList(null);
                    }
                });
        disposables.add(caseObserver);
    }
}
