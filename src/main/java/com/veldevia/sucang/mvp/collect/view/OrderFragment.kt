/*
 * Shows a paged list of orders filtered by a status taken from the fragment arguments, fetching
 * each page through OrderListPresenter and binding every row in convert. initView reads the
 * status, runs the base setup, then starts a one-second RxJava ticker that rebinds the status text
 * of pending orders that have an expiry time, producing a live countdown. Each onStart reloads the
 * list. Payment starts from a row's button through PayDialogFragment, and onPaySuccess reloads
 * again. The ticker subscription is held in a CompositeDisposable that is cleared in
 * onDestroyView.
 */
package com.veldevia.sucang.mvp.collect.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.OrderItemBean
import com.veldevia.sucang.config.OrderStatus
import com.veldevia.sucang.mvp.BasePayListFragment
import com.veldevia.sucang.mvp.collect.contract.OrderListContract
import com.veldevia.sucang.mvp.collect.presenter.OrderListPresenter
import com.veldevia.sucang.mvp.goods.view.PayDialogFragment
import com.veldevia.sucang.util.ImageHostUtil
import com.veldevia.sucang.util.SystemTimeManager
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DateTimeUtils
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.utils.NumberUtils
import com.lanrinex.lib_base.widget.DividerDecoration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/*
* 订单列表
*/
class OrderFragment : BasePayListFragment<OrderItemBean, OrderListContract.Presenter>(),
    OrderListContract.View {

    /**
     * Status filter sent with every page request; stays ORDER_STATUS_ALL unless the arguments
     * supply another value.
     */
    private var orderStatus = OrderStatus.ORDER_STATUS_ALL

    /**
     * Created on first use in startCountDown and kept for the fragment's lifetime, so it must
     * remain reusable when the view is recreated.
     */
    private val compositeDisposable by lazy { CompositeDisposable() }

    companion object {
        /**
         * Stores the status under the key "status", which initView reads back.
         */
        fun newInstance(status: String) =
            OrderFragment().apply {
                arguments = Bundle().apply {
                    putString("status", status)
                }
            }
    }

    override fun initView(contentView: View) {
        emptyText = "您还没有购买记录哦"
        // Falls back to ORDER_STATUS_ALL both when arguments are null and when the key is absent.
        orderStatus = arguments?.getString("status", OrderStatus.ORDER_STATUS_ALL) ?: OrderStatus.ORDER_STATUS_ALL
        super.initView(contentView)
        // Started after the base setup. Each tick reaches the adapter only through a safe call, so
        // a missing adapter is skipped.
        startCountDown()
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return DividerDecoration(
            ContextCompat.getColor(requireContext(), R.color.color_efebe7),
            DimensionUtils.dp2px(requireContext(), 0)
        )
    }

    override fun getItemLayout(): Int {
        return R.layout.item_order
    }

    override fun getPresenter(): OrderListContract.Presenter = OrderListPresenter(this)

    override fun onStart() {
        super.onStart()
        // Reloads whenever the fragment starts, so coming back from the detail screen shows
        // current statuses.
        mRefreshLayout?.autoRefresh()
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchOrderList(orderStatus, page)
    }

    override fun bindOrderList(data: List<OrderItemBean>?) {
        loadData(data)
    }

    override fun convert(holder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: OrderItemBean?) {
        holder?.getView<ImageView>(R.id.iv_cover)?.let {
            Glide.with(requireContext()).load(ImageHostUtil.getImageURL(itemData?.pic ?: "")).into(it)
        }
        when (itemData?.orderStatus) {
            OrderStatus.ORDER_STATUS_PENDING -> {
                val expireTimestamp = itemData?.expireTimestamp
                // The ticker overwrites serverTimestamp with the current time each second. Without
                // it, the time from SystemTimeManager is used.
                val serverTimestamp = itemData?.serverTimestamp ?: SystemTimeManager.systemTime
                if (expireTimestamp != null) {
                    // Remaining seconds are (expire - server) / 1000. For example, 1000090000 -
                    // 1000000000 gives 90 seconds for formatCountDownTime.
                    holder?.setText(
                        R.id.tv_status,
                        "待付款 ${DateTimeUtils.formatCountDownTime((expireTimestamp - serverTimestamp) / 1000)}"
                    )
                } else {
                    holder?.setText(R.id.tv_status, "待付款")
                }
                holder?.setTextColor(
                    R.id.tv_status,
                    ContextCompat.getColor(requireContext(), R.color.color_161616)
                )
            }
            OrderStatus.ORDER_STATUS_PAY -> {
                holder?.setText(R.id.tv_status, "已支付")
                holder?.setTextColor(
                    R.id.tv_status,
                    ContextCompat.getColor(requireContext(), R.color.color_161616)
                )
            }
            OrderStatus.ORDER_STATUS_CANCEL -> {
                holder?.setText(R.id.tv_status, "已取消")
                holder?.setTextColor(
                    R.id.tv_status,
                    ContextCompat.getColor(requireContext(), R.color.color_7f7f7f)
                )
            }
            else -> {
                holder?.setText(R.id.tv_status, "")
            }
        }
        holder?.setText(R.id.tv_price, itemData?.payPrice.toString())
        holder?.setText(R.id.tv_title, itemData?.name ?: "")
        holder?.setText(R.id.tv_data, itemData?.createdAt ?: "--")
        // Quantity is shown as a long with an x prefix, for example "x3". A missing num shows
        // "x0".
        holder?.setText(R.id.tv_num, "x${itemData?.num?.toLong() ?: 0L}")
        holder?.setText(
            R.id.tv_amount,
            if (itemData?.payAmount != null) {
                NumberUtils.formatMoney(itemData?.payAmount)
            } else {
                "--"
            }
        )
        // Unit handling across the two text views: CNY gets a "¥" prefix and no suffix, HM gets no
        // prefix and a " 元" suffix, and any other unit is printed as its own suffix.
        holder?.setText(
            R.id.tv_amount_unit,
            when (itemData?.unit) {
                "CNY" -> "¥"
                "HM" -> ""
                else -> ""
            }
        )
        holder?.setText(
            R.id.tv_amount_unit_,
            when (itemData?.unit) {
                "CNY" -> ""
                "HM" -> " 元"
                else -> itemData?.unit ?: ""
            }
        )
        holder?.getView<TextView>(R.id.tv_pay)?.let {
            it.text = "立即支付"
            it.visibility = if (OrderStatus.ORDER_STATUS_PENDING == itemData?.orderStatus) View.VISIBLE else View.GONE
            // The listener is reassigned on every bind, so a recycled view always pays for the
            // order currently shown.
            it.setOnClickListener { itemData?.let { order -> showPayDialog(order) } }
        }
    }

    override fun onItemClick(data: OrderItemBean?, position: Int) {
        // Rows without an orderSn do not open the detail screen.
        data?.orderSn?.let { OrderDetailActivity.open(requireContext(), it) }
    }

    override fun onPaySuccess() {
        showSuccessToast("支付成功")
        mRefreshLayout?.autoRefresh()
    }

    private fun showPayDialog(order: OrderItemBean) {
        val payDialogFragment = PayDialogFragment.newInstance()

        // A missing quantity is passed to the dialog as 0.
        payDialogFragment.bindGoodsInfo(order.name, order.payPrice, order.num?.toLong() ?: 0L)
        payDialogFragment.setOnStartPayCallback(object : PayDialogFragment.OnStartPayCallback {
            override fun onStartPayCallback(payType: String) {
                // A missing orderSn is sent as an empty string, together with the payment type
                // chosen in the dialog.
                mPresenter?.submitPay(order.orderSn ?: "", payType)
            }
        })
        payDialogFragment.show(childFragmentManager, "PayDialogFragment")
    }

    // Ticks every second to refresh the remaining payment time of pending orders
    private fun startCountDown() {
        // Emits at once, then every second. Emissions are observed on the main thread because the
        // handler touches the adapter.
        val countDown = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mAdapter?.let { adapter ->
                    val list = adapter.data
                    if (!list.isNullOrEmpty()) {
                        for (bean in list) {
                            bean ?: continue
                            // Only pending rows with an expiry time take part in the countdown.
                            if (bean.expireTimestamp == null || OrderStatus.ORDER_STATUS_PENDING != bean.orderStatus)
                                continue

                            val systemTime = SystemTimeManager.systemTime
                            // Stamping the current time onto the bean lets convert compute the
                            // remaining time against now.
                            bean.serverTimestamp = SystemTimeManager.systemTime
                            // The payload R.id.tv_status asks for a partial rebind of this row.
                            if (checkNotNull(bean.expireTimestamp) > systemTime) {
                                adapter.notifyItemChanged(list.indexOf(bean), R.id.tv_status)
                            } else {
                                adapter.notifyItemChanged(list.indexOf(bean), R.id.tv_status)
                                if (bean.expireTimestamp != null) {
                                    // Clearing the expiry makes convert show plain "待付款" from now
                                    // on and removes the row from later ticks.
                                    bean.expireTimestamp = null
                                    adapter.notifyItemChanged(list.indexOf(bean), R.id.tv_status)
                                }
                            }
                        }
                    }
                }
            }
        // Held here so onDestroyView can stop the ticker.
        compositeDisposable.add(countDown)
    }

    override fun onDestroyView() {
        // clear disposes the ticker but keeps the container usable, so startCountDown can add a
        // new ticker when the view is created again. dispose would make later additions be
        // disposed immediately.
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
