// Source-compat shim for PictureSelector v3.11.1's OnExternalPreviewEventListener: the app overrides the
// one-argument onLongPressDownload of early 3.x; the library calls the (Context, LocalMedia) form.
package com.luck.picture.lib.interfaces;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

public interface OnExternalPreviewEventListener {
    void onPreviewDelete(int position);

    boolean onLongPressDownload(LocalMedia media);

    default boolean onLongPressDownload(Context context, LocalMedia media) {
        return onLongPressDownload(media);
    }
}
