/*
 * Uploads one local file in two server steps and moves a LinearProgressView through its modes.
 * upload checks the network, the file's existence and its size on the calling thread. On an IO
 * scheduler, createFile then registers the file's name, size, extension, MIME type and module, and
 * uploadFile sends the whole file to the returned id. The request body reports written bytes
 * through onProgress and checks isCancelled. The uploadInfo field is shared by every step, so one
 * uploader handles one upload at a time.
 */
package com.veldafen.file;

import android.app.Activity;
import android.content.Context;

import com.veldafen.data.FileModel;
import com.veldafen.data.FileResult;
import com.veldafen.data.UploadInfo;
import com.veldafen.data.base.BaseResponse;
import com.veldafen.file.api.ApiService;
import com.veldafen.file.callback.ResponseObserver;
import com.veldafen.file.upload.UploadRequestBody;
import com.veldafen.smp.AppLike;
import com.veldafen.smp.R;
import com.veldafen.smp.lawcase.view.LinearProgressView;
import com.veldafen.util.FileOpener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subscribers.DisposableSubscriber;
import me.roadley.fury.utils.NetworkUtils;
import me.roadley.fury.utils.RxUtils;
import me.roadley.fury.utils.ToastUtils;
import org.reactivestreams.Publisher;

public class FileUploader implements UploadRequestBody.ProgressListener {

    @Inject
    public ApiService api;

    /**
     * Holds the running chain so cancel can dispose it.
     */
    private DisposableSubscriber<FileResult> disposable;
    /**
     * Cleared by upload and set by cancel; the request body reads it through isCancelled.
     */
    private boolean cancelled;

    private Context context;
    private LinearProgressView progressView;
    private UploadInfo uploadInfo;

    public FileUploader(Context context, LinearProgressView progressView) {
        AppLike.getDaggerComponent().inject(this);
        this.context = context;
        this.progressView = progressView;
    }

    /**
     * Sends the whole file named by uploadInfo in a single request. Errors are shown as a toast
     * before they continue down the chain.
     */
    private Flowable<FileResult> uploadFile(final FileResult result) {
        try {
            File file = new File(uploadInfo.getFilePath());
            FileInputStream fileInputStream = new FileInputStream(file);
            // The body covers the full file length starting at offset 0, and reports to this
            // object as its ProgressListener.
            UploadRequestBody requestBody = new UploadRequestBody(fileInputStream, file.length(), 0L, this);
            // The query sends startPos -1 while the body itself starts at offset 0.
            return api.uploadFileChunk(result.getId(), -1, requestBody).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtils.show(context, throwable.getLocalizedMessage());
                }
            }).flatMap(new Function<BaseResponse, Publisher<FileResult>>() {
                @Override
                public Publisher<FileResult> apply(BaseResponse baseResponse) throws Exception {
                    // The upload reply is not used; the FileResult from createFile is passed on,
                    // so onSuccess gets its id, name and creation time.
                    return Flowable.just(result);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Flowable<FileResult> createFile(UploadInfo uploadInfo) {
        String filePath = uploadInfo.getFilePath();
        File file = new File(filePath);
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", file.getName());
        params.put("fileSize", file.length());
        // The extension of the file's own name; a name without one has no type.
        String fileName = file.getName();
        // Uses the text after the last dot, so "report.final.pdf" gives "pdf" and "README" gives
        // "".
        params.put("fileType", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".") + 1) : "");
        params.put("fileContentType", FileOpener.getMimeType(filePath));
        params.put("moduleType", uploadInfo.getModuleType());
        return api.createFile(params).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.show(context, throwable.getLocalizedMessage());
            }
        }).flatMap(new Function<BaseResponse<FileResult>, Publisher<FileResult>>() {
            @Override
            public Publisher<FileResult> apply(BaseResponse<FileResult> response) throws Exception {
                // Emits the response data, whose server-assigned id keys the upload step.
                return Flowable.just(response.getData());
            }
        });
    }

    /**
     * Disposing stops the chain, and the cancelled flag is also visible to the request body. Mode
     * 1 is the same mode that showError sets.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        cancelled = true;
        progressView.setMode(1);
    }

    /**
     * The constructor's context must be an Activity, because it is cast here to post the update to
     * the UI thread.
     */
    @Override
    public void onProgress(final long bytesWritten) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(uploadInfo.getFilePath());
                // Percentage of the file length, computed in long. For example, 2621440 of
                // 10485760 bytes gives 25.
                int progress = (int) (bytesWritten * 100 / file.length());
                progressView.setProgress(progress);
            }
        });
    }

    public boolean upload(final UploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
        // Cleared before the checks so that an earlier cancel does not stop this upload.
        cancelled = false;

        File file = new File(uploadInfo.getFilePath());
        // With no network, the view is reset through cancel and no request is made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            cancel();
            ToastUtils.show(context, R.string.network_error);
            return false;
        }

        if (!file.exists()) {
            ToastUtils.show(context, R.string.file_not_exist);
            return false;
        }
        // 10485760 is 10 × 1024 × 1024 bytes, which matches the 10 passed into the message.
        if (file.length() > 10485760L) {
            ToastUtils.show(context, String.format(context.getString(R.string.file_size_overflow), 10));
            return false;
        }
        // Rejects an empty file, which also keeps onProgress from dividing by zero.
        if (file.length() <= 0) {
            ToastUtils.show(context, R.string.file_fail);
            return false;
        }

        progressView.setName(String.format(context.getString(R.string.number_format), uploadInfo.getPosition(), file.getName()));
        // Mode 2 marks the upload as running once the label holds the position and file name.
        progressView.setMode(2);

        // 开始异步上传
        disposable = Flowable.just(uploadInfo).observeOn(RxUtils.io()).flatMap(new Function<UploadInfo, Publisher<FileResult>>() {
            @Override
            public Publisher<FileResult> apply(UploadInfo info) throws Exception {
                // createFile's FileResult feeds the next flatMap, so the file bytes are sent only
                // after the server has assigned an id.
                return createFile(info);
            }
        }).flatMap(new Function<FileResult, Publisher<FileResult>>() {
            @Override
            public Publisher<FileResult> apply(FileResult result) throws Exception {
                return uploadFile(result);
            }
        }).observeOn(RxUtils.mainThread()).subscribeWith(
                new ResponseObserver<FileResult>() {

                    @Override
                    public void onSuccess(FileResult result) {
                        // Mode 3 marks success. The view gets a FileModel built from the server id
                        // and name plus the module type.
                        progressView.setMode(3);
                        progressView.setTime(result.getCreatedTime());
                        FileModel model = new FileModel(result.getId(), result.getFileName(), uploadInfo.getModuleType());
                        progressView.setFileModel(model);
                    }

                    @Override
                    public void showError(String error, boolean isEmpty) {
                        if (isEmpty) {
                            ToastUtils.show(context, R.string.upload_fail);
                        }
                        progressView.setMode(1);
                    }

                }
        );
        // true means the upload started, not that it succeeded; the result reaches the user only
        // through the view.
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
