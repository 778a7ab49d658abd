package com.veldafen.smp.lawcase.contract;

import com.veldafen.data.CaseProcessInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.List;

public interface CaseProcessContract {

    interface CaseProcessView extends BaseView {
        void showCaseProcess(List<CaseProcessInfo> processInfos);
    }

    abstract class CaseProcessPresenter extends BasePresenter<CaseProcessView> {
        /**
         * Unlike the detail contract, the case is named by its case number, and the timeline
         * receives a list of steps.
         */
        public abstract void loadCaseProcess(String caseNum);
    }
}
