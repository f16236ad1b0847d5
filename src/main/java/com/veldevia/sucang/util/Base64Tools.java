/*
 * Converts between Bitmap images and Base64 text: bitmapToBase64 encodes a bitmap as full-quality
 * JPEG, and base64ToBitmap strips one known data-URI image prefix before decoding the bytes back
 * into a Bitmap.
 */
package com.veldevia.sucang.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Base64Tools {

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail, and because JPEG has no alpha channel, a
                // transparent image comes back without its transparency.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT breaks long output into lines. The result stays null when bitmap
                // is null or when compressing throws.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap base64ToBitmap(
            String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        // If none of the known data-URI prefixes is present, the input is taken as bare Base64.
        String tempStr = base64Data;
        // Only the first matching prefix in this order is removed. If the input carries two
        // different prefixes, the one checked later stays in the text.
        if (base64Data.contains("data:image/jpg;base64,")) {
            tempStr = base64Data.replaceAll("data:image/jpg;base64,", "");
        } else if (base64Data.contains("data:image/png;base64,")) {
            tempStr = base64Data.replaceAll("data:image/png;base64,", "");
        } else if (base64Data.contains("data:image/jpg/png/gif;base64,")) {
            tempStr = base64Data.replaceAll("data:image/jpg/png/gif;base64,", "");
        } else if (base64Data.contains("data:image/gif;base64,")) {
            tempStr = base64Data.replaceAll("data:image/gif;base64,", "");
        }
        byte[] bytes = Base64.decode(tempStr, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed text. BitmapFactory returns
        // null when the decoded bytes are not an image it can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
