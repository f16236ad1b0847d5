/*
 * Copies a source file into an app-named folder under the public Pictures directory and triggers a
 * media scan so gallery apps list it. The steps match FileUtil, except that the target path here
 * is joined with File.separator.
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

public class VideoFileHelper {
    /**
     * 保存文件
     */
    public static String saveFileToAlbum(Context ctx, String sourcePath) {
        String newFilePath;
        String dirPath = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator
                + ctx.getString(R.string.app_name);
        // An empty path or a missing source file returns before any folder is made or any scan is
        // requested.
        if (TextUtils.isEmpty(sourcePath)) {
            return "";
        }
        File sFile = new File(sourcePath);
        if (!sFile.exists()) {
            return "";
        }
        createDirIfNotExist(dirPath);
        //新图片的地址
        File nFile = new File(dirPath + File.separator + sFile.getName());
        if (copyFile(sFile, nFile)) {
            newFilePath = nFile.getPath();
            // 刷新系统相册
            MediaScannerConnection.scanFile(ctx, new String[]{
                    newFilePath}, null, null);
        } else {
            // If the copy fails, including the case where the source is already this target, the
            // source path is scanned and returned instead of a copy.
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
                // A failed mkdirs returns false without throwing, so the problem only appears when
                // copyFile tries to open the target.
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFile(File oldFile, File newFile) {
        int byteread = 0;
        // Opening the output stream would empty the source if both paths matched, so that case
        // returns false without touching the file.
        if (oldFile.getAbsolutePath().equals(newFile.getAbsolutePath())) {
            return false;
        }
        try (InputStream inStream = new FileInputStream(oldFile); //读入原文件
             FileOutputStream fs = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file and never 0 with this non-empty buffer, so every byte
            // is copied before the loop exits.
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
