/*
 * Static pool of reusable 8 KB heap buffers shared across threads: allocate takes a pooled buffer
 * or makes a new one, and recycle returns one, keeping at most eight.
 */
package com.lordavo.nio;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * ByteBuffer缓冲池，避免反复分配缓冲区
 */
public class ByteBufferPool {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int MAX_POOLED = 8;
    private static final ArrayDeque<ByteBuffer> pool = new ArrayDeque<ByteBuffer>();

    /**
     * 取一个已清空的缓冲区
     */
    public static synchronized ByteBuffer allocate() {
        ByteBuffer buf = pool.poll();
        if (buf == null) {
            buf = ByteBuffer.allocate(BUFFER_SIZE);
        }
        // clear resets position and limit so a reused buffer is ready to fill; its old bytes are
        // not zeroed.
        buf.clear();
        return buf;
    }

    /**
     * 归还缓冲区；null或已归还的缓冲区被忽略
     */
    public static synchronized void recycle(ByteBuffer buf) {
        if (buf == null || pool.size() >= MAX_POOLED) {
            return;
        }
        // Identity check, not equals, so distinct buffers with equal contents are all kept.
        for (ByteBuffer b : pool) {
            if (b == buf) {
                return;
            }
        }
        pool.push(buf);
    }
}
