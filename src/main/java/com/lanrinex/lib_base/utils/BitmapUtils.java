/*
 * Bitmap helpers: render a view into a bitmap, download one from a URL, and save one to the public
 * Pictures folder where the media scanner can index it.
 */
package com.lanrinex.lib_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.lanrinex.lib_base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtils {
    public static Bitmap view2Bitmap(View view) {
        // Sizes are clamped to 1 because createBitmap rejects zero, so a view not yet laid out
        // gives a 1x1 white bitmap. White is painted first so transparent areas come out white.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Blocking download; call off the main thread. */
    public static Bitmap getBitmapByURL(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data it cannot decode instead of throwing.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Writes into Pictures/&lt;app name&gt; (PNG for a .png name, else JPEG), indexes it and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        if (bitmap == null) throw new IOException("no bitmap");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // The extension check ignores case: "A.PNG" is written as PNG, "a.jpg" or any other
            // name as JPEG at quality 100.
            boolean png = fileName.toLowerCase().endsWith(".png");
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        // The scan runs asynchronously with no callback, so the path is returned before indexing
        // finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }
}
