/*
 * Bottom-sheet dialog that lets the user tick hash entries for one goods ID and hand the ticked
 * hashes back to a caller. newInstance puts the goods ID and any preselected hashes into the
 * arguments, and onCreateView reads them before starting the first refresh. Each refresh calls
 * HashPresenter.fetchHashList, and its reply lands in bindHashList, which fills the adapter and
 * stops the refresh indicator. The inner adapter and the submit button share selectedData: row
 * taps toggle a hash in or out, and submit passes the list to the callback, which must be set
 * through setOnBlindBoxSelectedCallback beforehand or the selection is dropped.
 */
package com.veldevia.sucang.mvp.user.view

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.hjq.toast.ToastUtils
import com.hjq.toast.style.BlackToastStyle
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.HashBean
import com.veldevia.sucang.mvp.collect.contract.HashContract
import com.veldevia.sucang.mvp.collect.presenter.HashPresenter
import com.veldevia.sucang.widget.OnClickFastListener
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.AppManager

class BlindBoxPicker : DialogFragment(), HashContract.View {

    companion object {
        fun newInstance(
            goodsID: String,
            list: ArrayList<String>
        ): BlindBoxPicker {
            val bundle = Bundle().apply {
                putString("goodsID", goodsID)
                putStringArrayList("selectedData", list)
            }
            return BlindBoxPicker().apply {
                arguments = bundle
            }
        }
    }

    private var refreshLayout: SmartRefreshLayout? = null
    private val adapter by lazy { HashAdapter(R.layout.item_blind_box_picker, 0) }
    private var presenter: HashContract.Presenter? = null
    /**
     * Holds the ticked hash strings; adding only on toggle keeps it free of duplicates after the
     * initial load.
     */
    private val selectedData by lazy { arrayListOf<String>() }
    private var goodsID = ""

    private var onBlindBoxSelectedCallback: OnBlindBoxSelectedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_blind_box_picker, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        refreshLayout = view.findViewById(R.id.refresh_layout)

        refreshLayout?.run {
            setRefreshHeader(ClassicsHeader(requireContext()))
            setOnRefreshListener { fetchHash() }
        }

        recyclerView.adapter = adapter
        view?.findViewById<ImageView?>(R.id.iv_cancel)?.setOnClickListener { dismiss() }
        view?.findViewById<Button?>(R.id.btn_submit)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                // Submit is refused with an error toast while nothing is ticked, so the callback
                // never receives an empty list.
                if (selectedData.isEmpty()) {
                    showErrorToast("请选择盲盒")
                    return
                }
                // The callback gets selectedData itself, and it runs before dismiss.
                onBlindBoxSelectedCallback?.onBlindBoxSelected(selectedData)
                dismiss()
            }
        })
        presenter = HashPresenter(this)
        arguments?.run {
            goodsID = getString("goodsID", "")
            getStringArrayList("selectedData")?.run {
                // A present but empty list is skipped, leaving selectedData empty.
                if (isNullOrEmpty()) return@run
                selectedData.addAll(this)
                // The preselected hashes are de-duplicated and sorted, so ["b","a","b"] becomes
                // ["a","b"].
                val data = selectedData.toSortedSet().toList()
                selectedData.clear()
                selectedData.addAll(data)
            }
        }
        // This is called after goodsID has been read, so the fetch it starts requests the right
        // goods.
        refreshLayout?.autoRefresh()
        return view
    }

    private fun fetchHash() {
        presenter?.fetchHashList(goodsID)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = dialog?.window?.attributes
        setWindowLayoutParams(params, window)
    }

    /**
     * This gives the dialog a transparent background, the bottom-sheet animation style, bottom
     * gravity and full screen width, which together make it a bottom sheet.
     */
    private fun setWindowLayoutParams(params: WindowManager.LayoutParams?, window: Window?) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setWindowAnimations(com.lanrinex.lib_base.R.style.DYBaseBottomDialogFragment)
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(params)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), com.lanrinex.lib_base.R.style.DYPromptDialog)
    }

    fun setOnBlindBoxSelectedCallback(onBlindBoxSelectedCallback: OnBlindBoxSelectedCallback) {
        this.onBlindBoxSelectedCallback = onBlindBoxSelectedCallback
    }

    override fun bindHashList(data: List<HashBean>?) {
        adapter.setData(data)
        // The refresh indicator is stopped whenever the list call returns.
        refreshLayout?.finishRefresh()
    }

    override fun showMessage(message: String, isError: Boolean) {
        if (isError) showErrorToast(message) else showToast(message)
    }

    private fun showToast(content: String) {
        ToastUtils.setStyle(BlackToastStyle())
        ToastUtils.show(content)
    }

    private fun showErrorToast(content: String) {
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_error)
        ToastUtils.show(content)
    }

    private fun showSuccessToast(content: String) {
        ToastUtils.setView(com.lanrinex.lib_base.R.layout.toast_custom_view_success)
        ToastUtils.show(content)
    }

    override fun onTokenInvalid() {
        // An expired token is handed to AppManager along with the hosting activity.
        AppManager.getInstance().onTokenInvalid(getActivity())
    }

    inner class HashAdapter(itemLayout: Int, itemHeader: Int) : SimpleAdapter<HashBean>(itemLayout, itemHeader) {

        override fun onItemClick(data: HashBean?, position: Int) {
            // A tap on a row with a null or empty hash is ignored; otherwise the hash is removed
            // if present and added if absent, then every row is rebound so its check box reflects
            // the change.
            data?.hash?.run {
                if (isNullOrEmpty()) return@run
                if (selectedData.contains(this)) {
                    selectedData.remove(this)
                } else {
                    selectedData.add(this)
                }
                notifyDataSetChanged()
            }
        }

        override fun convert(holder: SimpleViewHolder?, position: Int, itemData: HashBean?) {
            holder?.setText(R.id.tv_sn, itemData?.sn ?: "--")
            holder?.getView<ImageView>(R.id.iv_check_box)?.run {
                // A row is checked only when its hash is non-empty and found in selectedData; rows
                // without a hash can never appear checked.
                isSelected = if (selectedData.isNullOrEmpty()) false else {
                    itemData?.hash.isNullOrEmpty().run { if (this) false else selectedData.contains(itemData?.hash) }
                }
            }
        }

        override fun bindHeader(headerHolder: SimpleViewHolder?) {}
    }

    /**
     * The selecting screen implements this to receive the ticked hashes when submit succeeds.
     */
    interface OnBlindBoxSelectedCallback {
        fun onBlindBoxSelected(hashData: List<String>)
    }
}
