/*
 * Pairs the update-check view, which receives the result in onUpdateInfo, with an abstract
 * presenter whose checkUpdate starts the check.
 */
package com.veldafen.smp.update.contract;

import com.veldafen.data.UpdateInfo;
import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface CheckUpdateContract {

    interface CheckUpdateView extends BaseView {

        /**
         * 返回更新信息，isNewVersion() 为 true 时需要更新
         */
        void onUpdateInfo(UpdateInfo updateInfo);
    }

    abstract class CheckUpdatePresenter extends BasePresenter<CheckUpdateView> {

        public abstract void checkUpdate();
    }
}
