/*
 * Crops the picked image to a fixed centre square in place of an interactive crop screen. It
 * decodes the source, cuts the largest centred square and writes it as JPEG into the cache
 * directory. It then calls the fragment's onActivityResult directly with the extras a crop result
 * carries. Any exception on the way is reported the same way, with RESULT_CROP_ERROR and the
 * exception attached.
 */
package com.veldevia.sucang.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.Crop
import com.luck.picture.lib.engine.CropFileEngine
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

/**
 * Crops the picked image to its centre square into the cache dir and hands the result back to the
 * picker the way a crop screen would, so the picker marks the media as cut.
 */
class ImageCropEngine(private val context: Context) : CropFileEngine {

    override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>?, requestCode: Int) {
        val data = Intent()
        try {
            // The whole source is decoded. If the stream cannot be decoded, the null bitmap fails
            // on the next line and the catch reports the error.
            val source = context.contentResolver.openInputStream(srcUri).use { BitmapFactory.decodeStream(it) }
            // The square's side is the shorter edge. For a 300x200 picture: size 200, x =
            // (300-200)/2 = 50, y = 0, so columns 50 to 249 are kept.
            val size = min(source.width, source.height)
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2
            val square = Bitmap.createBitmap(source, x, y, size, size)
            // The output is named after destinationUri's last path segment, or after the current
            // time when that URI has no path.
            val file = File(context.cacheDir, destinationUri.lastPathSegment ?: "CROP_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The reported size, offsets and 1:1 ratio describe the crop that was made.
            data.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file))
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, size)
                .putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, size)
                .putExtra(Crop.EXTRA_OUTPUT_OFFSET_X, x)
                .putExtra(Crop.EXTRA_OUTPUT_OFFSET_Y, y)
                .putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f)
            // The result is delivered synchronously, before onStartCrop returns.
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, data)
        } catch (e: Exception) {
            // data may already hold some extras when the failure comes late; the error extra is
            // added on top of them.
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, data.putExtra(Crop.EXTRA_ERROR, e))
        }
    }
}
