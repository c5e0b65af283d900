/*
 * Encodes bytes as lowercase hex, two characters per byte.
 */
package com.lordavo.util.crypto;

/**
 * 十六进制编码
 */
public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转为小写十六进制字符串
     */
    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0x0f after the shift drops sign extension: byte 0xAB (-85) gives
            // indexes 10 and 11, so "ab".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
