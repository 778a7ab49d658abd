/*
 * Pairs a list view that receives a page of CaseInfo items with a presenter that loads a page by
 * number, size and keyword.
 */
package com.veldafen.smp.lawcase.contract;

import com.veldafen.data.CaseInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface CaseListContract {

    interface CaseListView extends BaseView {
        void showCaseList(List<CaseInfo> caseInfos);
    }

    abstract class CaseListPresenter extends BasePresenter<CaseListView> {
        public abstract void loadCaseList(int pageNo, int pageSize, String keyword);
    }
}
