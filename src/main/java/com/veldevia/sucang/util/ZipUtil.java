/*
 * Extracts a zip archive into a target directory by streaming its entries in order, recreating
 * directories and writing each file's bytes. Entries whose resolved path would land outside the
 * target are skipped. It returns the files it wrote, and any IOException is passed to the caller.
 */
package com.veldevia.sucang.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    /**
     * 解压
     *
     * @param zipFile zip文件
     * @param descDir 解压路径
     * @throws IOException when the archive cannot be read or a file cannot be written
     */
    public static List<File> unzipFile(File zipFile, File descDir) throws IOException {
        // Only regular files are listed. Directory entries and skipped entries are left out, and
        // an empty archive yields an empty list.
        List<File> files = new ArrayList<>();
        // 打开压缩文件
        try (FileInputStream inputStream = new FileInputStream(zipFile);
             ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry;
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // test against /data/out.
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
                    // Parent folders are also created here because an archive need not contain
                    // separate directory entries for them.
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    int len;
                    // 关闭流: the file is closed however the copy ends, and listed once written
                    try (FileOutputStream fileOutputStream = new FileOutputStream(unzipFile)) {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each entry is copied separately through the shared 256-byte
                        // buffer.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                        }
                    }
                    files.add(unzipFile);
                    zipInputStream.closeEntry();
                }
            }
        }
        return files;
    }
}
