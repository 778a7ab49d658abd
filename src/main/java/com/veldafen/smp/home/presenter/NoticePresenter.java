/*
 * Fetches a page of notices and turns it into a list of their titles, since the view takes plain
 * strings rather than NoticeInfo objects. Both callbacks check isViewAttached before they touch
 * view. Null is the one signal for nothing to show: an error, a null response or a null or empty
 * result list all pass null to showNotices.
 */
package com.veldafen.smp.home.presenter;

import com.veldafen.data.NoticeInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.data.base.ListInfo;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.smp.home.contract.NoticeContract;

import java.util.ArrayList;
import java.util.List;

import me.roadley.fury.utils.RxUtils;

public class NoticePresenter extends NoticeContract.NoticePresenter {

    @Override
    public void loadNotices(int pageNo, int pageSize) {
        // Unlike the case list, the paging values go to listNotices as arguments rather than in a
        // map.
        ResponseObserver subscription = apiService.listNotices(pageNo, pageSize).compose(RxUtils.applySchedulers()).subscribeWith(new ResponseObserver<BaseResponse<ListInfo<NoticeInfo>>>(this) {
            @Override
            public void onSuccess(BaseResponse<ListInfo<NoticeInfo>> response) {
                if (isViewAttached()) {
                    // This stays null unless the results hold at least one entry. A non-empty list
                    // whose entries are all null gives an empty list, not null.
                    List<String> notices = null;
                    if (response != null) {
                        List<NoticeInfo> noticeInfos = response.getData().getResults();
                        if (noticeInfos != null && !noticeInfos.isEmpty()) {
                            notices = new ArrayList<>();
                            for (NoticeInfo info : noticeInfos) {
                                // Null entries are skipped, so the title list can be shorter than
                                // the results; for example, three results with one null give two
                                // titles.
                                if (info != null) {
                                    notices.add(info.getTitle());
                                }
                            }
                        }
                    }
                    view.showNotices(notices);
                }
            }

            @Override
            public void showError(String message, boolean isEmpty) {
                if (isViewAttached()) {
                    view.showNotices(null);
                }
            }
        });
        disposables.add(subscription);
    }
}
