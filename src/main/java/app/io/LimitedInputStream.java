/*
 * Wraps another stream and caps how many bytes reads and skips may consume once a limit is set
 * through mark. clampToLimit shrinks each request to what remains and reduceLimit subtracts what
 * was actually consumed, so the public limit field counts down to zero, where reads report end of
 * stream. reset removes the cap again.
 */
package app.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {

    // Integer.MIN_VALUE means no limit is set.
    public int limit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns -1 once the limit is used up, the request unchanged when no limit is set, otherwise
     * the smaller of the two; for example limit 3 and a request of 10 gives 3.
     */
    public final long clampToLimit(long byteCount) {
        if (limit == 0) return -1;
        else if (limit == Integer.MIN_VALUE) return byteCount;
        else return (byteCount <= limit) ? byteCount : limit;
    }

    public final void reduceLimit(long bytesRead) {
        // An end-of-stream result of -1 is not subtracted, so it cannot raise the remaining limit
        // by one.
        if (limit == Integer.MIN_VALUE || bytesRead == -1) return;
        limit -= bytesRead;
    }

    @Override
    public int available() throws IOException {
        if (limit == Integer.MIN_VALUE) return super.available();

        return Math.min(limit, super.available());
    }

    @Override
    public synchronized void mark(int newLimit) {
        super.mark(newLimit);
        // The read-ahead limit passed to mark also becomes the byte cap for later reads and skips.
        this.limit = newLimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1) == -1) return -1;

        int b = super.read();

        reduceLimit(1);

        return b;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();

        this.limit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        byteCount = clampToLimit(byteCount);
        if (byteCount == -1) return 0;

        long bytesRead = super.skip(byteCount);

        reduceLimit(bytesRead);

        return bytesRead;
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        byteCount = (int) clampToLimit(byteCount);
        if (byteCount == -1) return -1;

        int bytesRead = super.read(buffer, offset, byteCount);

        reduceLimit(bytesRead);
        return bytesRead;
    }
}
