/*
 * Creates a file after first making any missing parent directories, reporting success as a
 * boolean.
 */
package com.lordavo.util;

import com.lordavo.log.Logger;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    private static final Logger logger = Logger.getLog(FileUtil.class);

    public static boolean createNewFile(String pathName, String fileName) {
        try {
            File pathFile = new File(pathName);
            // The result is ignored; an existing directory is fine.
            pathFile.mkdirs();
            // False if the file already exists; an IOException is logged and also yields false.
            return new File(pathFile, fileName).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            logger.e("创建新文件失败！", e);
        }
        return false;
    }
}
