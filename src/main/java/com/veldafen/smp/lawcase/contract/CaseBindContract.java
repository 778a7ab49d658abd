/*
 * Pairs a bind view, told only of success, with a presenter that takes the bind request as a
 * parameter map.
 */
package com.veldafen.smp.lawcase.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

import java.util.Map;

public interface CaseBindContract {

    interface CaseBindView extends BaseView {
        void onBindSuccess();
    }

    abstract class CaseBindPresenter extends BasePresenter<CaseBindView> {
        public abstract void bindCase(Map<String, Object> params);
    }
}
