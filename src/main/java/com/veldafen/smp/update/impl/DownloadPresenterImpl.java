/*
 * Downloads a file from a URL to a path and reports progress, the saved path or an error to the
 * view while it is attached. download stores a FileDownloadObserver in a field and fetches the
 * body on an io thread. That observer's downloadFile writes the body to the path on the same
 * thread, and the result is delivered on the main thread. cancel acts on the same stored observer.
 */
package com.veldafen.smp.update.impl;

import com.veldafen.file.callback.FileDownloadObserver;
import com.veldafen.smp.update.contract.DownloadContract;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class DownloadPresenterImpl extends DownloadContract.DownloadPresenter {

    /**
     * Null until the first download; each later download call replaces it.
     */
    private FileDownloadObserver<File> observer;

    @Override
    public void download(final String path, String url) {
        observer = new FileDownloadObserver<File>() {
            @Override
            public void onProgress(long current, long total) {
                if (isViewAttached()) {
                    view.onProgress(current, total);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (isViewAttached()) {
                    view.onSuccess(file.getPath());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (isViewAttached()) {
                    view.onError(e);
                }
            }
        };
        // subscribeOn and the first observeOn keep the fetch and the file writing off the main
        // thread; only the final File crosses to the main thread.
        apiService.downloadFileByUrl(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        return observer.downloadFile(body, path);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeWith(observer);
    }

    @Override
    public void cancel() {
        // Does nothing before the first download has been started.
        if (observer != null) {
            observer.cancelDownload();
            observer.dispose();
        }
    }
}
