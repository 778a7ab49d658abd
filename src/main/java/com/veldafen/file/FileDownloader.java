/*
 * Downloads a server file by id into the cache directory as a PDF and opens it when finished,
 * showing the activity's loading indicator meanwhile. downloadFile builds the target path and
 * deletes any old copy. It then creates an observer that handles the write step and the success or
 * failure UI, and starts the request. cancel works on the last observer and filePath, so it
 * affects only the most recent download.
 */
package com.veldafen.file;

import android.text.TextUtils;

import com.veldafen.data.FileModel;
import com.veldafen.file.api.ApiService;
import com.veldafen.file.callback.FileDownloadObserver;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.base.BaseActivity;
import com.veldafen.storage.StoragePaths;
import com.veldafen.util.FileOpener;

import java.io.File;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class FileDownloader {

    @Inject
    public ApiService api;

    private BaseActivity activity;

    /**
     * Replaced on each downloadFile call; both cancel and the write step use the current one.
     */
    private FileDownloadObserver<File> callback;

    private String filePath;

    public FileDownloader(BaseActivity activity) {
        AppLike.getDaggerComponent().inject(this);
        this.activity = activity;
    }

    /**
     * Does nothing once the observer reports it is done; otherwise the partial file is deleted
     * before the download is cancelled.
     */
    public void cancel() {
        if (callback != null && !callback.isDone()) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            callback.cancelDownload();
        }
    }

    public void download(FileModel fileModel) {
        if (fileModel != null) {
            downloadFile(fileModel.getId(), fileModel.getFileName());
        }
    }

    public void downloadFile(String fileId, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileId;
        }
        // getName drops any directory part, so "a/b/report" becomes "report" and then
        // "report.pdf", keeping the file inside the cache directory.
        fileName = new File(fileName).getName();
        if (!fileName.endsWith(".pdf")) {
            fileName += ".pdf";
        }
        filePath = StoragePaths.getCachePath(fileName);
        // An empty id or cache path returns early, before the loading indicator is shown or any
        // request starts.
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        callback = new FileDownloadObserver<File>() {
            @Override
            public void onSuccess(File file) {
                activity.hideLoading();
                FileOpener.openFile(activity, file.getPath());
            }

            @Override
            public void onFailure(Throwable e) {
                activity.hideLoading();
                activity.showToast(R.string.file_download_fail);
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        };

        activity.showLoading();
        // The request is subscribed on an IO thread, the body is written on a computation thread,
        // and success or failure is delivered on the main thread, where the activity's UI methods
        // are called.
        api.downloadFile(fileId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody body) throws Exception {
                // The observer writes the streamed body to filePath, and the resulting File is
                // what onSuccess opens.
                return callback.downloadFile(body, filePath);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

}
