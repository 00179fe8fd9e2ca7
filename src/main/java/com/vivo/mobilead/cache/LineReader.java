/*
 * Reads lines from a byte stream through a fixed buffer, splitting at LF and dropping one CR
 * before it. readLine first scans the buffered bytes and, when a line runs past the buffer end,
 * gathers it in a growing byte stream across refills. readLine and close lock on the wrapped
 * stream, and close drops the buffer so later reads throw.
 */
package com.vivo.mobilead.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    private final Charset charset;
    private final InputStream stream;

    /**
     * Null after close; readLine uses that as its closed check.
     */
    private byte[] buffer;
    /**
     * Bytes in [bufferPos, bufferLimit) are unread; bufferLimit is -1 after a refill that found
     * end of stream mid-line.
     */
    private int bufferPos;
    private int bufferLimit;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 65));
        }
        if (!charset.equals(IoUtils.defaultCharset)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 187));
        }
        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    public boolean isEndOfStream() {
        return bufferLimit == -1;
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) {
                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 177));
            }
            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }
            for (int i = bufferPos; i != bufferLimit; ++i) {
                if (buffer[i] == '\n') {
                    int end;
                    // For "ab\r\n" at bufferPos 0 the LF is at i=3, so end=2, "ab" is returned and
                    // bufferPos moves to 4; the i != bufferPos test keeps the CR check inside the
                    // current line.
                    if (i != bufferPos && buffer[i - 1] == '\r') {
                        end = i - 1;
                    } else {
                        end = i;
                    }
                    String res = new String(buffer, bufferPos, end - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }
            // The 80 extra bytes leave room for the part of the line still to come.
            ByteArrayOutputStream out =
                    new ByteArrayOutputStream(bufferLimit - bufferPos + 80) {
                        @Override
                        public String toString() {
                            int length = count;
                            // The LF search below stops before the LF, so a CR written at the end
                            // of an earlier chunk is trimmed here.
                            if (length > 0 && buf[length - 1] == '\r') {
                                length--;
                            }
                            try {
                                return new String(buf, 0, length, getCharset(LineReader.this).name());
                            } catch (UnsupportedEncodingException e) {
                                throw new AssertionError(e);
                            }
                        }
                    };
            loop:
            while (true) {
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                // Set before refilling so that, if fillBuffer throws EOFException, isEndOfStream
                // reports true; the partial line in out is then not returned.
                bufferLimit = -1;
                fillBuffer();
                for (int i = bufferPos; i != bufferLimit; ++i) {
                    if (buffer[i] == '\n') {
                        // An LF at bufferPos adds nothing, since the line ended with the previous
                        // chunk.
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        break loop;
                    }
                }
            }
            return out.toString();
        }
    }

    private void fillBuffer() throws IOException {
        // Reads into index 0, overwriting the buffer; callers have already consumed or copied the
        // unread range first.
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLimit = result;
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    /**
     * Lets the anonymous output stream in readLine reach the charset.
     */
    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }
}
