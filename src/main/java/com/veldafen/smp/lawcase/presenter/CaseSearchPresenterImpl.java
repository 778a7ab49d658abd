/*
 * Searches cases by keyword through searchCases with paging and passes the results of the returned
 * ListInfo to the view, or null on failure, hiding loading either way.
 */
package com.veldafen.smp.lawcase.presenter;

import com.veldafen.data.CaseSearchInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.lawcase.contract.CaseSearchContract;

import me.roadley.fury.utils.RxUtils;

public class CaseSearchPresenterImpl extends CaseSearchContract.CaseSearchPresenter {
    @Override
    public void searchCases(String keyword, int pageNo, int pageSize) {
        view.showLoading();
        // A fixed 0 goes in the second argument, between keyword and page number, so callers
        // cannot change it through this presenter.
        ResponseObserver searchObserver = apiService.searchCases(keyword, 0, pageNo, pageSize)
                .compose(RxUtils.applySchedulers())
                .subscribeWith(new ResponseObserver<BaseResponse<ListInfo<CaseSearchInfo>>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<ListInfo<CaseSearchInfo>> t) {
                        view.hideLoading();
                        view.showSearchResults(t.getData().getResults());
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        view.hideLoading();
                        // showSearchResults must accept null, its only sign that the search
                        // failed.
                        view.showSearchResults(null);
                    }
                });
        disposables.add(searchObserver);
    }
}
