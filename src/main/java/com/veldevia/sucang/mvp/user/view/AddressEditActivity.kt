/*
 * Lets the user add a new delivery address, edit a stored one or delete it, and passes the entered
 * data to the presenter. The address id from the launching intent picks the mode: a blank id means
 * adding, and any other id makes the presenter fetch the stored address, which bindAddress then
 * puts into the form. Province, city and county are kept as picker entities, set either from the
 * wheel picker through bindCheckedCity or from fetched data, and submitAddress sends their codes.
 * Every text change runs setupSubmitEnable again, so the submit button follows whether the form is
 * complete. When a save or delete succeeds, the presenter calls back, and the screen shows a toast
 * and closes.
 */
package com.veldevia.sucang.mvp.user.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser
import com.veldevia.sucang.R
import com.veldevia.sucang.bean.AddressBean
import com.veldevia.sucang.mvp.user.contract.AddressEditContract
import com.veldevia.sucang.mvp.user.presenter.AddressEditPresenter
import com.veldevia.sucang.widget.MessageDialog
import com.veldevia.sucang.widget.OnClickFastListener
import com.lanrinex.lib_base.ui.BaseActivity
import com.lanrinex.lib_base.utils.ValidatorUtils

class AddressEditActivity : BaseActivity<AddressEditContract.Presenter>(), AddressEditContract.View {

    private var addressPicker: AddressPicker? = null
    private var edName: EditText? = null
    private var edPhone: EditText? = null
    private var tvArea: TextView?  = null
    private var edAddress: EditText? = null
    private var ivSwitch: ImageView?  = null
    private var btnSubmit: Button? = null

    /**
     * Null or blank means add mode, which sets the title, hides the delete button, skips the fetch
     * and submits "0" as the id. Any other value is the id of the address being edited.
     */
    private var addressID: String? = null

    /**
     * 省
     */
    private var province: ProvinceEntity? = null

    /**
     * 市
     */
    private var city: CityEntity? = null

    /**
     * 区县
     */
    private var area: CountyEntity? = null

    companion object {
        /**
         * Passing an empty string opens the screen in add mode, as the address list does. Passing
         * a real id opens it in edit mode.
         */
        fun open(context: Context, addressID: String) {
            val intent = Intent(context, AddressEditActivity::class.java)
            val bundle = Bundle()
            bundle.putString("addressID", addressID)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(this, R.color.white)
    }

    override fun handleIntent(bundle: Bundle?) {
        super.handleIntent(bundle)
        // Falls back to an empty string when the extra is absent. A null bundle leaves the field
        // null, and both cases count as add mode.
        addressID = bundle?.getString("addressID", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_edit)

        // addressID must already be filled in by handleIntent at this point, because the title,
        // the delete button and the fetch below all depend on it.
        if (addressID.isNullOrBlank()) {
            setTitle("添加收货地址", ContextCompat.getColor(this, R.color.black))
        } else {
            setTitle("修改收货地址", ContextCompat.getColor(this, R.color.black))
        }

        if (!addressID.isNullOrBlank()) {
            setRightButtonText("删除", ContextCompat.getColor(this, R.color.color_7f7f7f), object : OnClickFastListener() {
                override fun onFastClick(view: View?) {
                    deleteAddress()
                }
            })
        }

        edName = findViewById(R.id.ed_name)
        edPhone = findViewById(R.id.ed_phone)
        tvArea = findViewById(R.id.tv_area)
        edAddress = findViewById(R.id.ed_address)
        ivSwitch = findViewById(R.id.iv_switch)
        btnSubmit = findViewById(R.id.btn_submit)

        //默认收货地址开关
        ivSwitch?.setOnClickListener {
            // Only the selected state changes here; submitAddress reads it as the default-address
            // flag.
            it.isSelected = !it.isSelected
        }

        //选择地区对话框
        tvArea?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                showAddressPicker()
            }
        })

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setupSubmitEnable()
            }
        }

        edName?.addTextChangedListener(textWatcher)
        edAddress?.addTextChangedListener(textWatcher)
        edPhone?.addTextChangedListener(textWatcher)
        // The area TextView is watched too, so picking a region, which sets its text, also updates
        // the button state.
        tvArea?.addTextChangedListener(textWatcher)

        if (!addressID.isNullOrBlank()) {
            // The result comes back asynchronously through bindAddress, which fills the fields
            // that are already bound above.
            mPresenter?.fetchAddress(addressID!!)
        }

        //提交地址
        btnSubmit?.setOnClickListener(object : OnClickFastListener() {
            override fun onFastClick(view: View?) {
                submitAddress()
            }
        })
    }

    override fun getPresenter(): AddressEditContract.Presenter {
        return AddressEditPresenter(this)
    }

    /**
     * The button is enabled only when the name, detail and area text are non-empty, the phone
     * passes ValidatorUtils.isMobile and all three region entities are set. For example, with a
     * valid name and phone but no region picked, province is null, so the button stays disabled.
     */
    private fun setupSubmitEnable() {
        val name = edName?.text?.toString() ?: ""
        val phone = edPhone?.text?.toString() ?: ""
        val area = tvArea?.text?.toString() ?: ""
        val address = edAddress?.text?.toString() ?: ""
        // Here the local area string is the displayed region text, while this.area is the picked
        // county entity. Both must be present.
        btnSubmit?.isEnabled = (name.isNotEmpty() && ValidatorUtils.isMobile(phone) && province != null && city != null
                && this.area != null && area.isNotEmpty() && address.isNotEmpty())
    }

    private fun showAddressPicker() {
        // One picker is created lazily and reused, but it is set up again on every open.
        if (null == addressPicker) {
            addressPicker = AddressPicker(this)
        }
        addressPicker?.let {

            val provinceField = "id"
            val provinceNameField = "name"
            val provinceChildField = "cities"

            val cityField = "id"
            val cityNameField = "name"
            val cityChildField = "counties"

            val areaField = "id"
            val areaNameField = "name"

            // Maps the keys of the region JSON to the picker's levels: each level uses "id" and
            // "name", and children sit under "cities" and "counties". The ids read this way become
            // the codes that are submitted.
            val builder = AddressJsonParser.Builder()
                    .provinceCodeField(provinceField)
                    .provinceNameField(provinceNameField)
                    .provinceChildField(provinceChildField)
                    .cityCodeField(cityField)
                    .cityNameField(cityNameField)
                    .cityChildField(cityChildField)
                    .countyCodeField(areaField)
                    .countyNameField(areaNameField)
                    .build()
            it.setAddressMode("city.json", 0, builder);

            //默认选中城市：重庆市
            it.setDefaultValue("重庆市", "重庆市", "渝中区")

            //选择省市区完毕回调监听
            it.setOnAddressPickedListener { province, city, county ->
                bindCheckedCity(province, city, county)
            }
            it.titleView.text = "选择地区"
            it.titleView.setTextColor(ContextCompat.getColor(this, R.color.black))
            it.titleView.textSize = 18f

            it.cancelView.setTextColor(ContextCompat.getColor(this, R.color.color_7f7f7f))
            it.cancelView.textSize = 14f

            it.okView.setTextColor(ContextCompat.getColor(this, R.color.color_161616))
            it.okView.textSize = 14f

            it.cityWheelView.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_161616))
            it.cityWheelView.setIndicatorColor(ContextCompat.getColor(this, R.color.color_efebe7))

            it.provinceWheelView.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_161616))
            it.provinceWheelView.setIndicatorColor(ContextCompat.getColor(this, R.color.color_efebe7))

            it.countyWheelView.setSelectedTextColor(ContextCompat.getColor(this, R.color.color_161616))
            it.countyWheelView.setIndicatorColor(ContextCompat.getColor(this, R.color.color_efebe7))

            it.contentView.background = ContextCompat.getDrawable(this, R.drawable.shape_ffffff_top_radius_10)
            it.topLineView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_efebe7))

            // Stops a second show call while the picker is already on screen.
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    /**
     * Stores the entities before setting the text, because the text change triggers
     * setupSubmitEnable, which must see them. Null parts show as empty strings in the joined
     * label.
     */
    private fun bindCheckedCity(province: ProvinceEntity?, city: CityEntity?, county: CountyEntity?) {
        this.province = province
        this.city = city
        this.area = county
        tvArea?.let {
            val provinceName = province?.name ?: ""
            val cityName = city?.name ?: ""
            val areaName = county?.name ?: ""
            it.text = provinceName + cityName + areaName
        }
    }

    /**
     * Each region level is rebuilt only when both its id and its name are non-blank. Otherwise
     * that entity keeps its earlier value and its name adds nothing to the label, so the submit
     * button can stay disabled until a region is picked.
     */
    override fun bindAddress(address: AddressBean?) {
        address?.let {
            val name = address.name ?: ""
            val phone = address.phone ?: ""
            val detail = address.detail ?: ""
            // The server marks a default address with the string "1"; any other value, null
            // included, leaves the switch off.
            val isDefault = "1" == address.isDefault

            var provinceName = ""
            if (!address.provinceId.isNullOrBlank() && !address.province.isNullOrBlank()) {
                val province = ProvinceEntity()
                province.setCode(address.provinceId)
                province.setName(address.province)
                this.province = province
                provinceName = address.province!!
            }

            var cityName = ""
            if (!address.cityId.isNullOrBlank() && !address.city.isNullOrBlank()) {
                val city = CityEntity()
                city.setCode(address.cityId)
                city.setName(address.city)
                this.city = city
                cityName = address.city!!
            }

            var areaName = ""
            if (!address.regionId.isNullOrBlank() && !address.region.isNullOrBlank()) {
                val area = CountyEntity()
                area.setCode(address.regionId)
                area.setName(address.region)
                this.area = area
                areaName = address.region!!
            }

            // The entities are set above before any setText, so the watcher checks run with the
            // regions already present. Each cursor goes to the end of its text.
            edName?.let {
                it.setText(name)
                it.setSelection(name.length)
            }

            edPhone?.let {
                it.setText(phone)
                it.setSelection(phone.length)
            }

            edAddress?.let {
                it.setText(detail)
                it.setSelection(detail.length)
            }

            tvArea?.let {
                it.setText(provinceName + cityName + areaName)
            }

            ivSwitch?.let {
                it.setSelected(isDefault)
            }
        }
    }

    private fun submitAddress() {
        // Missing text or entities become empty strings, but the enable check normally stops a
        // submit with no region picked.
        var name = edName?.let { it.text?.toString() } ?: ""
        val phone = edPhone?.let { it.text?.toString() } ?: ""

        val provinceID = province?.let { it.code } ?: ""
        val cityID = city?.let { it.code } ?: ""
        val areaID = this.area?.let { it.code } ?: ""

        val detail = edAddress?.let { it.text?.toString() } ?: ""

        val isDefault = ivSwitch?.let { it.isSelected } ?: false

        // New addresses are sent with the id "0".
        val submitID = if (addressID.isNullOrBlank()) "0" else addressID!!

        mPresenter?.submitAddress(submitID, name, phone, provinceID, cityID, areaID, detail, isDefault)
    }

    override fun onSubmitAddressSuccess() {
        showSuccessToast("保存地址成功")
        finish()
    }

    private fun deleteAddress() {
        MessageDialog.newInstance()
                .setMessage("是否删除当前地址?")
                .setOnConfirmClickListener(object : MessageDialog.OnConfirmClickListener {
                    override fun onConfirmClick(dialog: MessageDialog?) {
                        // The delete request is sent only after the user confirms in the dialog.
                        if (addressID != null) {
                            mPresenter?.deleteAddress(addressID!!)
                        }
                    }
                })
                .show(supportFragmentManager, "MessageDialog")
    }

    override fun onDeleteSuccess() {
        showSuccessToast("删除地址成功")
        finish()
    }

    override fun onDestroy() {
        // Closes a picker that is still open before the activity goes away, so its window does not
        // outlive the activity.
        addressPicker?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroy()
    }

    override fun getStatusBarColor(): Int {
        return R.color.white
    }

    override fun isDarkModeEnable(): Boolean {
        return true
    }
}
