/*
 * Declares the case-list screen: the presenter loads cases by page number and size and handles a
 * chosen case, and the view shows the list.
 */
package com.veldafen.smp.reserve.contract;

import com.veldafen.data.CaseInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface CaseContract {
    interface CaseView extends BaseView {
        void showCases(List<CaseInfo> caseInfo);
    }

    abstract class CasePresenter extends BasePresenter<CaseView> {
        public abstract void loadCases(int page,int size);

        public abstract void selectCase(CaseInfo caseInfo);
    }
}
