/*
 * Bottom-anchored dialog that lists hash entries for one goods ID and lets the user pick one.
 * newInstance puts the goods ID and the current selection into the arguments. onCreateView reads
 * them, creates the presenter and starts an automatic refresh, whose listener calls fetchHash.
 * bindHashList passes the returned list to the inner adapter and closes the refresh header. The
 * adapter checks the row whose hash equals selectedHash; tapping a row with a non-blank hash makes
 * it the selection and, if a callback was set, dismisses the dialog and reports the hash.
 */
package com.veldevia.sucang.mvp.collect.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.BlackToastStyle
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.HashContract
import com.veldevia.sucang.mvp.collect.presenter.HashPresenter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.AppManager

class HashPicker : DialogFragment(), HashContract.View {

    /**
     * Lazy, so it is built on first use in onCreateView; as an inner class it reads selectedHash
     * and the callback straight from this dialog.
     */
    private val adapter by lazy { HashAdapter(R.layout.item_hash_picker) }
    private var presenter: HashContract.Presenter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var goodsID = ""
    /**
     * Blank means nothing is selected; convert then checks no row, not even one whose hash is also
     * blank.
     */
    private var selectedHash = ""
    /**
     * Optional; without it a tap only moves the check mark and the dialog stays open.
     */
    private var onHashSelectedCallback: OnHashSelectedCallback? = null
    fun setOnHashSelectedCallback(onHashSelectedCallback: OnHashSelectedCallback) { this.onHashSelectedCallback = onHashSelectedCallback }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_hash_picker, container, false).also { view ->
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.also {
                it.setRefreshHeader(ClassicsHeader(requireContext()))
                it.setOnRefreshListener {
                    fetchHash()
                }
            }
            recyclerView.adapter = adapter

            view?.findViewById<ImageView>(R.id.iv_cancel)?.setOnClickListener {
                dismiss()
            }
            presenter = HashPresenter(this)

            // Arguments are read before autoRefresh below, so the first fetchHash already uses the
            // passed goods ID rather than the empty default.
            arguments?.let {
                goodsID = it.getString(PARAM_GOODS_ID, "")
                selectedHash = it.getString(PARAM_HASH, "")
            }
            // autoRefresh shows the header and fires the listener set above, so the list loads on
            // open; a later pull reloads the same goods ID.
            refreshLayout?.autoRefresh()
        }
    }

    private fun fetchHash() {
        presenter?.fetchHashList(goodsID)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, re-applying the bottom gravity and full width to the dialog window.
        dialog?.window?.also {
            setWindowLayoutParams(it.attributes, it)
        }
    }

    private fun setWindowLayoutParams(layoutParams: WindowManager.LayoutParams?, window: Window?) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(com.lanrinex.lib_base.R.style.DYBaseBottomDialogFragment)
        layoutParams?.gravity = Gravity.BOTTOM
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    companion object {
        private const val PARAM_GOODS_ID = "goodsID"
        private const val PARAM_HASH = "selectedHash"

        /**
         * The values go into arguments rather than fields, so the framework restores them when it
         * recreates the fragment.
         */
        fun newInstance(goodsID: String, selectedHash: String) =
            HashPicker().apply {
                arguments = Bundle().apply {
                    putString(PARAM_GOODS_ID, goodsID)
                    putString(PARAM_HASH, selectedHash)
                }
            }
    }

    /**
     * Also ends the refresh animation started by autoRefresh or by a pull.
     */
    override fun bindHashList(data: List<HashBean>?) {
        adapter.setData(data)
        refreshLayout?.finishRefresh()
    }

    override fun showMessage(message: String?, isError: Boolean) {
        if (isError) {
            showErrorToast(message)
        } else {
            showToast(message)
        }
    }

    private fun showToast(content: String?) {//黑色toast
        ToastUtils.setStyle(BlackToastStyle())
        ToastUtils.show(content)
    }

    private fun showErrorToast(content: String?) {//警告toast
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_error)
        ToastUtils.show(content)
    }

    private fun showSuccessToast(content: String?) {//成功toast
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_success)
        ToastUtils.show(content)
    }

    override fun onTokenInvalid() {
        AppManager.getInstance().onTokenInvalid(activity)
    }

    inner class HashAdapter(itemLayout: Int, headerLayout: Int = 0) :
        SimpleAdapter<HashBean>(itemLayout, headerLayout) {
        /**
         * A null bean, hash or sn shows "--"; with selectedHash "abc", only rows whose hash is
         * exactly "abc" get a checked box.
         */
        override fun convert(viewHolder: SimpleViewHolder?, position: Int, itemData: HashBean?) {
            viewHolder?.setText(R.id.tv_hash, itemData?.hash ?: "--")
            viewHolder?.setText(R.id.tv_sn, itemData?.sn ?: "--")
            viewHolder?.getView<ImageView>(R.id.iv_check_box)
                ?.isSelected = !selectedHash.isBlank() && selectedHash == itemData?.hash
        }

        override fun bindHeader(viewHolder: SimpleViewHolder?) {
        }

        override fun onItemClick(data: HashBean?, position: Int) {
            // Null or blank hashes are ignored, so they can never become the selection.
            data?.hash?.let {
                if (it.isNotBlank()) {
                    selectedHash = it
                    // Full rebind, so the previously checked row is cleared and the tapped one is
                    // marked.
                    notifyDataSetChanged()
                    onHashSelectedCallback?.let { callback ->
                        this@HashPicker.dismiss()
                        callback.onHashSelected(it)
                    }
                }
            }
        }
    }

    interface OnHashSelectedCallback {
        fun onHashSelected(hash: String)
    }
}
