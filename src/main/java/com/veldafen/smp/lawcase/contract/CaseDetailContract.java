/*
 * Pairs a detail view that receives one CaseInfo with a presenter that loads a case by its integer
 * id.
 */
package com.veldafen.smp.lawcase.contract;

import com.veldafen.data.CaseInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface CaseDetailContract {

    interface CaseDetailView extends BaseView {
        void showCaseDetail(CaseInfo caseInfo);
    }

    abstract class CaseDetailPresenter extends BasePresenter<CaseDetailView> {
        public abstract void loadCaseDetail(int caseId);
    }
}
