/*
 * Stream helpers: copy one stream into another in 4 KB chunks, and close a Closeable while
 * ignoring null and close errors.
 */
package com.lordavo.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具
 */
public class StreamUtil {

    /**
     * 把输入流全部复制到输出流，不关闭任何流
     */
    public static void streamCopy(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
        // Flushing pushes out bytes held by a buffering output stream; neither stream is closed.
        os.flush();
    }

    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void close(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // 已无法处理
        }
    }
}
