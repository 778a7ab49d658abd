/*
 * Pairs the notice list view with its presenter: loadNotices requests one page by number and size,
 * and the view receives that page's results through showNotices.
 */
package com.veldafen.smp.notice.contract;

import com.veldafen.data.NoticeInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface NoticeListContract {

    interface NoticeListView extends BaseView {

        void showNotices(List<NoticeInfo> results);
    }
    public  abstract class NoticeListPresenter extends BasePresenter<NoticeListView> {


        public abstract void loadNotices(int pageNum, int pageSize);

    }
}
