/*
 * In-memory output stream whose toString decodes the bytes written so far as UTF-8 instead of the
 * platform default charset.
 */
package com.lordavo.io;

import java.nio.charset.StandardCharsets;

/**
 * 内存输出流，toString按UTF-8解码（服务器响应为UTF-8）
 */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

    @Override
    public synchronized String toString() {
        return new String(buf, 0, count, StandardCharsets.UTF_8);
    }
}
