/*
 * Shows a list of DecomposeResultBean items, passed in through the launching Intent, in a
 * three-column grid, and offers two buttons that navigate to other screens. The companion open
 * puts the list into a Bundle under "decomposeResultData", and handleIntent reads it back under
 * the same key. There is no presenter. onCreate builds the grid through setupRecyclerView and then
 * gives the adapter the stored list. The item decoration and the span lookup both read the
 * adapter's item count, so a single result takes the whole row with no spacing, while more results
 * share three columns.
 */
package com.veldevia.sucang.mvp.decompose.view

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
import com.veldevia.sucang.bean.DecomposeResultBean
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

class DecomposeResultActivity : BaseActivity<IPresenter>() {

    companion object {
        /**
         * The "decomposeResultData" key must match the key read in handleIntent, or the screen
         * opens with an empty grid.
         */
        fun open(context: Context, decomposeResultData: ArrayList<DecomposeResultBean>) {
            val intent = Intent(context, DecomposeResultActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("decomposeResultData", decomposeResultData)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var recyclerView: RecyclerView? = null
    /**
     * Five dp in pixels, set in onCreate before the grid is built; the decoration reads it for
     * every offset.
     */
    private var dp2px5: Int = 0
    private var adapter: SimpleAdapter<DecomposeResultBean>? = null
    private var decomposeResultData: List<DecomposeResultBean>? = null

    /**
     * Returns null because the screen only shows the data it was given and navigates, so it has
     * nothing to load.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun getStatusBarColor(): Int {
        // Returns the color resource id itself, while getToolbarColor resolves its id to a color
        // value first.
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // Stays null when there is no bundle or no list under the key; onCreate then passes an
        // empty list instead.
        decomposeResultData = bundle?.getParcelableArrayList("decomposeResultData")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decompose_result)

        recyclerView = findViewById(R.id.recycler_view)
        dp2px5 = DimensionUtils.dp2px(this, 5)
        setupRecyclerView()
        // The elvis fallback means the adapter always receives a non-null list, even when the
        // Intent carried none.
        adapter?.setData(decomposeResultData ?: ArrayList())

        findViewById<TextView>(R.id.tv_home).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                // The "home" value under the showFragment key is the only data handed to
                // HomeActivity.
                val intent = Intent(this@DecomposeResultActivity, HomeActivity::class.java)
                val bundle = Bundle()
                bundle.putString("showFragment", "home")
                intent.putExtras(bundle)
                startActivity(intent)
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            }
        })

        findViewById<TextView>(R.id.tv_my_collect).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                val intent = Intent(this@DecomposeResultActivity, CollectListActivity::class.java)
                startActivity(intent)
                // Unlike the Home button, this passes both HomeActivity and CollectListActivity to
                // finishOtherActivity.
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java, CollectListActivity::class.java)
            }
        })
    }

    private fun setupRecyclerView() {
        // Header binding and item clicks are no-ops, so convert is the only place that fills a
        // cell.
        adapter = object : SimpleAdapter<DecomposeResultBean>(R.layout.item_decompose_success, 0) {
            override fun bindHeader(viewHolder: SimpleViewHolder?) {}
            override fun onItemClick(data: DecomposeResultBean?, pos: Int) {}
            override fun convert(viewHolder: SimpleViewHolder?, pos: Int, result: DecomposeResultBean?) {
                // A null pic reaches ImageHostUtil as an empty string, so the URL step never
                // receives null.
                viewHolder?.getView<ImageView>(R.id.iv_cover)?.let {
                    Glide.with(this@DecomposeResultActivity)
                        .load(ImageHostUtil.getImageURL(ImageHostUtil.getImageURL(result?.pic ?: "")))
                        .into(it)
                }
                // A missing name shows "--", and formatHash receives the hash even when it is
                // null.
                viewHolder?.setText(R.id.tv_goods_name, result?.name ?: "--")
                viewHolder?.setText(R.id.tv_hash, StringUtil.formatHash(result?.hash))
            }
        }

        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With no data, the offsets are left as the RecyclerView passes them in.
                if (adapter?.data.isNullOrEmpty())
                    return
                // A lone item spans all three columns (see getSpanSize), so its left, right and
                // bottom offsets are zeroed.
                if (adapter?.itemCount == 1) {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                    return
                }
                // The column comes from position mod 3, for example position 4 maps to column 1.
                // Every branch sets 5dp on both sides, so neighbouring cells sit 10dp apart.
                when (parent.getChildAdapterPosition(view) % 3) {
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
                // Only grids with more than one item get this 10dp gap below each cell.
                outRect.bottom = dp2px5 * 2
            }
        }

        // A single item spans the whole row
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The 3 must equal the span count given to MaxRowGridLayoutManager below, or a
                // lone item would not fill the row.
                return if (adapter?.itemCount == 1) 3 else 1
            }
        }

        // The span count of 3 is tied to the 3 in getSpanSize and the mod 3 in the decoration, so
        // all three must change together.
        val layoutManager = MaxRowGridLayoutManager(this, 3)
        layoutManager.setMaxRow(2)
        layoutManager.setSpanSizeLookup(spanSizeLookup)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(itemDecoration)
    }
}
