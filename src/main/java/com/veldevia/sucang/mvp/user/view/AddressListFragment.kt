/*
 * Shows the user's saved addresses in a list built on BaseListFragment, with load-more turned off.
 * Every onStart asks the refresh layout to auto-refresh. onRequest ignores the page number and
 * asks the presenter for the whole list. The presenter returns the rows through bindAddressList,
 * which passes them to loadData. Each row shows the address fields and a default badge, and its
 * edit icon opens AddressEditActivity for that address.
 */
package com.veldevia.sucang.mvp.user.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevia.sucang.R
import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.mvp.user.contract.AddressListContract
import com.veldevia.sucang.mvp.user.presenter.AddressListPresenter
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseListFragment
import com.lanrinex.lib_base.ui.adapter.SimpleAdapter
import com.lanrinex.lib_base.utils.DimensionUtils
import com.lanrinex.lib_base.widget.DividerDecoration

class AddressListFragment : BaseListFragment<AddressBean, AddressListContract.Presenter>(),
    AddressListContract.View {

    companion object {
        fun newInstance() = AddressListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun getItemLayout(): Int = R.layout.item_address

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val color = ContextCompat.getColor(requireContext(), com.lanrinex.lib_base.R.color.dy_base_color_transparent)
        val space = DimensionUtils.dp2px(context, 10)
        return DividerDecoration(color, space)
    }

    override fun isSupportLoadMore(): Boolean = false

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so the list is requested again whenever
        // the fragment becomes visible, such as after returning from the edit screen.
        mRefreshLayout?.autoRefresh()
    }

    override fun getPresenter(): AddressListContract.Presenter {
        return AddressListPresenter(this)
    }

    override fun onRequest(page: Int) {
        mPresenter?.fetchAddressList()
    }

    override fun bindAddressList(data: List<AddressBean>?) {
        loadData(data)
    }

    /**
     * Tapping a row does nothing; editing is reached only through the edit icon bound in convert.
     */
    override fun onItemClick(data: AddressBean, position: Int) {}

    override fun convert(holder: SimpleAdapter.SimpleViewHolder?, position: Int, itemData: AddressBean?) {
        holder?.setText(R.id.tv_address, itemData?.detail ?: "")
        // The three parts are joined with no separator, and a null part becomes empty, so province
        // "A", city null and region "C" show as "AC".
        holder?.setText(R.id.tv_area, "${itemData?.province ?: ""}${itemData?.city ?: ""}${itemData?.region ?: ""}")
        holder?.setText(R.id.tv_name, itemData?.name ?: "")
        holder?.setText(R.id.tv_phone, itemData?.phone ?: "")
        val tvDef = holder?.getView<TextView?>(R.id.tv_def)
        // The badge shows only when isDefault is exactly the string "1"; null, "0" or any other
        // value hides it.
        tvDef?.visibility = if ("1" == itemData?.isDefault) View.VISIBLE else View.GONE
        holder?.getView<ImageView?>(R.id.iv_edit)?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View) {
                // A null addressId is passed to the edit screen as an empty string.
                AddressEditActivity.open(requireContext(), itemData?.addressId ?: "")
            }
        })
    }
}
