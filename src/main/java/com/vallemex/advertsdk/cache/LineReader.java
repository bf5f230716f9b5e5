package com.vallemex.advertsdk.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    /* For call to readLine. */
    private static final int DEFAULT_CAPACITY = 80;

    public final InputStream source;
    public final Charset charset;
    public byte[] buffer;

    /* Buffered data is stored in {@code buffer}. The unread buffered data is from {@code pos} to {@code limit}. */
    public int pos;
    public int limit;

    public LineReader(InputStream source, int capacity, Charset charset) {
        if (source == null || charset == null) throw new NullPointerException();
        if (capacity < 0)
            throw new IllegalArgumentException(StringDecryptor.decrypt("", ""));
        if (!charset.equals(com.vallemex.advertsdk.cache.CommonUtils.ASCII))
            throw new IllegalArgumentException(StringDecryptor.decrypt("", ""));

        this.source = source;
        this.charset = charset;
        this.buffer = new byte[capacity]; // Explicitly set the capacity
    }

    /**
     * Fills {@code buffer} with more data from {@code in}. In particular, this method assumes that {@code pos == limit} and will throw {@code EOFException} if the underlying stream is exhausted. This method always sets {@code pos = 0}.
     */
    public final void fillBuffer() throws IOException {
        int result = source.read(buffer, 0, buffer.length);
        if (result == -1) throw new EOFException();
        pos = 0;
        limit = result;
    }

    public String readLine() throws IOException {
        synchronized (source) {
            if (buffer == null) throw new IOException(StringDecryptor.decrypt("", ""));

            // Read more data if we are at the end of the buffered data. Though it's an error to read after an exception, we will let {@code fillBuffer()} throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (pos >= limit) fillBuffer();

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != limit; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buffer, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            /*
             * Let's anticipate up to 80 characters on top of those already read.
             */
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + DEFAULT_CAPACITY) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, pos, limit - pos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                limit = -1;
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != limit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != pos) out.write(buffer, pos, i - pos);
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (source) {
            if (buffer != null) {
                buffer = null;
                source.close();
            }
        }
    }

}
