/*
 * Defines the download screen's view, which gets progress, an error or the saved file's path, and
 * the abstract presenter that downloads from a URL to a path and can cancel.
 */
package com.veldafen.smp.update.contract;

import com.veldafen.smp.base.mvp.BasePresenter;
import com.veldafen.smp.base.mvp.BaseView;

public interface DownloadContract {

    interface DownloadView extends BaseView {

        /**
         * Called on the download thread.
         */
        void onProgress(long progress, long total);

        void onError(Throwable throwable);

        void onSuccess(String path);
    }

    abstract class DownloadPresenter extends BasePresenter<DownloadView> {

        public abstract void download(String path, String url);

        public abstract void cancel();
    }
}
