/*
 * Confirms and submits a disassembly exchange order, with outgoing and incoming goods, using an
 * ExchangeOrderViewModel that holds all order state. The arguments seed the view model and header
 * fields, and an existing order detail can override them. The goods tables and totals are filled
 * only when a sticky EventBus event from HHCreateDisassemblyFragment is delivered while the
 * fragment is resumed. Saving or posting first runs local checks, then hands the order to the view
 * model, whose LiveData reports loading, order numbers and the create result. A flagged result
 * opens a price dialog that can resubmit, and a success opens HHCreateOrderResultFragment and
 * finishes the activity with its result.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.SelectEmployeeOrGroupActivity
import com.ixlevel.checkin.databinding.DetailFormBinding
import com.ixlevel.checkin.enmu.VChType
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.EmployeeOrGroup
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.PTitle
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.manager.LogUploadManager
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog
import com.ixlevel.checkin.view.dialog.ChangeReceiptNumDialog
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.excel.ExcelView
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GetOrderSettingRv
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HHCreateDisassemblySureFragment : BasestFragment() {

    /**
     * Scoped to this fragment with viewModels(), so it survives configuration changes and holds
     * every value sent on submit.
     */
    private val viewModel: ExchangeOrderViewModel by viewModels()
    private lateinit var binding: DetailFormBinding
    /**
     * Lazy, so requireActivity() is called only on first use in initView, after the fragment is
     * attached.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireActivity())
    }
    /**
     * Built on the first openDatePicker call and reused afterwards.
     */
    private var mDatePickerDialog: CustomizeDatePickerDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<DetailFormBinding>(inflater, R.layout.fragment_hhcreate_disassembly_sure,
                container, false)
        return binding.root
    }

    /**
     * Subscribed only between onResume and onPause, so an event posted while paused arrives as a
     * sticky event on the next register.
     */
    override fun onPause() {
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * initData must fill the view model before the listeners and observers that read it are set
     * up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initEvent()
        observeViewModel()
    }

    private fun initData() {
        // getInt returns 0 when the key is absent, so a new order has updateVchCode 0.
        viewModel.vchType = requireArguments().getInt("VChType")
        viewModel.updateVchCode = requireArguments().getInt("VChCode")
        binding.tvTitle.text = "提交" + VChType.getNameById(viewModel.vchType)
        viewModel.bTypeId = requireArguments().getString("BTypeID")
        viewModel.bTypeName = requireArguments().getString("BTypeName")
        viewModel.outKTypeId = requireArguments().getString("StockIDOut")
        viewModel.inKTypeId = requireArguments().getString("StockIDIn")
        // Casting to a non-null ArrayList throws if PTypeOut or PTypeIn is missing from the
        // arguments.
        viewModel.secondPTypeList = requireArguments().getSerializable("PTypeOut") as ArrayList<PType>
        viewModel.firstPTypeList = requireArguments().getSerializable("PTypeIn") as ArrayList<PType>
        val orderSettings = requireArguments().getSerializable("OrderSetting") as GetOrderSettingRv?
        if (orderSettings != null) {
            viewModel.orderSettings = orderSettings
        } else {
            // A null setting shows a toast and finishes the host activity.
            ToastUtils2.showShortToast("单据配置获取失败")
            requireActivity().finish()
        }
        viewModel.exchangeDetail = requireArguments().getSerializable("ExchangeDetailRv") as ExchangeDetailRv?
        viewModel.patrolStoreId = requireArguments().getInt("PATROL_PATROLSTROE_ID")
        viewModel.patrolStoreItemId = requireArguments().getInt("PATROL_ITEM_ID")
        // storeOrderType copies PriceCheckAuth. A value of 1 shows prices in the tables; any other
        // value shows "***".
        viewModel.storeOrderType = viewModel.orderSettings.PriceCheckAuth
        // Defaults to today. fillExchangeDetail replaces this when an existing order detail was
        // passed.
        viewModel.date = DateUtils.getToday()
        binding.tvCreateTime.text = viewModel.date
        binding.tvNum.text = viewModel.orderSettings.OrderNumber
        binding.tvETypeName.text = viewModel.resolveDefaultETypeName(requireContext())
        // When IsPosting is true, a separate posting button tvGz is shown. Otherwise only tvSure
        // remains, and its left corners are rounded so it stands alone.
        if (viewModel.orderSettings.IsPosting)
            binding.tvGz.visibility = View.VISIBLE
        else {
            binding.tvGz.visibility = View.GONE
            binding.tvSure.setLeftBottomCornerEnable(true)
            binding.tvSure.setLeftTopCornerEnable(true)
        }
        // Runs last so the saved order's handler, date and notes override the defaults set above.
        fillExchangeDetail()
    }

    private fun initEvent() {
        binding.labelFirst.setOnClickListener {
            requireActivity().finish()
        }
        binding.rowThird.setOnClickListener {
            // Request 1001. The returned Content is appended to etAddition in onActivityResult.
            startFragmentForResult(Bundle(), HHSMSelectFragment::class.java, 1001)
        }
        binding.imageThird.setOnClickListener {
            // Asks for confirmation before opening the dialog that edits the order number.
            AlertDialog.Builder(requireContext()).run {
                setTitle("确认要修改单据编号？")
                setMessage("是否确认修改")
                setNegativeButton("否", null)
                setPositiveButton("是") { _, _ -> confirmReceiptNumChange() }
                show()
            }
        }
        binding.labelEleventh.setOnClickListener {
            openDatePicker()
        }
        binding.tvSure.setOnClickListener {
            // tvSure saves with isSubmit false and tvGz posts with isSubmit true. Both start
            // without a RemoveCheckFlag.
            validateAndSubmit(false, null)
        }
        binding.tvGz.setOnClickListener {
            validateAndSubmit(true, null)
        }
        binding.nameInput.setOnClickListener {
            // Opens single-choice employee selection for menu 78 with groups disabled. isMyself is
            // set when the cached 78DataAuthority is 0. The result uses request code 1000.
            val employeeIntent = Intent(activity, SelectEmployeeOrGroupActivity::class.java)
            val employeeOrGroup = EmployeeOrGroup().apply {
                isEmployeeMulityChoice = false
                employees = null
                isGroupEnable = false
                isGroupMulitChoice = true
                MenuId = 78
                if (CacheUtils.getInt("78DataAuthority") == 0)
                    isMyself = true
            }
            //进入经手人部门选择
            employeeIntent.run {
                putExtra("notitle", -1)
                putExtra("ISHHORDER", true)
                putExtra("EmployeeOrGroup", employeeOrGroup)
                putExtra("MenuNum", 78)
            }
            requireActivity().startActivityForResult(employeeIntent, 1000)
        }
        binding.codeInput.setOnClickListener {
            // Requests a number for the current type, number and date. The answer arrives through
            // orderNumberLiveData and setOrderNumber.
            viewModel.requestOrderNumber(viewModel.vchType, binding.tvNum.text.toString().trim(), viewModel.date)
        }
    }

    private fun initView() {
        loadingDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Each side's amount sums selectCount × selectPrice × Discount over its goods. For example,
     * one outgoing item at 2 × 10 × 0.9 gives 18, and one incoming item at 3 × 8 × 1 gives 24. The
     * view model total is then 24 − 18 = 6, and discountAmount holds the outgoing 18.
     */
    private fun updateTotals() {
        var outAmount = 0.0
        var inAmount = 0.0
        var outCount = 0.0
        for (pType in viewModel.secondPTypeList) {
            outCount += pType.selectCount
            outAmount += pType.selectCount * pType.selectPrice * pType.Discount
        }
        viewModel.discountAmount = outAmount
        var inCount = 0.0
        for (pType in viewModel.firstPTypeList) {
            inCount += pType.selectCount
            inAmount += pType.selectCount * pType.selectPrice * pType.Discount
        }
        viewModel.total = inAmount - outAmount
        // Quantities always show 4 decimals. Amounts show only when PriceCheckAuth is 1, using the
        // cached DitTotal scale.
        binding.tvQtyOut.text = NumberFormatUtils.formatScale(outCount, 4)
        binding.tvQtyIn.text = NumberFormatUtils.formatScale(inCount, 4)
        if (viewModel.orderSettings.PriceCheckAuth == 1) {
            val dit = MmkvUtils.getInt("DitTotal")
            binding.tvTotalOut.text = NumberFormatUtils.formatScale(outAmount, dit)
            binding.tvTotalIn.text = NumberFormatUtils.formatScale(inAmount, dit)
            val diff = NumberFormatUtils.subtract2(inAmount, outAmount)
            binding.tvHhTotalAmountOrderDetail.text = NumberFormatUtils.formatScale(diff, dit)
        } else {
            binding.tvTotalOut.text = "***"
            binding.tvTotalIn.text = "***"
            binding.tvHhTotalAmountOrderDetail.text = "***"
        }
    }

    /**
     * Runs its checks in order: the replacement-order permission for the chosen date, then a
     * selected handler, then zero prices when posting. removeCheckFlag is null on the first
     * attempt and carries the server's flags when resubmitting from the price dialog.
     */
    private fun validateAndSubmit(isSubmit: Boolean, removeCheckFlag: List<Int>?) {
        if (GoodsFormatUtils.isEmptyValue(viewModel.orderSettings.ReplacementOrderAuth, viewModel.date)) {
            ToastUtils2.showShortToast("你没有补单权限，请修改录单日期")
            return
        }
        if (StringUtils2.isBlank(viewModel.eTypeId)) {
            ToastUtils2.showShortToast("请选择经手人")
            return
        }
        // The zero-price check applies only when posting. Drafts may keep zero prices.
        if (isSubmit) {
            val allPTypeList = ArrayList<PType>()
            allPTypeList.addAll(viewModel.secondPTypeList)
            allPTypeList.addAll(viewModel.firstPTypeList)
            for (P in allPTypeList) {
                //当有一个价格为0，并且是正常商品，并且零售开单权限没打开时，提示修改
                if (P.selectPrice == 0.0 && P.PStatus == 0 &&
                        viewModel.orderSettings.RetailAuth == 0) {
                    ToastUtils2.showShortToast("有价格为0的商品,请修改商品价格")
                    return
                }
            }
        }

        // Number, remark and addition texts are trimmed before the order is built.
        val exchangeOrderIn = viewModel.buildExchangeOrderIn(isSubmit, binding.tvNum.text.toString().trim(),
                binding.etRemark.text.toString().trim(), binding.etAddition.text.toString().trim(), removeCheckFlag)
        viewModel.submitExchangeOrder(exchangeOrderIn)
    }

    private fun handleCreateResult(createBaseObj: CreateBaseObj, isSubmit: Boolean) {
        // An "ok" result with a non-empty RemoveCheckFlag opens the price dialog instead of the
        // result screen. Any other Result text is shown as a toast.
        if ("ok" == createBaseObj.Result) {
            if (createBaseObj.RemoveCheckFlag != null && !createBaseObj.RemoveCheckFlag.isEmpty()) {
                createPriceErrorDialog(createBaseObj, isSubmit)
                        .show(parentFragmentManager.beginTransaction(), "dialog")
            } else {
                startCreateOrderResult(createBaseObj, isSubmit)
            }
        } else {
            ToastUtils.showShort(createBaseObj.Result)
        }
    }

    /**
     * The message inserts Obj into the sentence. On confirm, when CanNext is true, loading is
     * shown and validateAndSubmit runs again with the returned RemoveCheckFlag. When CanNext is
     * false, only Obj is shown.
     */
    private fun createPriceErrorDialog(createBaseObj: CreateBaseObj, isSubmit: Boolean): DialogFragment {
        val priceErrorDialog = CreateOrderPriceErrorDialog(requireActivity(),
                java.lang.String.format("以下商品%s，请确定是否继续？", createBaseObj.Obj))
        priceErrorDialog.setOnSure {
            if (createBaseObj.CanNext) {
                setLoading(true)
                validateAndSubmit(isSubmit, createBaseObj.RemoveCheckFlag)
            } else {
                ToastUtils.showShort(createBaseObj.Obj)
            }
        }
        priceErrorDialog.addPriceList(createBaseObj.CheckPTypeList)
        return priceErrorDialog
    }

    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            setLoading(it)
        }
        viewModel.createResultLiveData.observe(viewLifecycleOwner) { pair ->
            onCreateOrderResult(pair.first, pair.second)
        }
        viewModel.orderNumberLiveData.observe(viewLifecycleOwner) { orderNumber ->
            setOrderNumber(orderNumber)
        }
    }

    private fun fillExchangeDetail() {
        // Runs only when editing an existing order, and copies its handler, date, summary and
        // comment into the view model and the form.
        viewModel.exchangeDetail?.run {
            viewModel.eTypeId = ETypeID
            binding.tvETypeName.text = ETypeName
            viewModel.date = this.Date
            binding.tvCreateTime.text = this.Date
            binding.etRemark.setText(Summary)
            binding.etAddition.setText(Comment)
        }
    }

    /**
     * Row 0 is the header, with numTitle over the goods column. Each following row is one product
     * with ten cells in the same order as the headers.
     */
    private fun fillExcelTable(pTypeList: ArrayList<PType>, excelView: ExcelView, numTitle: String) {
        //设置表格标题
        val ptitleList: MutableList<MutableList<PTitle>> = ArrayList()
        val titles: MutableList<PTitle> = ArrayList()
        titles.add(PTitle(numTitle, ""))
        titles.add(PTitle("数量"))
        titles.add(PTitle("单价"))
        titles.add(PTitle("价格"))
        titles.add(PTitle("编号"))
        titles.add(PTitle("规格"))
        titles.add(PTitle("型号"))
        titles.add(PTitle("条码"))
        titles.add(PTitle("批号"))
        titles.add(PTitle("备注"))
        ptitleList.add(titles)

        // Unit prices use the DitPrice scale and line totals use DitTotal.
        val dit_price = MmkvUtils.getInt("DitPrice")
        val dit_total = MmkvUtils.getInt("DitTotal")
        for (pType in pTypeList) {
            val content: MutableList<PTitle> = ArrayList()
            //设置表格内容
            content.add(PTitle(pType.PFullName, pType.selectUnit))
            content.add(PTitle(GoodsFormatUtils.formatDecimal4(pType.selectCount)))
            content.add(PTitle(if (viewModel.storeOrderType == 1) NumberFormatUtils.formatScale(pType.selectPrice, dit_price) else "***"))
            // The line-total cell shows count × price × discount and also carries the discount,
            // PStatus and undiscounted count × price. With storeOrderType other than 1, its text
            // is masked as "***".
            content.add(PTitle(if (viewModel.storeOrderType == 1) NumberFormatUtils.formatScale(NumberFormatUtils.multiplyAll(pType.selectCount, pType.selectPrice, pType.Discount), dit_total) else "***", pType.Discount.toDouble(), pType.PStatus, NumberFormatUtils.multiply2(pType.selectCount, pType.selectPrice)))
            content.add(PTitle(pType.PUserCode))
            content.add(PTitle(pType.Standard))
            content.add(PTitle(pType.Type))
            content.add(PTitle(pType.BarCode))
            content.add(PTitle(pType.JobNumber))
            content.add(PTitle(pType.remark))
            ptitleList.add(content)
        }
        excelView.setAdapter(ptitleList)
    }

    private fun openDatePicker() {
        // Reopening keeps the same dialog and only resets it to the current date.
        if (mDatePickerDialog == null) {
            //进入日期选择
            mDatePickerDialog = CustomizeDatePickerDialog(activity, viewModel.date)
            // A picked date is stored and shown, then a new order number is requested for that
            // date.
            mDatePickerDialog!!.setOnDateSelectedListener { data ->
                viewModel.date = data
                binding.tvCreateTime.text = data
                viewModel.requestOrderNumber(viewModel.vchType, binding.tvNum.text.toString().trim(), viewModel.date)
            }
        } else {
            mDatePickerDialog!!.updateTime(viewModel.date)
        }
        if (mDatePickerDialog != null)
            mDatePickerDialog!!.show()
    }

    private fun confirmReceiptNumChange() {
        // The dialog is prefilled with the current number. Submit replaces tvNum, and cancel
        // leaves it unchanged.
        val dialog = ChangeReceiptNumDialog(requireActivity())
        dialog.show()
        dialog.setOnClickCompleteListener(object : ChangeReceiptNumDialog.OnClickCompleteListener {
            override fun onClickSubmitCompleteData(content: String) {
                binding.tvNum.text = content
            }

            override fun onClickCancel() {}
        })
        dialog.setText(binding.tvNum.text.toString())
    }

    private fun startCreateOrderResult(createBaseObj: CreateBaseObj, isSubmit: Boolean) {
        val number = binding.tvNum.text.toString().trim()
        // Logs a posted bill only when posting and Obj is not "草稿". Every other case is logged as
        // a draft.
        if (isSubmit && createBaseObj.Obj != "草稿")
            LogUploadManager.getInstance()
                    .postBill(VChType2.getTypeNameById(createBaseObj.VchType), number)
        else
            LogUploadManager.getInstance()
                    .saveDraft(VChType2.getTypeNameById(createBaseObj.VchType), number)

        // Passes the create result, the BType id and name, and the shown number to the result
        // screen.
        val resultIntent = Bundle().apply {
            putBoolean("IsGZ", isSubmit)
            putString("Result", createBaseObj.result)
            putString("Obj", createBaseObj.Obj)
            putInt("VchCode", createBaseObj.VchCode)
            putInt("VchType", createBaseObj.VchType)
            putInt("PrintAuth", createBaseObj.PrintAuth)
            putString("BTypeID", viewModel.bTypeId)
            putString("BTypeName", viewModel.bTypeName)
            putString(HHCreateOrderResultFragment.NUMBER_ARG_KEY, number)
        }
        startFragmentForResult(resultIntent, HHCreateOrderResultFragment::class.java, object : BasestFragment.OnResultOKListener {
            // When the result screen returns OK, adds the patrol item id, passes the data on as
            // this fragment's result, and closes the activity.
            override fun onResultOK(data: Intent) {
                data.putExtra("PATROL_ITEM_ID", viewModel.patrolStoreItemId)
                setResult(data)
                requireActivity().finish()
            }
        })
    }

    /**
     * Called by the globalLoading observer and by the price dialog before resubmitting.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * Sticky and on the main thread, so goods posted before this fragment resumed are still
     * delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getMessage(data: EventData<ArrayList<*>>?) {
        // Ignores events whose key is not HHCreateDisassemblyFragment's class name.
        if (data == null || data.key != HHCreateDisassemblyFragment::class.java.name) {
            return
        }
        // Removing the sticky event stops it from being delivered again on the next onResume.
        EventBus.getDefault().removeStickyEvent(data)
        // Expects two lists: index 0 holds the outgoing goods and index 1 the incoming goods.
        // Tables are filled before totals are computed.
        val pTypeList = data.data as ArrayList<ArrayList<PType>>
        viewModel.secondPTypeList = pTypeList[0]
        viewModel.firstPTypeList = pTypeList[1]
        fillExcelTable(viewModel.secondPTypeList, binding.excel1, "出库商品")
        fillExcelTable(viewModel.firstPTypeList, binding.excel2, "入库商品")
        updateTotals()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results carry no data and are ignored.
        if (data == null) return
        if (requestCode == 1000) {
            val EmployeeOrGroup = data.getSerializableExtra("EmployeeOrGroup") as EmployeeOrGroup
            //非空判断
            if (!ListUtils.isEmpty(EmployeeOrGroup.employees)) {
                //获取选择的一个员工
                val mEmployee = EmployeeOrGroup.employees[0]
                viewModel.eTypeId = mEmployee.ETypeID
                //显示员工姓名
                binding.tvETypeName.text = mEmployee.Name
            }
        }
        if (requestCode == 1001) {
            // Appends the selected text rather than replacing the addition field.
            val content = data.getStringExtra("Content")
            binding.etAddition.append(content)
        }
    }

    /**
     * Called from the orderNumberLiveData observer.
     */
    fun setOrderNumber(num: String) {
        binding.tvNum.text = num
    }

    /**
     * Called from the createResultLiveData observer with the result and whether it was a posting.
     */
    fun onCreateOrderResult(result: CreateBaseObj, isSubmit: Boolean) {
        handleCreateResult(result, isSubmit)
    }

    companion object
}
