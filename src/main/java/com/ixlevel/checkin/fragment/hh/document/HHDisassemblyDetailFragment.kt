/*
 * Displays one exchange voucher with its outgoing and incoming product lists, and offers the
 * actions its permissions allow: audit, posting, edit, reopen, delete, red flush and print.
 * onViewCreated reads the arguments in initData, hands the voucher code to HhDocumentViewModel and
 * starts loading, then wires the clicks and subscribes handlers to the view model's results.
 * bindDetail keeps each loaded ExchangeDetailRv in detail, and every later action reads that
 * field, so actions do nothing or send nulls until the first load arrives. operationType and
 * removeCheckFlags carry state from a user action to the view model result it triggers.
 */
package com.ixlevel.checkin.fragment.hh.document

import com.blankj.utilcode.util.ConvertUtils
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter
import com.ixlevel.checkin.databinding.ExcelReportBinding
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.fmcg.Store
import com.ixlevel.checkin.entity.hh.PList
import com.ixlevel.checkin.entity.hh.PTitle
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment
import com.ixlevel.checkin.fragment.hh.createorder.CreateOrderPriceErrorDialog
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateDisassemblyFragment
import com.ixlevel.checkin.manager.LogUploadManager
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.DensityUtils
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NetworkUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.StringUtils2
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.OrderPopupWindow
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.excel.ExcelView
import com.ixlevel.checkin.vo.`in`.CreateBaseObj
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.out.AuditingOut
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import org.greenrobot.eventbus.EventBus

class HHDisassemblyDetailFragment : HHOrderDetailBaseFragment() {
    private val viewModel: HhDocumentViewModel by viewModels()
    /**
     * Comes from the arguments; only when true does bindDetail show the audit button, and
     * setGzVisible keeps the posting button hidden while it is true.
     */
    private var isAudit = false
    /**
     * Copy of ICanDo from the last detail, sent unchanged as the action code when approving.
     */
    private var canDo = 0
    private var vchType = 0
    private lateinit var binding: ExcelReportBinding
    /**
     * Set to 1 for reopening and 2 for editing just before fetchPTypeDetails, then forwarded as
     * "Type" to the create screen when the product lists come back.
     */
    private var operationType = 0
    private var detail: ExchangeDetailRv? = null
    private var priceCheckAuth = 0 // 0不检查 1检查
    private var outMoney = 0.0
    /**
     * A single reused instance whose fields are overwritten from the detail on every bind.
     */
    private val store = Store()
    /**
     * When true, bindDetail leaves out the reopen menu entry and hides the edit button.
     */
    private var hideAgain = false
    private var patrolStoreId = 0
    /**
     * Created on first use with the host activity; global loading, setRefreshing2 and print mode
     * all show and dismiss this same dialog.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireActivity()) }
    private val menuItems = arrayListOf<String>()
    /**
     * In print mode the first loaded detail goes straight to the print preview instead of filling
     * the screen.
     */
    private var isPrint = false
    /**
     * Null until the user confirms the price warning dialog; after that, later posting requests
     * reuse it, including taps on the posting button.
     */
    private var removeCheckFlags: List<Int>? = null

    /**
     * Routes each view model result to one handler; these handlers are the only path by which
     * results reach the UI.
     */
    private fun observeViewModel() {
        // globalLoading and setRefreshing2 drive the same dialog, so whichever of them fires last
        // decides whether it is shown.
        viewModel.globalLoading.observe(viewLifecycleOwner) { show ->
            if (show) loadingDialog.show() else loadingDialog.dismiss()
        }
        viewModel.refreshing.observe(viewLifecycleOwner) { show ->
            if (show) startRefreshing() else stopRefreshing()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner, MessageObserver<String>())
        viewModel.exchangeDetail.observe(viewLifecycleOwner) {
            bindDetail(it)
        }
        viewModel.limitExceeded.observe(viewLifecycleOwner) {
            setGzVisible(it)
        }
        viewModel.auditResult.observe(viewLifecycleOwner) {
            onAuditResult(it)
        }
        viewModel.createBaseObj.observe(viewLifecycleOwner) {
            handleCreateResultObj(it)
        }
        // Delivers the two product lists fetched for edit or reopen; startCreateDisassembly then
        // reads the operationType set by the action that asked for them.
        viewModel.pTypePairs.observe(viewLifecycleOwner) {
            startCreateDisassembly(it.first, it.second)
        }
        viewModel.deleteResult.observe(viewLifecycleOwner) {
            showDeleteResult(it)
        }
        viewModel.redResult.observe(viewLifecycleOwner) {
            showRedFlushToast(it)
        }
    }

    /**
     * Stores the detail, then either hands off to printing or refreshes every header, total, table
     * and action control from it; the menu is rebuilt from scratch on each call.
     */
    private fun bindDetail(detail: ExchangeDetailRv) {
        this.detail = detail
        // In print mode the loading dialog opened by initData is closed and the rest of the
        // binding is skipped.
        if (isPrint) {
            setRefreshing2(false)
            doPrint()
            return
        }
        priceCheckAuth = detail.PriceCheckAuth
        if (detail.PrintAuth == 1) {
            binding.ivPrint.visibility = View.VISIBLE
        } else {
            binding.ivPrint.visibility = View.GONE
        }
        // ICanDo 0 hides the audit button, 1 shows approve in the given color and 2 shows reverse
        // approve in red; both visible cases add 50dp of bottom padding so the list is not covered
        // by the button.
        canDo = detail.ICanDo
        if (isAudit && detail.ICanDo == 0) {
            binding.tvAudit.visibility = View.GONE
        } else if (isAudit && detail.ICanDo == 1) {
            binding.tvAudit.visibility = View.VISIBLE
            binding.tvAudit.setText("审核")
            binding.tvAudit.setSolid(-15946553)
            binding.swr.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 50f))
        } else if (isAudit && detail.ICanDo == 2) {
            binding.tvAudit.visibility = View.VISIBLE
            binding.tvAudit.setText("反审核")
            binding.tvAudit.setSolid(Color.RED)
            binding.swr.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 50f))
        }

        // Runs after the ICanDo branch, so a rejected voucher always ends with the button hidden
        // and the padding removed.
        if (detail.IsReject == 1) {
            binding.tvAudit.visibility = View.GONE
            binding.swr.setPadding(0, 0, 0, 0)
        }

        store.ID = detail.StoreID
        store.Name = detail.StoreName
        store.Address = detail.StoreAddress
        store.Longitude = detail.Longitude
        store.Latitude = detail.Latitude
        binding.tvNum.text = detail.Number //单号
        // Number of decimals for amounts, read from MMKV storage; fillPTypeTable reads the same
        // key for the row totals.
        val ditTotal = MmkvUtils.getInt("DitTotal")
        binding.tvStockOut.text = detail.OutKTypeName
        binding.tvStockIn.text = detail.InKTypeName
        binding.tvQtyOut.text = "换出数量:" + NumberFormatUtils.formatScale(detail.OutNum, 4)
        binding.tvQtyIn.text = "换入数量:" + NumberFormatUtils.formatScale(detail.InNum, 4)

        // Without price permission both amounts show as "***" instead of numbers.
        binding.tvTotalOut.text =
            "出库金额:" + if (priceCheckAuth == 1) NumberFormatUtils.formatScale(detail.OutMoney, ditTotal) else "***"
        binding.tvTotalIn.text =
            "入库金额:" + if (priceCheckAuth == 1) NumberFormatUtils.formatScale(detail.InMoney, ditTotal) else "***"
        outMoney = detail.OutMoney

        // OutPType fills the left table and InPtype the right one.
        val leftList = detail.OutPType
        fillPTypeTable(leftList, binding.leftExcel, "出库商品")

        val rightList = detail.InPtype
        fillPTypeTable(rightList, binding.rightExcel, "入库商品")

        binding.saveDateField.setText(DateUtils.toMinuteTimestamp(detail.SaveDate))
        binding.codeField.setText(detail.Date)

        // When Draft is 2 the save-date field gets the posting-time title.
        if (detail.Draft == 2) {
            binding.saveDateField.setTitleText("过账时间")
        }
        // The menu is cleared first so repeated loads do not duplicate entries; its labels must
        // match the strings compared in the tvMore click handler exactly, full-width spaces
        // included.
        menuItems.clear()
        binding.tvMore.visibility = View.GONE
        //制单显示更多
        if (hideAgain.not()) {
            menuItems.add("再次开单")
        }

        // Edit is offered only when hideAgain is false, Draft is 1 and ModifyAuth is 1.
        if (hideAgain.not() && detail.Draft == 1 && detail.ModifyAuth == 1) {
            binding.tvUpdate.visibility = View.VISIBLE
        } else {
            binding.tvUpdate.visibility = View.GONE
        }

        // Delete needs DeleteDraftAuth 1; red flush, added just below, needs RedLimit 1 together
        // with Draft 2.
        if (detail.DeleteDraftAuth == 1) {
            menuItems.add("删　　除")
        }
        //红冲权限
        if (detail.RedLimit == 1 && detail.Draft == 2) {
            menuItems.add("红　　冲")
        }
        // tvMore is visible only if at least one entry was added above.
        if (menuItems.isNotEmpty()) {
            binding.tvMore.visibility = View.VISIBLE
        } else {
            binding.tvMore.visibility = View.GONE
        }
        binding.nameField.setText(detail.InputName) //录单员
        binding.amountField.setText(detail.ETypeName) //业务员
        if (!StringUtils2.isBlank(detail.Summary)) {
            binding.llZy.visibility = View.VISIBLE
            binding.tvZy.text = detail.Summary
        } else {
            binding.llZy.visibility = View.GONE
        }
        if (!StringUtils2.isBlank(detail.Comment)) {
            binding.llSm.visibility = View.VISIBLE
            binding.tvSm.text = detail.Comment
        } else {
            binding.llSm.visibility = View.GONE
        }

        // IfCheck 0, 1 and 2 map to the pending, in-progress and completed labels; any other value
        // hides the label.
        when (detail.IfCheck) {
            0 -> binding.teApproveState.setText("待审核")
            1 -> binding.teApproveState.setText("审核中")
            2 -> binding.teApproveState.setText("审核完成")
            else -> binding.teApproveState.visibility = View.GONE
        }
        // A rejection overrides the IfCheck label and makes the label visible again even if the
        // else branch hid it.
        if (detail.IsReject == 1) {
            binding.teApproveState.setText("驳回")
            binding.teApproveState.visibility = View.VISIBLE
        }

        // The approver list appears only when ApprovalName has entries, and a new adapter is built
        // on every load.
        if (!ListUtils.isEmpty(detail.ApprovalName)) {
            binding.llAudit.visibility = View.VISIBLE
            val approverAdapter = ApproverAdapter(detail.ApprovalName)
            binding.lvAudit.adapter = approverAdapter
        } else {
            binding.llAudit.visibility = View.GONE
        }
    }

    /**
     * Builds the warning dialog, listing the products from CheckPTypeList and inserting obj.Obj
     * into the message.
     */
    private fun createPriceErrorDialog(obj: CreateBaseObj): DialogFragment {
        val msg = String.format("以下商品%s，请确定是否继续？", obj.Obj)
        val dialog = CreateOrderPriceErrorDialog(requireActivity(), msg)
        dialog.setOnSure {
            // The returned RemoveCheckFlag values are saved and posting is retried only when the
            // server allows continuing; otherwise the reason is toasted and nothing is posted.
            if (obj.CanNext) {
                setRefreshing2(true)
                removeCheckFlags = obj.RemoveCheckFlag
                viewModel.postingAccount(removeCheckFlags)
            } else {
                ToastUtils.showShort(obj.Obj)
            }
        }
        dialog.addPriceList(obj.CheckPTypeList)
        return dialog
    }

    /**
     * Reads the arguments, sets the title from the voucher type and configures the view model
     * before the first load; VChCode and VChType read as 0 when absent.
     */
    private fun initData() {
        isAudit = requireArguments().getBoolean("isAudit")
        val vchCode = requireArguments().getInt("VChCode")
        vchType = requireArguments().getInt("VChType")
        hideAgain = requireArguments().getBoolean("hideAgain")
        isPrint = requireArguments().getBoolean("isPrint")
        patrolStoreId = requireArguments().getInt("PatrolStoreID", 0)

        // In print mode the loading dialog stays up until bindDetail receives the detail.
        if (isPrint) {
            setRefreshing2(true)
        }

        binding.tvTitle.text = VChType2.getTypeNameById(vchType) + "详情"
        viewModel.vchCode = vchCode
        viewModel.VchType = vchType
        viewModel.patrolStoreId = patrolStoreId
        viewModel.loadData()
    }

    /**
     * A posting audit that returns "ok" closes the screen with result code 100; any other outcome
     * reloads the detail so the buttons reflect the new state.
     */
    private fun onAuditResult(auditingOut: AuditingOut) {
        if (auditingOut.IfPosting == 1) {
            if (auditingOut.Obj == "ok") {
                ToastUtils2.showShortToast("审核完成并成功过账")
                setResult(100)
                requireActivity().finish()
            } else {
                ToastUtils.showShort(auditingOut.Obj)
                viewModel.loadData()
            }
        } else {
            viewModel.loadData()
        }
    }

    /**
     * On success, sets an empty result Intent and closes this screen; on failure, only a toast is
     * shown.
     */
    private fun showDeleteResult(success: Boolean) {
        if (success) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
            setResult(Intent())
            finish()
        } else {
            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDeleteConfirm() {
        val builder = android.app.AlertDialog.Builder(activity)
        builder.setTitle("确认要删除该单据？")
        builder.setMessage("是否继续")
        //添加取消
        builder.setNegativeButton("否", null)
        //添加确定
        builder.setPositiveButton(
            "是"
        ) { _, _ ->
            LogUploadManager.getInstance()
                .deleteBill(VChType2.getTypeNameById(vchType), detail?.Number)
            viewModel.deleteOrder(detail?.Number)
        }
        builder.show()
    }

    private fun showRedFlushToast(success: Boolean) {
        if (success) {
            Toast.makeText(context, "红冲成功", Toast.LENGTH_SHORT).show()
            setResult(Intent())
            finish()
        } else {
            Toast.makeText(context, "红冲失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the posting button only when the view model reports true and the screen is not in
     * audit mode; writes the same bottom padding on swr that bindDetail sets for the audit button.
     */
    private fun setGzVisible(boolean: Boolean) {
        if (boolean && !isAudit) {
            binding.tvGz.visibility = View.VISIBLE
            binding.swr.setPadding(0, 0, 0, DensityUtils.dip2px(requireActivity(), 50f))
        } else {
            binding.tvGz.visibility = View.GONE
            binding.swr.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The two lists travel in a sticky EventBus event keyed by this class name; the bundle carries
     * operationType, the patrol store id and a clone of the detail.
     */
    private fun startCreateDisassembly(
        excPriceRecordPTypes: ArrayList<PType>,
        excExchangePType: ArrayList<PType>
    ) {
        val bundle = Bundle()
        val bundleList = arrayListOf<Any>()
        bundleList.add(excPriceRecordPTypes)
        bundleList.add(excExchangePType)
        EventBus.getDefault().postSticky(
            EventData(
                HHDisassemblyDetailFragment::class.java.name,
                bundleList
            )
        )
        // Falls back to the CZD voucher type when no detail is loaded.
        bundle.putInt("VChType", if (detail?.VchType != null) detail!!.VchType else VChType2.CZD.id)
        bundle.putInt("Type", operationType)
        bundle.putSerializable("ExchangeDetailRv", detail?.clone())
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId)
        startFragmentForResult(
            bundle,
            HHCreateDisassemblyFragment::class.java.name,
            object : BasestFragment.OnResultOKListener {
                // On success, reloads using the voucher code returned by the create screen, or 0
                // if that extra is missing.
                override fun onResultOK(data: Intent) {
                    viewModel.vchCode = data.getIntExtra("VchCode", 0)
                    viewModel.loadData()
                }
            })
    }

    /**
     * Three outcomes: a non-ok message with products to check opens the price dialog; "ok" in both
     * Obj and Result finishes the activity and logs the posting; anything else shows Obj as the
     * failure reason.
     */
    private fun handleCreateResultObj(obj: CreateBaseObj) {
        if (obj.Obj != "ok" && !obj.CheckPTypeList.isNullOrEmpty()) {
            val ft = parentFragmentManager.beginTransaction()
            val priceErrorDialog = createPriceErrorDialog(obj)
            priceErrorDialog.show(ft, "dialog")
        } else if (obj.Obj == "ok" && obj.Result == "ok") {
            ToastUtils2.showShortToast("过账成功")
            setResult(Intent())
            requireActivity().finish()
            // Runs after finish() is requested, because finish does not stop the rest of this
            // method.
            LogUploadManager.getInstance()
                .postBill(VChType2.getTypeNameById(vchType), detail?.Number)
        } else {
            val builder = android.app.AlertDialog.Builder(activity)
            builder.setTitle("过账失败原因")
            builder.setMessage(obj.Obj)
            //添加确定
            builder.setPositiveButton(
                "确定",
                null
            )
            builder.show()
        }
    }

    /**
     * With CanReject 1 and ICanDo 1 the approve-or-reject sheet opens; otherwise the canDo action
     * is sent at once with an empty reason.
     */
    private fun onAuditClick() {
        detail?.let { data ->
            if (data.CanReject == 1 && data.ICanDo == 1) {
                showAuditDialog()
            } else {
                viewModel.audit(
                    canDo,
                    data.Number,
                    data.Total,
                    data.BTypeID,
                    data.InputNo,
                    ""
                )
            }
        }
    }

    private fun initEvent() {
        binding.tvBack.setOnClickListener {
            requireActivity().finish()
        }

        // operationType is set to 2 before requesting product details so that the create screen
        // later receives Type 2.
        binding.tvUpdate.setOnClickListener {
            detail?.let { data ->
                operationType = 2
                viewModel.fetchPTypeDetails(data)
                LogUploadManager.getInstance()
                    .updateBill(VChType2.getTypeNameById(vchType), data.Number)
            }
        }

        // Retries posting with whatever flags the price dialog last stored, or null if it never
        // did.
        binding.tvGz.setOnClickListener {
            viewModel.postingAccount(removeCheckFlags)
        }

        binding.tvAudit.setOnClickListener {
            onAuditClick()
        }

        binding.ivPrint.setOnClickListener {
            onPrintClick()
        }

        // Pulling in either direction reloads the detail.
        binding.swr.setOnRefreshListener(object :
            SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
                viewModel.loadData()
            }
        })

        // Tag 1 selects the outgoing list and tag 2 the incoming list in openPTypeDetail.
        binding.leftExcel.setClickListener(object : ExcelView.ClickListener {
            override fun click(row: Int) {
                openPTypeDetail(row, 1)
            }
        })

        binding.rightExcel.setClickListener(object : ExcelView.ClickListener {
            override fun click(row: Int) {
                openPTypeDetail(row, 2)

            }
        })

        // Entries are matched by label text, not by index, so the order of additions in bindDetail
        // does not change which action runs.
        binding.tvMore.setOnClickListener { _ ->
            val popup =
                OrderPopupWindow(context, menuItems, object : OrderPopupWindow.OnClickMenuListener {
                    override fun onClick(index: Int) {
                        val content = menuItems[index]
                        when (content) {
                            "删　　除" -> {
                                showDeleteConfirm()
                            }
                            "红　　冲" -> {
                                showRedFlushConfirm()
                            }
                            "再次开单" -> {
                                detail?.let { data ->
                                    operationType = 1
                                    viewModel.fetchPTypeDetails(data)
                                }
                            }
                        }
                    }
                })
            val contentView = popup.contentView
            contentView.measure(
                NetworkUtils.toMeasureSpec(popup.width),
                NetworkUtils.toMeasureSpec(popup.height)
            )
            // For example, a content width of 360 px and 30 dp equal to 90 px at density 3 give an
            // offset of -270 px, so the popup extends left from the anchor's start edge and
            // overlaps the anchor by 30 dp.
            val xOffset = -contentView.measuredWidth + ConvertUtils.dp2px(30f)
            PopupWindowCompat.showAsDropDown(
                popup,
                binding.tvMore,
                xOffset,
                0,
                Gravity.START
            )
        }
    }

    /**
     * Row 0 of each table is the header added by fillPTypeTable, so table row n maps to list item
     * n - 1; a click on row 1 opens the first product. An empty list returns before indexing.
     */
    private fun openPTypeDetail(row: Int, tag: Int) {
        var plist = listOf<PList>()
        if (tag == 1) {
            plist = detail?.OutPType ?: listOf()
        } else if (tag == 2) {
            plist = detail?.InPtype ?: listOf()

        }
        if (plist.isEmpty()) {
            return
        }
        val pListData = plist[row - 1]
        val bundle = Bundle()
        bundle.putString("KTypeID", pListData.KTypeID)
        bundle.putString("PTypeID", pListData.PTypeID)
        bundle.putInt("DlyOrder", pListData.DlyOrder)
        bundle.putInt("State", detail?.Draft ?: 0)
        bundle.putInt("VchCode", detail?.VchCode ?: 0)
        bundle.putInt("VchType", detail?.VchType ?: 0)
        startFragment(
            bundle,
            HHSerialNumberDetailFragment::class.java
        )
    }

    /**
     * Both buttons hide the audit button at once and send the typed reason; approve sends canDo,
     * while reject sends the fixed action code 3.
     */
    private fun showAuditDialog() {
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_hh_audit, null)
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheet_Dialog)
        val et = view.findViewById<EditText>(R.id.et_reason)
        val approveTV = view.findViewById<TextView>(R.id.tv_approve)
        val rejectTV = view.findViewById<TextView>(R.id.tv_reject)

        approveTV.setOnClickListener {
            binding.tvAudit.visibility = View.GONE
            detail?.let { data ->
                viewModel.audit(canDo, data.Number, data.Total, data.BTypeID, data.InputNo, et.text.toString())
            }
            dialog.dismiss()
        }
        rejectTV.setOnClickListener {
            binding.tvAudit.visibility = View.GONE
            detail?.let { data ->
                viewModel.audit(3, data.Number, data.Total, data.BTypeID, data.InputNo, et.text.toString())
            }
            dialog.dismiss()
        }

        dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * A missing voucher number is sent as an empty string.
     */
    private fun showRedFlushConfirm() {
        val builder = android.app.AlertDialog.Builder(activity)
        builder.setTitle("确认要红冲该单据？")
        //添加取消
        builder.setNegativeButton("取消", null)
        //添加确定
        builder.setPositiveButton(
            "确认"
        ) { _, _ ->
            detail?.let { data ->
                viewModel.createRed(data.Number ?: "")
            }
        }
        builder.show()
    }

    /**
     * Builds a grid whose first row is the column header, with tag as the product column title,
     * followed by one row per product in the same ten-column order.
     */
    private fun fillPTypeTable(ptypeList: List<PList>, excel: ExcelView?, tag: String) {
        val total = ArrayList<List<PTitle>>()
        val list = arrayListOf<PTitle>()
        list.add(PTitle(tag, "")) // 商品
        list.add(PTitle("数量"))
        list.add(PTitle("单价"))
        list.add(PTitle("价格"))
        list.add(PTitle("编号"))
        list.add(PTitle("规格"))
        list.add(PTitle("型号"))
        list.add(PTitle("条码"))
        list.add(PTitle("批号"))
        list.add(PTitle("备注"))
        total.add(list)

        // DitPrice sets the decimals for the unit price and DitTotal those for the line amount.
        val ditTotal = MmkvUtils.getInt("DitTotal")
        val ditPrice = MmkvUtils.getInt("DitPrice")

        ptypeList.forEach { ptype ->
            val list = arrayListOf<PTitle>()
            list.add(PTitle(ptype.ProductName, ptype.UnitName, ptype.SNManCode)) // 商品
            list.add(PTitle(GoodsFormatUtils.formatDecimal4(ptype.Qty)))
            list.add(PTitle(if (priceCheckAuth == 1) NumberFormatUtils.formatScale(ptype.Price, ditPrice) else "***"))// 单价
            // The amount is Qty times Price times Discount; for example, Qty 2, Price 10.5 and
            // Discount 0.9 give 18.9, formatted to DitTotal places, with the discount, PStatus and
            // the undiscounted 21.0 passed alongside. It shows "***" without price permission.
            list.add(
                PTitle(
                    if (priceCheckAuth == 1) NumberFormatUtils.formatScale(
                        ptype.Qty * ptype.Price * ptype.Discount,
                        ditTotal
                    ) else "***",
                    ptype.Discount,
                    ptype.PStatus,
                    ptype.Qty * ptype.Price
                )
            )
            list.add(PTitle(ptype.PUserCode)) // 编号
            list.add(PTitle(ptype.Standard)) // 规格
            list.add(PTitle(ptype.Type)) // 型号
            list.add(PTitle(ptype.UBarCode)) // 条码
            list.add(PTitle(ptype.JobNumber)) // 批号
            list.add(PTitle(ptype.VchMemo)) // 备注
            total.add(list)
        }
        // Nothing is set when the ExcelView is null.
        excel?.setAdapter(total)
    }

    /**
     * Maps the refresh state to the modal loading dialog rather than the swipe spinner.
     */
    override fun setRefreshing2(refreshing: Boolean) {
        if (refreshing) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * 刷新完成
     */
    fun stopRefreshing() {
        // Posted to the view's queue so the spinner change runs on the UI thread after pending
        // layout.
        binding.swr.post {
            binding.swr.setRefreshing(false)
        }
    }

    /**
     * 正在请求数据
     */
    fun startRefreshing() {
        binding.swr.post {
            binding.swr.setRefreshing(true)
        }
    }

    override fun getAnchorView(): View? {
        return binding.tvBack
    }

    /**
     * Returns an empty array until a detail has been loaded; otherwise returns the type followed
     * by the code.
     */
    override fun getVchTypeAndCode(): IntArray {
        detail?.let {
            val array = intArrayOf(
                it.VchType,
                it.VchCode
            )
            return array
        }
        return intArrayOf()
    }

    /**
     * The detail is posted as a sticky event keyed by the preview fragment's class name, so the
     * preview still receives it when it registers after being started.
     */
    override fun doPrint() {
        EventBus.getDefault().postSticky(EventData(HHPrintPreviewFragment::class.java.name, detail))
        startFragment(HHPrintPreviewFragment::class.java)
    }

    /**
     * Casts each value to String? before toasting, so it fits only observables of strings.
     */
    class MessageObserver<T> : Observer<T> {
        override fun onChanged(t: T) {
            ToastUtils2.showShortToast(t as String?)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If inflating the layout throws, the activity is finished and the base implementation's
        // view is returned.
        return try {
            binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_hhdisassembly_detail, container, false
            )
            binding.root
        } catch (e: Exception) {
            requireActivity().finish()
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        // Exit logging runs only for a loaded detail outside print mode, and passes whether Draft
        // is 2.
        if (detail != null && !isPrint) {
            LogUploadManager.getInstance()
                .exitDocumentConditional(
                    VChType2.getTypeNameById(vchType),
                    detail?.Number,
                    detail?.Draft == 2
                )
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData starts the first load before the click handlers and observers are attached.
        configureLoadingDialog(view)
        initData()
        initEvent()
        observeViewModel()
    }

    private fun configureLoadingDialog(view: View) {
        // Touching outside the loading dialog does not dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false)
    }
}
