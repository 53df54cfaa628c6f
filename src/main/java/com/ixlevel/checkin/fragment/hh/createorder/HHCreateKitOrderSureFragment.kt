/*
 * Final confirmation screen for a kit order. It receives the suite products and their detail lines
 * through a sticky EventBus event, shows both in ExcelView tables, and totals the suite lines
 * minus a typed-in discount. The user can pick the handler, dates, addition text and accounts;
 * picks come back through child fragments keyed by request codes. submitOrder builds a
 * CreateHH_TJSaleOrderIN from that shared state and hands it to CreateBillPresenter, which calls
 * back into setLoading, showError and showCreateResult. onViewCreated runs initData before
 * initEvent, and the EventBus subscription only exists between onResume and onPause.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback2.CreateBillView
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.Account
import com.ixlevel.checkin.entity.hh.OrderUpdateData
import com.ixlevel.checkin.entity.hh.PTitle
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment
import com.ixlevel.checkin.presenter.handheld.CreateBillPresenter
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.add2
import com.ixlevel.checkin.utils.multiply2
import com.ixlevel.checkin.utils.multiplyAll
import com.ixlevel.checkin.utils.subtract2
import com.ixlevel.checkin.utils.ui.formatPrice
import com.ixlevel.checkin.utils.ui.formatTotal
import com.ixlevel.checkin.utils.ui.formatTotalAlways
import com.ixlevel.checkin.utils.ui.keep4DecimalString
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.excel.ExcelView
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.CreateHH_TJSaleOrderIN
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import com.ixlevel.checkin.vo.`in`.SuiteProductDetial
import com.coorchice.library.SuperTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手持-创建套件单据
 */
class HHCreateKitOrderSureFragment : BasestFragment(), CreateBillView {
    /**
     * Read from the "VChType" argument. It decides which optional rows are shown and is sent both
     * to order-number loading and to the submitted order.
     */
    private var vchType = 0
    /**
     * Taken from the "VChCode" argument and sent unchanged as UpdateVchCode on submit.
     */
    private var vchCode = 0
    private var bTypeId = ""
    private var kTypeId = ""
    /**
     * Assigned in initData, so any use before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderSettings: GetOrderSettingRv
    /**
     * Subtracted from the suite total in updateTotals and sent as YouHui; it comes from the et_yh
     * field or from the update data.
     */
    private var discountAmount = 0.0
    /**
     * Recomputed from scratch by every updateTotals call; submitOrder sends whatever value the
     * last call left here.
     */
    private var total = 0.0
    /**
     * The three request codes only tell the child-fragment results apart in onActivityResult.
     */
    private val eTypeRequestCode = 1001
    private val additionRequestCode = 1002
    private val accountRequestCode = 1003
    private var createTime = DateUtils.getToday()
    private var deliveryTime = DateUtils.getToday()
    /**
     * Starts as the account list from the order settings and is replaced wholesale by the account
     * selector's result.
     */
    private var accounts = arrayListOf<Account>()
    private var eTypeId = ""
    /**
     * Passed to formatPrice and formatTotal, which decide how amounts are shown.
     */
    private var priceCheckAuth = 1
    /**
     * Filled by getMessage; only these lines feed the totals and the zero-price check at posting
     * time.
     */
    private var suiteProducts = arrayListOf<PType>()
    /**
     * Also filled by getMessage; these lines are only displayed and submitted, never totalled.
     */
    private var productDetails = arrayListOf<PType>()
    /**
     * Builds a header row, with prefix as the first column title, then one row per good in the
     * same column order; a row built in a different order would land under the wrong headers.
     */
    private fun fillExcel(
        goods: ArrayList<PType>,
        excelView: ExcelView,
        prefix: String
    ) {
        val result = arrayListOf<List<PTitle>>()
        val int = arrayListOf<PTitle>()
        int.add(PTitle(prefix, ""))
        int.add(PTitle("数量"))
        int.add(PTitle("单价"))
        int.add(PTitle("价格"))
        int.add(PTitle("编号"))
        int.add(PTitle("规格"))
        int.add(PTitle("型号"))
        int.add(PTitle("条码"))
        int.add(PTitle("备注"))
        result.add(int)
        goods.forEach {
            val data = arrayListOf<PTitle>()
            data.add(PTitle(it.PFullName, it.selectUnit))
            data.add(PTitle(GoodsFormatUtils.formatDecimal4(it.selectCount)))
            data.add(PTitle(formatPrice(it.selectPrice, priceCheckAuth)))
            // The price cell holds the formatted discounted total plus Discount, PStatus and the
            // undiscounted amount. For example, count 2, price 10 and discount 0.9 show 18 and
            // carry 20.
            data.add(
                PTitle(
                    formatTotal(
                        multiplyAll(it.selectCount, it.selectPrice, it.Discount),
                        priceCheckAuth
                    ),
                    it.Discount,
                    it.PStatus,
                    multiply2(it.selectCount, it.selectPrice)
                )
            )
            data.add(PTitle(it.PUserCode))
            data.add(PTitle(it.Standard))
            data.add(PTitle(it.Type))
            data.add(PTitle(it.BarCode))
            data.add(PTitle(it.remark))
            result.add(data)
        }
        // Passes the whole row list, header first, to the view in one call.
        excelView.setAdapter(result)
    }

    /**
     * Each picker is built on first use and then kept, so later opens reuse the same dialog.
     */
    private var createTimePicker: CustomizeDatePickerDialog? = null
    private var deliveryTimePicker: CustomizeDatePickerDialog? = null

    /**
     * The first call builds the dialog and its listener; later calls only reset it to the current
     * createTime before showing it.
     */
    private fun showCreateTimePicker() {
        var picker = createTimePicker
        if (picker == null) {
            picker = CustomizeDatePickerDialog(activity, createTime)
            picker?.setOnDateSelectedListener(object : CustomizeDatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(time: String) {
                    createTime = time
                    requireView().findViewById<TextView>(R.id.tv_create_time).text = createTime
                    val tvNum = requireView().findViewById<TextView>(R.id.tv_num)
                    // After a date change the presenter is asked for an order number, given the
                    // type, the number now shown and the new date.
                    presenter.loadOrderNumber(vchType, tvNum.text.toString(), createTime)
                }
            })
            createTimePicker = picker
        } else {
            picker.updateTime(createTime)
        }
        picker?.show()
    }

    /**
     * Same reuse pattern as the creation-date picker, but a selection only updates deliveryTime
     * and its label.
     */
    private fun showDeliveryTimePicker() {
        var picker = deliveryTimePicker
        if (picker == null) {
            picker = CustomizeDatePickerDialog(activity, deliveryTime)
            picker?.setOnDateSelectedListener(object : CustomizeDatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(time: String) {
                    deliveryTime = time
                    requireView().findViewById<TextView>(R.id.tv_delivery_date).text = deliveryTime
                }
            })
            deliveryTimePicker = picker
        } else {
            picker.updateTime(deliveryTime)
        }
        picker?.show()
    }

    /**
     * 获取套件单据明细
     */
    private fun buildSuiteDetails(list: ArrayList<PType>): java.util.ArrayList<SuiteProductDetial> {
        val result = arrayListOf<SuiteProductDetial>()
        list.forEach {
            val detial = SuiteProductDetial()
            detial.Unit1 = it.selectUnit
            detial.Unit = it.selectUnitID
            detial.PUserCode = it.PUserCode
            detial.PFullName = it.PFullName
            detial.KTypeID = it.selectStockID
            detial.PTypeID = it.PTypeID
            detial.IsTypeID = it.ParID
            detial.Qty = it.selectCount
            detial.Discount = it.Discount
            detial.DiscountPrice = it.selectPrice * it.Discount
            detial.Price = it.selectPrice
            detial.Total = it.selectCount * it.selectPrice
            detial.DisCountTotal = it.Discount * it.selectPrice * it.selectCount
            detial.PStatus = it.PStatus
            detial.CostMode = it.CostMode
            detial.JobNumber = it.JobNumber
            detial.OutFactoryDate = it.OutFactoryDate
            detial.GoodsOrder = it.GoodsOrder
            detial.UsefulEndDate = it.UsefulEndDate
            detial.GoodPrice = it.GoodPrice
            detial.GoodPrice = it.GoodPrice
            detial.URate = it.selectURate
            detial.BarCode = it.BarCode
            detial.Comment = it.remark
            detial.GoodsBatchID = it.GoodsBatchID
            detial.GoodsOrderID = it.GoodsOrderID
            detial.PTypeType = it.PTypeType
            detial.DDVchCode = it.DDVchCode
            detial.DDOrderCode = it.DDOrderCode
            detial.DDVchType = it.DDVchType
            detial.OrderPDlyCode = it.PDlyOrder
            result.add(detial)
        }
        return result
    }

    /**
     * Reads the launch arguments, fills the header fields and picks the default handler. When
     * update data is present, it also restores the saved values over those defaults.
     */
    private fun initData() {
        val arguments = requireArguments()
        vchType = arguments.getInt("VChType")
        vchCode = arguments.getInt("VChCode")
        bTypeId = arguments.getString("BTypeID").toString()
        kTypeId = arguments.getString("KTypeID").toString()

        // The "OrderSetting" argument must be present and of this type, or the cast fails before
        // any view is filled.
        orderSettings = arguments.getSerializable("OrderSetting") as GetOrderSettingRv
        // A null result means there is no earlier order to restore, and the defaults below stay.
        val updateData = arguments.getSerializable("OrderUpdateData") as OrderUpdateData?
        accounts = orderSettings.AccountList as ArrayList<Account>

        priceCheckAuth = orderSettings.PriceCheckAuth

        requireView().findViewById<TextView>(R.id.tv_title).text =
            "提交${VChType2.getTypeNameById(vchType)}"

        requireView().findViewById<TextView>(R.id.tv_num).text = orderSettings.OrderNumber
        requireView().findViewById<TextView>(R.id.tv_create_time).text = createTime
        requireView().findViewById<TextView>(R.id.tv_delivery_date).text = deliveryTime

        val tvEtypeName = requireView().findViewById<TextView>(R.id.tv_eType_name)

        // resolveDefaultEType also sets eTypeId as a side effect; it returns the name to show.
        tvEtypeName.text = resolveDefaultEType(orderSettings)

        // When posting is allowed, the tv_gz button is shown. Otherwise it is hidden and tv_sure
        // gets its left corners enabled.
        if (orderSettings.IsPosting) {
            requireView().findViewById<View>(R.id.tv_gz).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.tv_gz).visibility = View.GONE
            val tvSure = requireView().findViewById<SuperTextView>(R.id.tv_sure)
            tvSure.setLeftBottomCornerEnable(true)
            tvSure.setLeftTopCornerEnable(true)
        }

        // The discount row is only made visible for ZHTJXSD; for other types et_yh stays at its
        // layout default.
        if (vchType == VChType2.ZHTJXSD.id) {
            requireView().findViewById<LinearLayout>(R.id.ll_yh).visibility = View.VISIBLE
        }

        // For ZHTJXSDD, the confirm text is changed and the delivery-date row is shown.
        if (vchType == VChType2.ZHTJXSDD.id) {
            requireView().findViewById<SuperTextView>(R.id.tv_sure).text = "提交"
            requireView().findViewById<RelativeLayout>(R.id.rl_tv_delivery_date).visibility =
                View.VISIBLE
        }

        //修改的时候需要重新置入值
        if (updateData != null) {
            // Restores the saved values over the defaults set above, including the handler ID and
            // name.
            discountAmount = updateData.yh
            eTypeId = updateData.ETypeID
            tvEtypeName.text = updateData.ETypeName
            deliveryTime = updateData.deliveryTime
            requireView().findViewById<TextView>(R.id.tv_delivery_date).text = deliveryTime
            createTime = updateData.createTime
            requireView().findViewById<TextView>(R.id.tv_create_time).text = createTime
            requireView().findViewById<EditText>(R.id.et_remark).setText(updateData.zy)
            requireView().findViewById<EditText>(R.id.et_addition).setText(updateData.sm)
            // For each saved account, every settings account with the same ATypeID takes its
            // Total. Settings accounts without a match keep their Total, and saved accounts
            // without a match are not added.
            updateData.accounts.forEach { accountThis ->
                accounts.forEach { accountOld ->
                    if (accountThis.ATypeID == accountOld.ATypeID) {
                        accountOld.Total = accountThis.Total
                    }
                }
            }
            // Runs with whatever suiteProducts holds now; getMessage calls updateTotals again once
            // the lines arrive.
            updateTotals()
            updateReceiveSum()
        }
    }

    /**
     * Wires every click and text handler; it needs the inflated view, so it runs after initData in
     * onViewCreated.
     */
    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_eType).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("Stop", 1)
            startFragmentForResult(bundle, HHETypeSelectFragment::class.java, eTypeRequestCode)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_create_time).setOnClickListener {
            showCreateTimePicker()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_tv_delivery_date).setOnClickListener {
            showDeliveryTimePicker()
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_sm).setOnClickListener {
            startFragmentForResult(HHSMSelectFragment::class.java, additionRequestCode)
        }

        requireView().findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            val tvNum = requireView().findViewById<TextView>(R.id.tv_num)
            presenter.loadOrderNumber(vchType, tvNum.text.toString(), createTime)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_account).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("VChType", vchType)
            // The current list goes to the selector, and its result replaces accounts in
            // onActivityResult.
            bundle.putSerializable("Account", accounts)
            startFragmentForResult(bundle, HHAccountSelectFragment::class.java, accountRequestCode)
        }

        // The discount is reparsed on every edit. Empty or non-numeric text such as "-" throws
        // NumberFormatException and counts as 0.0, while "12." parses as 12.0.
        requireView().findViewById<EditText>(R.id.et_yh).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                try {
                    discountAmount = s.toString().toDouble()
                } catch (e: NumberFormatException) {
                    discountAmount = 0.0
                }

                updateTotals()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // tv_sure submits without posting, and tv_gz submits with posting set.
        requireView().findViewById<SuperTextView>(R.id.tv_sure).setOnClickListener {
            submitOrder(false)
        }
        requireView().findViewById<SuperTextView>(R.id.tv_gz).setOnClickListener {
            submitOrder(true)
        }
    }

    /**
     * Adds each account's Total with add2; an empty list shows formatTotalAlways of 0.0.
     */
    private fun updateReceiveSum() {
        val size = accounts.size
        var sum = 0.0
        for (i in 0 until size) {
            sum = add2(sum, accounts[i].Total)
        }
        requireView().findViewById<TextView>(R.id.tv_receive_sum).text = formatTotalAlways(sum)
    }

    private fun updateTotals() {
        //所有商品品种
        val goods = suiteProducts
        var totalCount = 0.0
        total = 0.0
        //合计商品
        for (p in goods) {
            totalCount = add2(totalCount, p.selectCount)
            total = add2(total, multiplyAll(p.selectPrice, p.selectCount, p.Discount))
        }

        total = subtract2(total, discountAmount)
        // The kind count is the number of suite lines, not the sum of their quantities.
        val typeCount = goods.size
        requireView().findViewById<TextView>(R.id.tv_type_count).text = "${typeCount}种"
        requireView().findViewById<TextView>(R.id.tv_count).text = totalCount.keep4DecimalString()
        requireView().findViewById<TextView>(R.id.tv_total).text = total.let {
            formatTotal(
                it,
                priceCheckAuth
            )
        }
        requireView().findViewById<TextView>(R.id.tv_top_total).text = total.let {
            formatTotal(
                it,
                priceCheckAuth
            )
        }
    }

    /**
     * A submission needs a non-blank eTypeId. When posting, a suite line with price 0.0 and
     * PStatus 0 stops it if RetailAuth is 0; otherwise the request is built from the current
     * fields.
     */
    private fun submitOrder(isGz: Boolean) {
        if (StringUtils2.isBlank(eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人")
            return
        }
        if (isGz) {
            for (p in suiteProducts) {
                if (p.selectPrice == 0.0 && p.PStatus == 0) {
                    if (orderSettings.RetailAuth == 0) {
                        ToastUtils2.showShortToast("有价格为0的商品,请修改商品价格")
                        return
                    }
                }
            }
        }
        val hh_tjSaleOrderIN = CreateHH_TJSaleOrderIN()
        hh_tjSaleOrderIN.VchType = vchType
        // The number is read from tv_num, so a refreshed or reloaded number is the one sent.
        hh_tjSaleOrderIN.Number = requireView().findViewById<TextView>(R.id.tv_num).text.toString()
        hh_tjSaleOrderIN.ETypeID = eTypeId
        hh_tjSaleOrderIN.BTypeID = bTypeId
        hh_tjSaleOrderIN.KTypeID = kTypeId
        hh_tjSaleOrderIN.Summary = requireView().findViewById<EditText>(R.id.et_remark).text.toString()
        hh_tjSaleOrderIN.Comment = requireView().findViewById<EditText>(R.id.et_addition).text.toString()
        hh_tjSaleOrderIN.IsGuoZhang = isGz
        // Sent as last computed; a discount change always triggers updateTotals first.
        hh_tjSaleOrderIN.Total = total
        hh_tjSaleOrderIN.YouHui = discountAmount
        hh_tjSaleOrderIN.Date = createTime
        hh_tjSaleOrderIN.DeliveryTime = deliveryTime
        hh_tjSaleOrderIN.UpdateVchCode = vchCode
        hh_tjSaleOrderIN.AccountList = accounts
        //套件
        hh_tjSaleOrderIN.SuiteList = buildSuiteDetails(suiteProducts)
        //明细
        hh_tjSaleOrderIN.ProductDetailList = buildSuiteDetails(productDetails)
        // The result comes back through showCreateResult, with setLoading around the call.
        presenter.createSaleOrder(hh_tjSaleOrderIN)
    }

    /**
     * Priority order: the saved handheld default (name and ID both non-blank), then DefaultInput
     * with DefaultInputName, then the cached ETypeID with the cached employee's name. With none of
     * these, it returns "" and leaves eTypeId unchanged.
     */
    private fun resolveDefaultEType(rv: GetOrderSettingRv): String {
        var name = ""
        val filterDialog = FilterDialog(requireActivity(), "hhDefaultSetting")
        val settingEtypeName = filterDialog.getObject("ETypeName", String::class.java)
        val settingEtypeId = filterDialog.getObject("ETypeID", String::class.java)
        val defaultInput = rv.DefaultInput
        val defaultInputName = rv.DefaultInputName
        if (!StringUtils2.isBlank(settingEtypeName) && !StringUtils2.isBlank(settingEtypeId)) {
            eTypeId = settingEtypeId
            name = settingEtypeName
        } else if (!StringUtils2.isBlank(defaultInput) && !StringUtils2.isBlank(defaultInputName)) {
            eTypeId = defaultInput!!
            name = defaultInputName
        } else {
            // This local shadows the field, so the field is written through this.eTypeId below.
            val eTypeId = CacheUtils.getString("ETypeID")
            // A cached value equal to "00000" is skipped, leaving the name empty and eTypeId
            // untouched.
            if ("00000" != eTypeId) {
                this.eTypeId = eTypeId
                val employee = CacheUtils.getEmployee()
                name = employee.Name
            }
        }
        return name
    }

    /**
     * Created on first use with this fragment as its view.
     */
    private val presenter: CreateBillPresenter by lazy {
        CreateBillPresenter(
            this@HHCreateKitOrderSureFragment
        )
    }

    /**
     * Built on first use; requireContext means the fragment must be attached by then.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(
            requireContext(),
            false
        )
    }

    /**
     * Called by the presenter to show or hide the blocking dialog around requests.
     */
    override fun setLoading(toShow: Boolean) {
        if (toShow) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * The presenter's string is written straight into the order-number field, replacing the number
     * that was shown.
     */
    override fun showError(num: String) {
        val tvNum = requireView().findViewById<TextView>(R.id.tv_num)
        tvNum.text = num
    }

    /**
     * Because the event is sticky, one posted before onResume registers is still delivered on
     * registration. MAIN delivery is required because the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMessage(eventData: EventData<ArrayList<ArrayList<PType>>>) {
        //如果不是需要处理的消息，则不处理
        if (eventData.key != HHCreateKitOrderFragment::class.java.name) {
            // Events carrying this payload type but a different key are left for other
            // subscribers.
            return
        }
        //一般接收到消息后，就要把消息消费掉
        EventBus.getDefault().removeStickyEvent(eventData)
        // The list needs at least two entries, suites at index 0 and details at index 1, or
        // indexing throws.
        val data = eventData.data

        //套件产品
        suiteProducts = data[0]

        //明细
        productDetails = data[1]

        val suites = suiteProducts
        fillExcel(suites, requireView().findViewById(R.id.excel1), "套件产品")

        val details = productDetails
        fillExcel(details, requireView().findViewById(R.id.excel2), "套件明细")

        // Totals are recomputed only after both lists and tables are in place.
        updateTotals()
    }

    /**
     * Packs the presenter's result into a bundle and opens the result screen. When that screen
     * returns OK, the data gets PATROL_ITEM_ID 0, is passed back as this fragment's result and the
     * activity finishes.
     */
    override fun showCreateResult(result: CreateBaseObj, isGZ: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("IsGZ", isGZ)
        bundle.putString("Result", result.result)
        bundle.putString("Obj", result.Obj)
        bundle.putInt("VchCode", result.VchCode)
        bundle.putInt("VchType", result.VchType)
        bundle.putInt("PrintAuth", result.PrintAuth)
        // This passes the number shown in tv_num, which is the number that was submitted.
        bundle.putString(
            HHCreateOrderResultFragment.NUMBER_ARG_KEY,
            requireView().findViewById<TextView>(R.id.tv_num).text.toString()
        )
        startFragmentForResult(
            bundle,
            HHCreateOrderResultFragment::class.java,
            object : BasestFragment.OnResultOKListener {
                override fun onResultOK(data: Intent) {
                    data.putExtra("PATROL_ITEM_ID", 0)
                    setResult(data)
                    activity!!.finish()
                }
            })
    }

    /**
     * A null intent is ignored for all three request codes, so earlier values stay.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data == null){
            return
        }
        when (requestCode) {
            eTypeRequestCode -> {
                val etypeId = data.getStringExtra("ETypeID")
                val name = data.getStringExtra("EFullName")
                // A missing ID becomes "", which makes the next submit ask for a handler again.
                eTypeId = etypeId ?: ""
                requireView().findViewById<TextView>(R.id.tv_eType_name).text = name
            }
            additionRequestCode -> {
                val additionStr = data.getStringExtra("Content")
                // The returned text is appended, so several picks build up in the field.
                requireView().findViewById<EditText>(R.id.et_addition).append(additionStr)
            }
            accountRequestCode -> {
                val accountsThis = data.getSerializableExtra("Account") as ArrayList<Account>?
                accounts = accountsThis!!
                updateReceiveSum()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_hh_create_order_sure, container, false)
    }

    override fun onPause() {
        // Events posted while paused stay sticky and are delivered on the next register.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so getMessage never runs before onViewCreated has filled
        // the view.
        EventBus.getDefault().register(this)
        //把第二页传过来的商品套件拿到
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first because resolveDefaultEType and the update-data branch set
        // eTypeId and the labels that the handlers later read.
        initData()
        initEvent()
    }
}
