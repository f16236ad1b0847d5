/*
 * Shows the items returned by a fusion in a three-column grid and offers two ways to leave the
 * screen. open packs the result list into the launching Intent, and handleIntent reads it back
 * into fusionResultData. onCreate then builds the adapter in setupRecyclerView and passes it that
 * list, or an empty list when it is absent. One item fills the whole row with no spacing, while
 * several items each take one column and get fixed gaps.
 */
package com.veldevia.sucang.mvp.activities.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.FusionResult
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.StringUtil
import com.veldevia.sucang.widget.MaxRowGridLayoutManager
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils
import java.util.ArrayList

class FusionResultActivity : BaseActivity<IPresenter>() {

    companion object {
        /**
         * The bundle key must match the one read in handleIntent, or the screen opens with an
         * empty list.
         */
        fun open(context: Context, fusionResultData: ArrayList<FusionResult>) {
            val intent = Intent(context, FusionResultActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("fusionResultData", fusionResultData)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var fusionResultData: List<FusionResult>? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Five dp converted to pixels once in onCreate and reused by the item decoration for every
     * cell's offsets.
     */
    private var dp2px5: Int = 0
    private var adapter: SimpleAdapter<FusionResult>? = null


    override fun getPresenter(): IPresenter?  = null

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // Null when there is no bundle or no entry under the key, which onCreate turns into an
        // empty list.
        fusionResultData = bundle?.getParcelableArrayList<FusionResult>("fusionResultData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fusion_result)

        recyclerView = findViewById(R.id.recycler_view)
        dp2px5 = DimensionUtils.dp2px(this, 5)

        // Must run before setData, because adapter is only created here and the safe call would
        // otherwise skip setting the data.
        setupRecyclerView()
        adapter?.setData(fusionResultData ?: ArrayList())


        findViewById<TextView>(R.id.tv_home).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                val intent = Intent(this@FusionResultActivity, HomeActivity::class.java)
                val bundle = Bundle()
                // HomeActivity receives showFragment set to "home" through its extras.
                bundle.putString("showFragment", "home")
                intent.putExtras(bundle)
                startActivity(intent)
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            }
        })

        findViewById<TextView>(R.id.tv_my_collect).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(v: View) {
                startActivity(Intent(this@FusionResultActivity, CollectListActivity::class.java))
                // Unlike the home button, this call also passes CollectListActivity to
                // finishOtherActivity along with HomeActivity.
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java, CollectListActivity::class.java)
            }
        })

    }

    private fun setupRecyclerView() {

        adapter = object : SimpleAdapter<FusionResult>(R.layout.item_decompose_success, 0) {

            override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: FusionResult?) {
                viewHolder?.getView<ImageView?>(R.id.iv_cover)?.let {
                    // A null pic is replaced by an empty string before the URL is built.
                    Glide.with(this@FusionResultActivity)
                        .load(ImageHostUtil.getImageURL(ImageHostUtil.getImageURL(itemData?.pic ?: "")))
                        .into(it)
                }

                // A missing name is shown as "--".
                viewHolder?.setText(R.id.tv_goods_name, itemData?.name ?: "--")

                viewHolder?.setText(R.id.tv_hash, StringUtil.formatHash(itemData?.hash))

            }

            override fun onItemClick(data: FusionResult?, position: Int) {

            }

            override fun bindHeader(viewHolder: SimpleViewHolder?) {
            }

        }

        val itemDecoration : RecyclerView.ItemDecoration =   object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // Leaves offsets untouched while the adapter has no data yet.
                if (adapter?.data.isNullOrEmpty()) return

                // A single item spans the full row without spacing
                if (adapter?.itemCount == 1) {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                } else {
                    
                    val position = parent.getChildAdapterPosition(view)
                    // All three column branches set the same values, so every cell gets 5 dp on
                    // both sides. For example, position 4 gives 4 % 3 = 1, and left and right are
                    // both 5 dp in pixels.
                    when (position % 3) {
                        0 -> {
                            outRect.left = dp2px5
                            outRect.right = dp2px5
                        }

                        1 -> {
                            outRect.left = dp2px5
                            outRect.right = dp2px5
                        }

                        else -> {
                            outRect.right = dp2px5
                            outRect.left = dp2px5
                        }
                    }
                    // The bottom gap is twice the side gap, which is 10 dp.
                    outRect.bottom = dp2px5 * 2
                    
                    
                }
                
       
            }
           
        }

        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A lone item takes all three spans so it fills the row, which matches the zero
                // offsets the decoration gives it. Otherwise each item takes one column.
                return if (adapter?.itemCount == 1) 3 else 1
            }
        }


        // The span count of 3 must stay in step with the % 3 in the decoration and the span size
        // of 3 above.
        val gridLayoutManager = MaxRowGridLayoutManager(this, 3)

        gridLayoutManager.setMaxRow(2)
        gridLayoutManager.spanSizeLookup = spanSizeLookup

        recyclerView?.run {
            layoutManager = gridLayoutManager
            // The qualifier is needed because inside run a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@FusionResultActivity.adapter
        }

        recyclerView?.addItemDecoration(itemDecoration)


    }


}
