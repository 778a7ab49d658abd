package com.veldafen.file.callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import io.reactivex.subscribers.DisposableSubscriber;
import okhttp3.ResponseBody;

/**
 * 文件下载监听器
 *
 */
public class FileDownloadObserver<T> extends DisposableSubscriber<T> {
    /**
     * Returns the file; an IOException is thrown on to the stream, whose onError reports it once on
     * the subscriber's thread. An existing file at least as
     * long as the reported total counts as complete and is returned untouched. Otherwise it is
     * deleted and written again from byte 0. A download cancelled by cancelDownload() throws rather than
     * return the partial file.
     */
    public File downloadFile(ResponseBody response, String filePath) throws IOException {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            byte[] buf = new byte[2048];
            int len = 0;
            inputStream = response.byteStream();
            long total = response.contentLength();
            long sum = 0;
            File file = new File(filePath);
            if (file.exists() && file.length() >= total) {
                return file;
            }
            file.delete();
            randomAccessFile = new RandomAccessFile(file, "rw");
            // cancelDownload() stops this loop at the next chunk, and the chunk read when cancellation
            // is seen is not written.
            while ((len = inputStream.read(buf)) != -1 && state != STATE_CANCELLED) {
                randomAccessFile.write(buf, 0, len);
                sum += len;
                onProgress(sum, total);
            }
            if (state == STATE_CANCELLED) {
                throw new IOException("download cancelled");
            }
            state = STATE_DONE;
            return file;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    /**
     * 下载进度监听
     *
     * @param current 已下载的字节数
     * @param total   总字节数
     */
    public void onProgress(long current, long total) {
    }

    public void onSuccess(T file) {
    }

    public void onFailure(Throwable e) {
    }

    @Override
    public void onNext(T file) {
        onSuccess(file);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    private static int STATE_RUNNING = 1;

    private static int STATE_DONE = 2;

    private static int STATE_CANCELLED = 0;

    private volatile int state = STATE_RUNNING;

    /**
     * 判断下载是否已经完成
     *
     * @return 是否完成
     */
    public boolean isDone() {
        return state == STATE_DONE;
    }


    /**
     * Sets the cancelled state that downloadFile's loop checks, and cancels the subscription so a
     * cancelled download is not delivered to onSuccess.
     */
    public void cancelDownload() {
        state = STATE_CANCELLED;
        dispose();
    }


}
