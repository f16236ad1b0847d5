/*
 * Copies an existing file into a folder named after the app under the shared Pictures directory,
 * then asks the media scanner to index it so it appears in the gallery. saveFileToAlbum checks the
 * source, ensures the folder exists through createDirIfNotExist, and copies with copyFile. When
 * the copy fails, it scans and returns the source path instead.
 */
package com.veldevia.sucang.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import com.veldevia.sucang.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 保存文件
     */
    public static String saveFileToAlbum(Context ctx, String sourcePath) {
        String newFilePath;
        String dirPath = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                File.separator + ctx.getString(R.string.app_name);
        // An empty path or a missing source file ends here, before any folder is created or any
        // scan is requested.
        if (TextUtils.isEmpty(sourcePath)) {
            return "";
        }
        File sFile = new File(sourcePath);
        if (!sFile.exists()) {
            return "";
        }
        createDirIfNotExist(dirPath);
        //新图片的地址
        File nFile = new File(dirPath + "/" + sFile.getName());
        if (copyFile(sFile, nFile)) {
            newFilePath = nFile.getPath();
            // 刷新系统相册
            MediaScannerConnection.scanFile(ctx, new String[]{
                    newFilePath}, null, null);
        } else {
            // Reached when copyFile fails, for example when the source already sits at
            // dirPath/name so both absolute paths match. The caller then gets the source path
            // back, not a copy.
            newFilePath = sFile.getPath();
            MediaScannerConnection.scanFile(ctx, new String[]{
                    newFilePath}, null, null);
        }
        return newFilePath;
    }

    /**
     * 需要时创建目录
     */
    public static void createDirIfNotExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                // mkdirs reports failure by returning false rather than throwing, so a folder that
                // cannot be created only shows up later, when copyFile cannot open the target.
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings({
            "resource"
    })
    public static Boolean copyFile(File oldFile, File newFile) {
        int byteread = 0;
        // Opening the output stream would truncate the file, so copying a file onto itself would
        // destroy it. Identical paths are therefore refused before any stream is opened.
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return false;
        }
        try (InputStream inStream = new FileInputStream(oldFile);
             FileOutputStream fs = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[1024];
            // With a 1024-byte buffer, read never returns 0, so the loop ends only at end of file,
            // when read returns -1.
            while ((byteread = inStream.read(buffer)) >= 0) {
                fs.write(buffer, 0, byteread);
            }
            // Both streams are closed on success and on an IOException alike.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
