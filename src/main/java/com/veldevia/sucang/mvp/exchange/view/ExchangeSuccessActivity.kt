/*
 * Shows the result of an exchange that arrives as a parcelable list in the launching intent: one
 * item fills a single detail card, and two or more fill a three-column grid. open() puts the list
 * into the intent extras, handleIntent() reads it back into exchangeResult, and onCreate() binds
 * the views and picks which container to show. setupRecyclerView() has to run before that choice,
 * because the grid branch hands the list to the adapter it creates. Two buttons leave the screen,
 * one for home and one for the collection list, and each calls AppManager after starting its
 * target.
 */
package com.veldevia.sucang.mvp.exchange.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.ExchangeResultBean
import com.veldevia.sucang.mvp.collect.view.CollectListActivity
import com.veldevia.sucang.mvp.home.view.HomeActivity
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.widget.MaxRowGridLayoutManager
import com.lanrinex.lib_base.mvp.IPresenter
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.AppManager
import com.lanrinex.lib_base.utils.DimensionUtils

class ExchangeSuccessActivity:BaseActivity<IPresenter>() {

    companion object{
        const val TAG = "ExchangeSuccessActivity"

        /**
         * The list goes in under the key "exchangeResult". handleIntent reads that exact key, so
         * the two strings must stay the same.
         */
        fun open(context: Context, exchangeResult: ArrayList<ExchangeResultBean>){
            val intent = Intent(context, ExchangeSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelableArrayList("exchangeResult", exchangeResult)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var singleContainer: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var tvCollect: TextView? = null
    private var tvHome: TextView? = null

    private var ivCover: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvCount: TextView? = null
    private var tvHash: TextView? = null


    /**
     * Stays null when the extra is missing. onCreate treats that case like an empty list and shows
     * placeholders.
     */
    private var exchangeResult: List<ExchangeResultBean>? = null

    private var adapter: SimpleAdapter<ExchangeResultBean>? = null


    override fun getPresenter(): IPresenter? {
        return null
    }

    /**
     * onCreate reads exchangeResult after super.onCreate, so it depends on this method having
     * filled the field by then.
     */
    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        //收藏结果
        exchangeResult = bundle?.getParcelableArrayList("exchangeResult")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_success)
        singleContainer = findViewById(R.id.single_container)
        recyclerView = findViewById(R.id.recycler_view)
        ivCover = findViewById(R.id.iv_cover)
        tvCount = findViewById(R.id.tv_count)
        tvTitle = findViewById(R.id.tv_goods_name)
        tvHash = findViewById(R.id.tv_hash)
        tvHome = findViewById(R.id.tv_home)
        tvCollect = findViewById(R.id.tv_my_collect)

        // Opens HomeActivity with showFragment set to "home", then passes HomeActivity to
        // AppManager.finishOtherActivity.
        tvHome?.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            val bundle = Bundle()
            bundle.putString("showFragment", "home")
            intent.putExtras(bundle)
            startActivity(intent)
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java)

        }

        // Same pattern as the home button, but both HomeActivity and CollectListActivity are
        // passed to finishOtherActivity.
        tvCollect?.setOnClickListener {
            startActivity(Intent(this, CollectListActivity::class.java))
            AppManager.getInstance().finishOtherActivity(HomeActivity::class.java,CollectListActivity::class.java)

        }

        // Must come before the branch below, because the multi-item case calls adapter?.setData.
        // If adapter were still null, that call would do nothing and the grid would stay empty
        // without any error.
        setupRecyclerView()


        // The case depends on the list size. For example, 1 item fills the single card, 3 items go
        // to the grid, and 0 items (or a null list) show the single card with "--" placeholders.
        if (this.exchangeResult != null) {
            if (exchangeResult!!.size==1){
                //单个
                recyclerView?.visibility=View.GONE
                singleContainer?.visibility=View.VISIBLE

                val exchangeResultBean = exchangeResult!![0]
                ivCover?.let {
                    Glide.with(this)
                        .load(ImageHostUtil.getImageURL(exchangeResultBean?.pic?:"")).into(it)
                }

                tvTitle?.text=exchangeResultBean?.goodsName?:"--"
                // A null amount is shown as "x0", while an empty or missing list shows "x--".
                tvCount?.text="x${exchangeResultBean?.amount?:0}"
                tvHash?.text=exchangeResultBean?.goodsHash?:"--"

            }else if (exchangeResult!!.size > 1){
                //多个
                recyclerView?.visibility=View.VISIBLE
                singleContainer?.visibility=View.GONE


                adapter?.setData(exchangeResult)
            }
            else{
                //啥都不是
                recyclerView?.visibility=View.GONE
                singleContainer?.visibility=View.VISIBLE

                // Loads an empty string so the cover shows no image.
                ivCover?.let { Glide.with(this).load("").into(it) }
                tvTitle?.text="--"
                tvCount?.text="x--"
                tvHash?.text="--"
            }

        } else {
            recyclerView?.visibility=View.GONE
            singleContainer?.visibility=View.VISIBLE


            ivCover?.let { Glide.with(this).load("").into(it) }
            tvTitle?.text="--"
            tvCount?.text="x--"
            tvHash?.text="--"
        }
    }

    private fun setupRecyclerView(){
        // The click handler and header binding are empty, so each row only shows cover, count,
        // name and hash.
        adapter = object : SimpleAdapter<ExchangeResultBean>(R.layout.item_exchange_success, 0) {
            override fun onItemClick(data: ExchangeResultBean?, position: Int) {
            }

            override fun bindHeader(viewHolder: SimpleViewHolder?) {

            }

            override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: ExchangeResultBean?) {
                viewHolder?.getView<ImageView?>(R.id.iv_cover)?.let {
                    Glide.with(this@ExchangeSuccessActivity).load(ImageHostUtil.getImageURL(ImageHostUtil.getImageURL(itemData?.pic?:""))).into(it)
                }
                viewHolder?.setText(R.id.tv_count,"x${itemData?.amount?:0}")
                viewHolder?.setText(R.id.tv_goods_name,"${itemData?.goodsName?:"--"}")
                viewHolder?.setText(R.id.tv_hash,"${itemData?.goodsHash?:"--"}")

            }
        }


        val decoration = object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With no data no offsets are set, so outRect keeps whatever values it came in
                // with.
                if (adapter?.data.isNullOrEmpty()){
                    //没有数据
                }else{
                    // Position modulo 3 gives the column in the 3-span grid; for example, position
                    // 4 gives 1, the middle column. Every branch sets the same 5dp on the left and
                    // right, so all columns get equal side gaps.
                    when(parent.getChildAdapterPosition(view)%3){
                        0->{
                            //第一列
                            outRect.left = dp2px5
                            outRect.right = dp2px5
                        }
                        1->{
                            outRect.left = dp2px5
                            outRect.right = dp2px5
                        }
                        else->{
                            outRect.right = dp2px5
                            outRect.left = dp2px5
                        }

                    }

                    // The bottom gap is twice the side gap, so 10dp between rows.
                    outRect.bottom = dp2px5*2

                }
            }
        }


        // The span count of 3 matches the %3 column math in the decoration above.
        val layoutManager = MaxRowGridLayoutManager(this, 3)
        layoutManager.setMaxRow(2)
        recyclerView?.layoutManager=layoutManager
        recyclerView?.adapter=adapter
        recyclerView?.addItemDecoration(decoration)
    }

    private val dp2px9 by lazy { DimensionUtils.dp2px(this,9) }
    /**
     * Lazy, so the dp-to-px conversion first runs inside getItemOffsets, when the activity is
     * already set up as a Context.
     */
    private val dp2px5 by lazy { DimensionUtils.dp2px(this,5) }
}
