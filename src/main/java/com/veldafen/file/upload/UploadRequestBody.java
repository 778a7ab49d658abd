package com.veldafen.file.upload;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import me.roadley.fury.utils.FileLogger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体
 *
 */
public class UploadRequestBody extends RequestBody {

    private final InputStream stream;
    private final ProgressListener listener;
    private long bytesWritten;
    private long totalLength;

    public UploadRequestBody(InputStream inputStream, long totalLength, long bytesWritten, @NonNull ProgressListener listener) {
        this.stream = inputStream;
        this.listener = listener;
        this.bytesWritten = bytesWritten;
        this.totalLength = totalLength;
    }

    /**
     * Returns only the bytes still to send after the resume offset. For example, a total of 1000
     * with 400 already written gives 600.
     */
    @Override
    public long contentLength() {
        try {
            //长度为总长度减去上次标记的记录
            return totalLength - bytesWritten;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    /**
     * bytesWritten starts at the offset passed to the constructor, so onProgress reports absolute
     * positions. Errors are logged and rethrown, so the request fails with them, and both the
     * wrapper and the stream are closed either way.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(stream);
            // The loop ends at -1 or as soon as isCancelled returns true.
            for (long read; (read = source.read(sink.buffer(), 8192L)) != -1 && !listener.isCancelled(); ) {
                bytesWritten += read;
                sink.flush();
                listener.onProgress(bytesWritten);
            }
        } catch (Exception e) {
            FileLogger.log("upload", "error:" + e.getMessage());
            throw e;
        } finally {
            Util.closeQuietly(source);
            Util.closeQuietly(stream);
        }
    }

    /**
     * 提供进度跟踪以及是否取消上传
     */
    public interface ProgressListener {
        /**
         * 上传监听
         * @param bytesWritten
         */
        void onProgress(long bytesWritten);

        /**
         * 通过外部标识符判断是否取消
         * @return
         */
        boolean isCancelled();
    }
}
