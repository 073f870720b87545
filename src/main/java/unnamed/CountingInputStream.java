/*
 * Wraps another InputStream, forwarding every call to it while counting bytes read through the
 * single-byte and array reads and reporting the running total to a ProgressListener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream {

    private InputStream source;

    /**
     * Running total of bytes read; it is never reset.
     */
    private long count = 0;

    private ProgressListener listener;

    public CountingInputStream(final InputStream source) {
        this.source = source;
    }

    public final void setListener(final ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the bytes read and reports the total on every call, including the one that returns -1
     * at end of stream.
     */
    public final int read(final byte[] bytes) throws IOException {
        final int read = source.read(bytes);
        if (read != -1) {
            count += read;
        }
        listener.update(count);
        return read;
    }

    /**
     * Reports only when the total is a multiple of 8192, so 16384 single-byte reads give two
     * updates.
     */
    public final int read() throws IOException {
        final int read = source.read();
        if (read != -1) {
            count++;
            if (count % 8192 == 0) {
                Log.log("%%%%%%%%%%%%%% " + read);
                Log.log("@@@@@@@@@@@@@@ " + count);
                listener.update(count);
            }
        }
        return read;
    }

    public final int read(final byte[] bytes,
                          final int offset,
                          final int len) throws IOException {
        return source.read(bytes, offset, len);
    }

    public final int available() throws IOException {
        return source.available();
    }

    public final void close() throws IOException {
        source.close();
    }

    public final void mark(final int readlimit) {
        source.mark(readlimit);
    }

    public final boolean markSupported() {
        return source.markSupported();
    }

    public final void reset() throws IOException {
        source.reset();
    }

    public final long skip(final long n) throws IOException {
        return source.skip(n);
    }
}
