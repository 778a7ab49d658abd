/*
 * Pairs the case list view, which receives a page of cases, with a presenter that loads cases by
 * page number and page size.
 */
package com.veldafen.smp.home.contract;

import com.veldafen.data.CaseInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface CaseContract {

    interface CaseView extends BaseView{

        void showCases(List<CaseInfo> caseInfos);
    }

    abstract class CasePresenter extends BasePresenter<CaseView>{

        public abstract void loadCases(int page, int pageSize);
    }
}
