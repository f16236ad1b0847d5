/*
 * Shows the items a blind box draw produced as a grid of cards, with two ways out: to the home
 * screen or to the collection list. open packs the result list into the intent, handleIntent
 * unpacks it under the same key, and onCreate builds the grid before handing the list to the
 * adapter. The grid has three columns, and a single result stretches across the whole row. Spacing
 * and span sizes are read from the adapter at layout time, so they follow whatever data it holds.
 */
package com.veldevia.sucang.mvp.collect.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.BlindBoxResult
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

class BlindBoxResultActivity : BaseActivity<IPresenter>() {

    companion object {
        /**
         * The extra key must match the one read in handleIntent, or the screen opens with an empty
         * grid.
         */
        fun open(context: Context, blindBoxResultData: ArrayList<BlindBoxResult>) {
            val intent = Intent(context, BlindBoxResultActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("blindBoxResultData", blindBoxResultData)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: SimpleAdapter<BlindBoxResult>? = null
    private var blindBoxResultData: List<BlindBoxResult>? = null

    /**
     * Five dp converted to pixels in onCreate; the item decoration reads it every time it lays out
     * an item.
     */
    private var dp2px5 = 0

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // A missing bundle or key leaves the list null, and onCreate then falls back to an empty
        // list.
        blindBoxResultData = bundle?.getParcelableArrayList("blindBoxResultData")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blind_box_result)
        recyclerView = findViewById(R.id.recycler_view)

        dp2px5 = DimensionUtils.dp2px(this, 5)
        // The adapter is created inside setupRecyclerView, so this call must come before setData,
        // or the null-safe setData call is skipped.
        setupRecyclerView()
        adapter?.setData(blindBoxResultData ?: ArrayList())

        findViewById<TextView>(R.id.tv_home).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                val intent = Intent(this@BlindBoxResultActivity, HomeActivity::class.java)
                val bundle = Bundle()
                // Passes "home" under the "showFragment" key for HomeActivity to read.
                bundle.putString("showFragment", "home")
                intent.putExtras(bundle)
                startActivity(intent)
                // Runs after startActivity and hands AppManager HomeActivity as the class to keep
                // while other activities are finished.
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)
            }
        })

        findViewById<TextView>(R.id.tv_my_collect).setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                startActivity(Intent(this@BlindBoxResultActivity, CollectListActivity::class.java))
                // Same pattern as the home button, but both HomeActivity and CollectListActivity
                // are passed to AppManager.
                AppManager.getInstance().finishOtherActivity(HomeActivity::class.java, CollectListActivity::class.java)
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = object : SimpleAdapter<BlindBoxResult>(R.layout.item_blind_box_result, 0) {
            override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: BlindBoxResult?) {
                viewHolder?.getView<ImageView>(R.id.iv_cover)?.let {
                    Glide.with(this@BlindBoxResultActivity)
                        .load(ImageHostUtil.getImageURL(ImageHostUtil.getImageURL(itemData?.pic ?: "")))
                        .into(it)
                }
                // A missing name shows as "--"; the hash goes to StringUtil.formatHash even when
                // it is null.
                viewHolder?.setText(R.id.tv_goods_name, itemData?.goodsName ?: "--")
                viewHolder?.setText(R.id.tv_hash, StringUtil.formatHash(itemData?.hash))
            }

            override fun bindHeader(viewHolder: SimpleViewHolder?) {}

            override fun onItemClick(data: BlindBoxResult?, position: Int) {}
        }


        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With no data the offsets are left untouched.
                if (adapter?.data.isNullOrEmpty()) return
                // A single result fills the row without spacing
                if (adapter?.itemCount == 1) {
                    outRect.left = 0
                    outRect.right = 0
                    outRect.bottom = 0
                } else {
                    // The position modulo 3 gives the column; for example, position 4 gives 1, the
                    // middle column. Every column gets 5 dp on both sides, so neighbouring cards
                    // end up 10 dp apart.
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
                    // Rows are separated by 10 dp below each card.
                    outRect.bottom = dp2px5 * 2
                }
            }
        }

        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A lone item takes all three spans so it fills the row. Otherwise, or before the
                // adapter exists, each item takes one span.
                return if (adapter != null && adapter!!.itemCount == 1) 3 else 1
            }
        }

        val layoutManager = MaxRowGridLayoutManager(this, 3)
        // Three spans per row, with setMaxRow(2) passed so the grid is held to two rows of cards.
        layoutManager.setMaxRow(2)
        layoutManager.setSpanSizeLookup(spanSizeLookup)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(itemDecoration)
    }

    /**
     * No presenter: this screen only displays the data passed in.
     */
    override fun getPresenter(): IPresenter? {
        return null
    }
}
