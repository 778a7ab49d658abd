/*
 * Pairs a search view that receives CaseSearchInfo results with a presenter whose search takes the
 * keyword first, then page number and page size.
 */
package com.veldafen.smp.lawcase.contract;

import com.veldafen.data.CaseSearchInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface CaseSearchContract {

    interface CaseSearchView extends BaseView {
        void showSearchResults(List<CaseSearchInfo> caseSearchInfos);
    }

    abstract class CaseSearchPresenter extends BasePresenter<CaseSearchView> {
        public abstract void searchCases(String keyword, int pageNo, int pageSize);
    }
}
