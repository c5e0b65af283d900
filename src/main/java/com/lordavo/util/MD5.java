/*
 * Computes the 16-byte MD5 digest of a string after encoding it in the named charset.
 */
package com.lordavo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

    /**
     * 按charset编码字符串后求MD5，返回16字节摘要
     */
    public static byte[] encrypt(String str, String charset) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions become an unchecked IllegalArgumentException, so an unknown
            // charset name surfaces here at run time.
            throw new IllegalArgumentException(e);
        }
    }
}
