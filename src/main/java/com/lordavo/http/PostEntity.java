/*
 * One part of a multipart POST body: a text field with a name and value, or a file part when file
 * is set, with a generic binary content type and UTF-8 charset by default.
 */
package com.lordavo.http;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Multipart POST的一个表单项：文本字段或文件
 */
public class PostEntity {

    private String name;
    private String value;
    private File file;
    private String contentType = "application/octet-stream";
    private Charset charset = StandardCharsets.UTF_8;

    /**
     * A part is a file exactly when file is non-null; value is not looked at.
     */
    public boolean isFile() {
        return file != null;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Charset getCharset() {
        return charset;
    }
}
