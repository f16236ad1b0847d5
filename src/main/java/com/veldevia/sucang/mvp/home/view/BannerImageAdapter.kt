/*
 * Feeds banner images into the banner widget. Each page is a bare full-size ImageView, created in
 * onCreateHolder and kept by BannerViewHolder. onBindView loads the banner's pic into it with
 * Glide, after ImageHostUtil has turned the pic into a full image URL.
 */
package com.veldevia.sucang.mvp.home.view

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veldevia.sucang.bean.BannerBean
import com.veldevia.sucang.util.ImageHostUtil
import com.lanrinex.lib_base.utils.DimensionUtils
import com.youth.banner.adapter.BannerAdapter

class BannerImageAdapter(context: Context, banners:List<BannerBean>):BannerAdapter<BannerBean,BannerImageAdapter.BannerViewHolder>(banners) {

    private val dp2px10: Int = DimensionUtils.dp2px(context, 10)

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole page and trims any overflow, so images of other aspect
        // ratios show no blank bars.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerBean?, position: Int, size: Int) {
        holder?.imageView?.run {
            // A banner with a null pic passes "" to ImageHostUtil.getImageURL. Glide is bound to
            // the image view itself, so the request follows that view.
            Glide.with(this)
                .load(ImageHostUtil.getImageURL(data?.pic ?: ""))
                .into(this)
        }
    }

    class BannerViewHolder(view: ImageView):RecyclerView.ViewHolder(view){
        var imageView:ImageView=view
    }
}
