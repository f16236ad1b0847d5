/*
 * Adapts PictureSelector's image-loading calls to Coil's ImageView.load extension. Plain loads
 * pass the URL straight through, and the sized load caps the request at the given width and
 * height. Album covers and grid cells use fixed request sizes and the shared placeholder. Pause
 * and resume do nothing, so scrolling in the picker never holds back loading here.
 */
package com.veldevia.sucang.util

import android.content.Context
import android.widget.ImageView
import coil.load
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import com.luck.picture.lib.engine.ImageEngine
import com.veldevia.sucang.R

/**
 * PictureSelector image engine backed by Coil. Coil has no pause/resume, so those do nothing.
 */
class CoilEngine : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
        imageView.load(url) { size(maxWidth, maxHeight) }
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url) {
            size(180, 180)
            // Rounds the corners of the 180x180 cover with an 8-pixel radius.
            transformations(RoundedCornersTransformation(8f))
            placeholder(R.drawable.ps_image_placeholder)
        }
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url) {
            size(200, 200)
            // FILL scales the picture so that both sides reach at least 200 px, filling the cell
            // instead of leaving bars.
            scale(Scale.FILL)
            placeholder(R.drawable.ps_image_placeholder)
        }
    }

    override fun pauseRequests(context: Context) {}

    override fun resumeRequests(context: Context) {}
}
