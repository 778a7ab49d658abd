/*
 * Pairs a commit view, told only of success, with a presenter that commits a defend id with four
 * file id strings and an image string.
 */
package com.veldafen.smp.lawcase.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface CaseCommitContract {

    interface CaseCommitView extends BaseView {
        void onCommitSuccess();
    }

    abstract class CaseCommitPresenter extends BasePresenter<CaseCommitView> {
        public abstract void commitCase(int defendId, String laFileIds, String emFileIds, String oeFileIds, String ceFileIds, String img);
    }
}
