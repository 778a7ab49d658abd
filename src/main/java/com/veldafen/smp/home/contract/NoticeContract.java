/*
 * Pairs a view that shows notice texts with a presenter that fetches them a page at a time, by
 * page number and size.
 */
package com.veldafen.smp.home.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface NoticeContract {

    interface NoticeView extends BaseView{
        void showNotices(List<String> notices);
    }

    abstract class NoticePresenter extends BasePresenter<NoticeView>{
        public abstract void loadNotices(int page, int pageSize);
    }
}
