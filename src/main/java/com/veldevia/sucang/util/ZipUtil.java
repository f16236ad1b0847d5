package com.veldevia.sucang.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a directory and returns the regular files written.
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * 解压
     *
     * @param zipFile zip文件
     * @param descDir 解压路径
     */
    public static List<File> unzipFile(File zipFile, File descDir) {
        List<File> files = new ArrayList<>();
        try {
            // 打开压缩文件
            FileInputStream inputStream = new FileInputStream(zipFile);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry;
            // The trailing separator stops a sibling such as "out2" passing the prefix test for
            // "out".
            String descPath = descDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[256];
            // 逐个读取压缩条目
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File unzipFile = new File(descDir, zipEntry.getName());
                // 跳过解压路径之外的条目
                if (!unzipFile.getCanonicalPath().startsWith(descPath)) {
                    zipInputStream.closeEntry();
                    continue;
                }
                File parentFile = new File(unzipFile.getParentFile().getPath());
                if (zipEntry.isDirectory()) {
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                    zipInputStream.closeEntry();
                } else {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    int len;
                    FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                    // The file is listed before its data is written, so after a failure the list
                    // may include a partly written file.
                    files.add(unzipFile);
                    while ((len = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    // 关闭流
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }
            }
            inputStream.close();
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }
}
