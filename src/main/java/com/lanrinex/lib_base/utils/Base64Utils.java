package com.lanrinex.lib_base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Utils {
    /** Accepts plain base64 or a "data:image/...;base64," URL; null when it cannot be decoded. */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) return null;
        try {
            // Everything up to the first comma is dropped. With no comma, indexOf gives -1 and the
            // whole string is decoded. Bytes that are not an image decode to null.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
