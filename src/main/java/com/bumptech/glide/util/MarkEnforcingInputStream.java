/*
 * Wraps another stream and, after mark(readlimit), counts the bytes read or skipped against that
 * limit, so that reads stop before the point where reset could no longer return to the mark. mark
 * stores the limit, and read, read(byte[],int,int) and skip ask getAllowedBytes how much they may
 * take, then report back through updateLimit. reset clears the limit. For example, mark(10)
 * followed by reading 4 bytes leaves a limit of 6, and a following skip(8) skips at most 6 and
 * leaves 0.
 */
package com.bumptech.glide.util;

import android.support.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that, once {@link #mark(int)} is called, does not read past the mark's read
 * limit until {@link #reset()} is called.
 */
public class MarkEnforcingInputStream extends FilterInputStream {

    // Integer.MIN_VALUE means no mark is active and reads are unlimited.
    private int limit = Integer.MIN_VALUE;

    public MarkEnforcingInputStream(@NonNull InputStream inputStream) {
        super(inputStream);
    }

    /**
     * Returns toRead unchanged when no mark is active, the remaining limit when the request is
     * larger than it, or -1 when nothing is left.
     */
    private long getAllowedBytes(long toRead) {
        long allowed = toRead;
        // A limit of 0 means the mark's read limit is used up. -1 tells callers to act as at end
        // of stream.
        if (limit == 0) {
            allowed = -1;
        } else if (limit != Integer.MIN_VALUE && toRead > limit) {
            allowed = limit;
        }

        return allowed;
    }

    private void updateLimit(long read) {
        // A -1 result (end of stream) leaves the limit unchanged.
        if (limit != Integer.MIN_VALUE && read != -1) {
            limit -= read;
        }
    }

    @Override
    public int available() throws IOException {
        // Reports no more than the remaining limit, so a used-up mark gives 0 even when the
        // wrapped stream still has data.
        return limit == Integer.MIN_VALUE ? super.available() : Math.min(limit, super.available());
    }

    @Override
    public synchronized void mark(int readlimit) {
        // The wrapped stream is marked first, then the count starts over from readlimit; a second
        // mark replaces the first one's count.
        super.mark(readlimit);
        this.limit = readlimit;
    }

    @Override
    public int read() throws IOException {
        // Once the limit reaches 0 the wrapped stream is not read at all, and the caller sees end
        // of stream.
        if (getAllowedBytes(1) != -1) {
            final int result = super.read();
            updateLimit(1);
            return result;
        } else {
            return -1;
        }
    }

    @Override
    public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Requests are cut to the remaining limit. For example, limit 5 and byteCount 8 reads at
        // most 5 bytes.
        final int allowed = (int) getAllowedBytes(byteCount);
        if (allowed != -1) {
            final int result = super.read(buffer, byteOffset, allowed);
            // Only the bytes the wrapped stream actually returned are counted, so a short read of
            // 2 out of 5 allowed leaves a limit of 3.
            updateLimit(result);
            return result;
        } else {
            return -1;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Clearing the limit lets reads run past the old mark limit until the next mark.
        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Cut the same way as reads: with a limit of 3, skip(10) asks the wrapped stream to skip
        // at most 3.
        final long allowed = getAllowedBytes(byteCount);
        if (allowed != -1) {
            final long result = super.skip(allowed);
            // The count actually skipped, which may be less than allowed, is what comes off the
            // limit.
            updateLimit(result);
            return result;
        } else {
            // skip reports a byte count, so an exhausted limit yields 0 rather than -1.
            return 0;
        }
    }
}
