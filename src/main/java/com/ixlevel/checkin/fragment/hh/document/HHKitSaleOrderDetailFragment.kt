/*
 * Shows one order's detail and lets the user print, audit or modify it, with OrderDetailPresenter
 * doing the loading and audit requests and calling back through DDPDetailView. onViewCreated reads
 * the order's VchCode and VchType from the arguments and starts loadDetails. showData keeps the
 * result in detailEntity and fills the views, unless print mode sends it straight to the print
 * preview. Audit, modify and print all read detailEntity, so they do nothing until a load has
 * finished. Modify is two steps: loadForModify asks for line details, then showDetail opens the
 * create screen and reloads when it returns.
 */
package com.ixlevel.checkin.fragment.hh.document

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter
import com.ixlevel.checkin.callback2.DDPDetailView
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.entity.hh.DPType
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv
import com.ixlevel.checkin.entity.hh.PInfo
import com.ixlevel.checkin.entity.hh.PTitle
import com.ixlevel.checkin.entity.hh.ShareBillRv
import com.ixlevel.checkin.entity.hh.YunPrintListRv
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateKitOrderFragment
import com.ixlevel.checkin.presenter.handheld.OrderDetailPresenter
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.toMeasureSpec
import com.ixlevel.checkin.utils.ui.setVisible
import com.ixlevel.checkin.view.OrderPopupWindow
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.excel.ExcelView
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.GetDD_PDetailedRv
import com.ixlevel.checkin.vo.out.AuditingOut
import kotlinx.android.synthetic.main.fragment_hh_order_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * Detail of a kit sales order (ZHTJXSDD): header, the kit lines (PList) and their goods
 * (ProductDetailList), with print, audit and modify. Loaded through OrderDetailPresenter like the
 * other order details; laid out like the kit sales bill detail (HHKitOrderDetailFragment).
 */
class HHKitSaleOrderDetailFragment : HHOrderDetailBaseFragment(), DDPDetailView<DDDetailedEntityRv> {

    /**
     * Rebuilt on every showData and read by showMoreMenu, which picks the action by comparing the
     * label text, so each label must be spelled the same in both places.
     */
    private val menuItems = ArrayList<String>()

    private val presenter = OrderDetailPresenter(this)

    /**
     * Stays null until the first showData; every handler that needs the order returns early while
     * it is null.
     */
    private var detailEntity: DDDetailedEntityRv? = null

    private var isAudit = false

    /**
     * Never cleared, so in print mode every later load, swipe refreshes included, also goes
     * straight to print.
     */
    private var isPrint = false

    /**
     * Lazy because requireContext only works once the fragment is attached; it is first used in
     * onViewCreated.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hh_order_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keys must match the caller's spelling exactly, including the lower-case "isAudit"; a
        // missing key gives 0 or false.
        presenter.vchCode = arguments?.getInt("VchCode") ?: 0
        presenter.vchType = arguments?.getInt("VchType") ?: 0
        isPrint = arguments?.getBoolean("IsPrint") ?: false
        isAudit = arguments?.getBoolean("isAudit") ?: false
        // An order is never posted, and carries no discount fields.
        tv_gz.visibility = View.GONE
        tv_yh.visibility = View.GONE
        tv_yh_total.visibility = View.GONE
        tv_back.setOnClickListener { activity?.finish() }
        iv_print.setOnClickListener { onPrintClick() }
        tv_audit.setOnClickListener { onAuditClick() }
        tv_more.setOnClickListener { showMoreMenu() }
        swr.setOnRefreshListener { presenter.loadDetails() }
        // In print mode a blocking dialog shows in place of the swipe spinner, and showData closes
        // it before printing.
        if (isPrint) setRefreshing2(true)
        presenter.loadDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * In print mode the views are never filled; detailEntity is stored first so doPrint can send
     * it.
     */
    override fun showData(data: DDDetailedEntityRv) {
        detailEntity = data
        if (isPrint) {
            setRefreshing2(false)
            doPrint()
            return
        }
        // The decimal setting is read from MMKV on every load and used for every money amount on
        // this screen.
        val ditTotal = MmkvUtils.getInt("DitTotal")
        iv_print.setVisible(data.PrintAuth == 1)
        // Shown only in audit mode, for ICanDo 1 (audit) or 2 (reverse audit), never when rejected.
        tv_audit.setVisible(isAudit && (data.ICanDo == 1 || data.ICanDo == 2) && data.IsReject == 0)
        // ICanDo 1 gives the teal "审核" button; any other value, in practice 2, gives the red "反审核"
        // button.
        tv_audit.text = if (data.ICanDo == 1) "审核" else "反审核"
        tv_audit.background = ColorDrawable(ColorUtils.string2Int(if (data.ICanDo == 1) "#0cacc7" else "#ff0000"))
        menuItems.clear()
        if (data.ModifyAuth == 1) menuItems.add("修　　改")
        tv_more.setVisible(menuItems.isNotEmpty())

        tv_num.text = data.Number
        tv_store.text = data.BName
        tv_stock1.text = data.KName
        tv_address.text = data.Address
        rl_address.setVisible(!data.Address.isNullOrEmpty())
        tv_qty1.text = "数量：${data.ProductSum}"
        tv_total1.text = "合计金额：${NumberFormatUtils.keepDecimalWithRound(data.ProductMoney, ditTotal)}"
        tv_qty2.text = "数量：${data.DetailSum}"
        tv_total2.text = "合计金额：${NumberFormatUtils.keepDecimalWithRound(data.DetailMoney, ditTotal)}"
        // Both tables use the same PriceCheckAuth flag, so prices are either shown in both or
        // masked in both.
        fillSheet(excel1, "套件产品", data.PList, data.PriceCheckAuth == 1)
        fillSheet(excel2, "套件明细", data.ProductDetailList, data.PriceCheckAuth == 1)

        // Rows are removed first because this runs on every reload.
        ll_receivable_account.removeAllViews()
        val accounts = data.AList.orEmpty()
        rl_receivable_total.setVisible(accounts.isNotEmpty())
        ll_receivable_account.setVisible(accounts.isNotEmpty())
        // Each account's raw Total is summed before any rounding. For example, 10.5 and 4.25 give
        // 14.75, and only that sum is rounded to ditTotal.
        var total = 0.0
        for (account in accounts) {
            total = NumberFormatUtils.add(total, account.Total)
            val row = TextView(context)
            row.text = "${account.AFullName}：${NumberFormatUtils.keepDecimalWithRound(account.Total, ditTotal)}"
            ll_receivable_account.addView(row)
        }
        tv_receivable_total.text = NumberFormatUtils.keepDecimalWithRound(total, ditTotal)

        te_create_time.setText(data.Date)
        te_save_time.setText(DateUtils.toMinuteTimestamp(data.SaveDate))
        te_create_person.setText(data.InputName)
        te_handle_person.setText(data.EName)
        // IsReject is checked before AuditState, so a rejected order with AuditState 1 shows "驳回".
        // AuditState 3 without a rejection hides the field and leaves its text empty.
        te_approve_state.setVisible(data.AuditState in 0..2 || data.IsReject == 1)
        te_approve_state.setText(
            when {
                data.IsReject == 1 -> "驳回"
                data.AuditState == 0 -> "待审核"
                data.AuditState == 1 -> "审核中"
                data.AuditState == 2 -> "审核完成"
                else -> ""
            }
        )
        ll_audit.setVisible(!data.ApprovalName.isNullOrEmpty())
        if (!data.ApprovalName.isNullOrEmpty()) lv_audit.adapter = ApproverAdapter(data.ApprovalName)
        tv_zy.text = data.Summary
        ll_zy.setVisible(!data.Summary.isNullOrBlank())
        tv_sm.text = data.Comment
        ll_sm.setVisible(!data.Comment.isNullOrBlank())
    }

    /**
     * Header row first; the columns of buildRow must follow the same order.
     */
    private fun fillSheet(excel: ExcelView, title: String, lines: List<PInfo>?, priceCheck: Boolean) {
        // Ten columns. The first header cell takes the table title with an empty second field,
        // matching the name-and-unit first cell of each row. Null lines leave just the header.
        val rows = ArrayList<List<PTitle>>()
        rows.add(listOf(PTitle(title, ""), PTitle("数量"), PTitle("单价"), PTitle("价格"), PTitle("编号"),
            PTitle("规格"), PTitle("型号"), PTitle("条码"), PTitle("批号"), PTitle("备注")))
        lines?.forEach { rows.add(buildRow(it, priceCheck)) }
        excel.setAdapter(rows)
    }

    /**
     * Prices use DitPrice, amounts use DitTotal, and quantities always use 4 decimals. Both
     * settings are read again for every row.
     */
    private fun buildRow(line: PInfo, priceCheck: Boolean): List<PTitle> {
        val ditTotal = MmkvUtils.getInt("DitTotal")
        val ditPrice = MmkvUtils.getInt("DitPrice")
        return listOf(
            PTitle(line.PTypeName, line.Uname),
            PTitle(NumberFormatUtils.keepDecimalWithRound(line.Qty, 4)),
            PTitle(if (priceCheck) NumberFormatUtils.keepDecimalWithRound(line.Price, ditPrice) else "***"),
            PTitle(if (priceCheck) NumberFormatUtils.keepDecimalWithRound(line.DiscountTotal, ditTotal) else "***",
                line.Discount, line.PStatus),
            PTitle(line.PUserCode), PTitle(line.Standard), PTitle(line.Type),
            PTitle(line.UBarCode), PTitle(line.BlockNo), PTitle(line.VchMemo)
        )
    }

    private fun showMoreMenu() {
        val popupWindow = OrderPopupWindow(context, menuItems, object : OrderPopupWindow.OnClickMenuListener {
            override fun onClick(position: Int) {
                if (menuItems[position] == "修　　改") loadForModify()
            }
        })
        val contentView = popupWindow.contentView
        contentView.measure(popupWindow.width.toMeasureSpec(), popupWindow.height.toMeasureSpec())
        // Shifts the menu left by its own width, less 30dp. For example, a 200 px menu on a 3x
        // screen gets -200 + 90 = -110, so it ends 30dp past the start of tv_more.
        val offsetX = -contentView.measuredWidth + SizeUtils.dp2px(30f)
        PopupWindowCompat.showAsDropDown(popupWindow, tv_more, offsetX, 0, Gravity.START)
    }

    /**
     * Asks for the editable details of every kit line; showDetail hands them to the create screen.
     */
    private fun loadForModify() {
        val detail = detailEntity ?: return
        // A null PList still sends the request, with an empty list. UnitID is always 0, and
        // SurplusQty comes from Qty5.
        val pTypes = detail.PList.orEmpty().map { info ->
            DPType().apply {
                PTypeID = info.PTypeID
                UnitID = 0
                BlockNo = info.BlockNo
                CostMode = info.CostMode
                GoodSno = info.GoodSno
                ProDate = info.ProDate
                SurplusQty = info.Qty5
                UsefulEndDate = info.UsefulEndDate
                DlyOrder = info.DlyOrder
            }
        }
        presenter.loadPTypeDetails(detail.VchType, detail.VchCode, detail.BTypeID, pTypes)
    }

    /**
     * The order, with its line details in detailRV and type 1 (modify), goes to the create screen
     * as a sticky event under this class name.
     */
    override fun showDetail(detail: GetDD_PDetailedRv) {
        val entity = detailEntity ?: return
        // Changes the stored entity in place, so detailEntity keeps detailRV and type 1 after this
        // call.
        entity.detailRV = detail
        entity.type = 1
        EventBus.getDefault().postSticky(EventData(HHKitSaleOrderDetailFragment::class.java.name, entity))
        val bundle = Bundle()
        bundle.putInt("Type", 1)
        startFragmentForResult(bundle, HHCreateKitOrderFragment::class.java, object : BasestFragment.OnResultOKListener {
            override fun onResultOK(intent: Intent) {
                val vchCode = intent.getIntExtra("VchCode", 0)
                // A non-zero VchCode from the create screen replaces the current code before the
                // reload. A result of 0 reloads the same order.
                if (vchCode != 0) presenter.vchCode = vchCode
                presenter.loadDetails()
            }
        })
    }

    private fun onAuditClick() {
        val detail = detailEntity ?: return
        // The reason dialog opens only when the user may reject and the action is a plain audit. A
        // reverse audit, ICanDo 2, is sent at once with an empty reason.
        if (detail.CanReject == 1 && detail.ICanDo == 1) {
            showAuditDialog(detail)
        } else {
            audit(detail, detail.ICanDo, "")
        }
    }

    private fun showAuditDialog(detail: DDDetailedEntityRv) {
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.bottom_audit, null)
        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        // Inside the dialog, R.id.tv_audit is the dialog's own approve button. The bare tv_audit
        // is the fragment's button, which is hidden as soon as either choice is made.
        val et = inflate.findViewById<EditText>(R.id.et)
        // Reject sends action 3 with the typed reason; approve sends ICanDo.
        inflate.findViewById<View>(R.id.tv_reject).setOnClickListener {
            tv_audit.visibility = View.GONE
            audit(detail, 3, et.text.toString())
            dialog.dismiss()
        }
        inflate.findViewById<View>(R.id.tv_audit).setOnClickListener {
            tv_audit.visibility = View.GONE
            audit(detail, detail.ICanDo, et.text.toString())
            dialog.dismiss()
        }
        dialog.setContentView(inflate, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Closing the dialog without choosing sends nothing and leaves the fragment's audit button
        // visible.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun audit(detail: DDDetailedEntityRv, auditType: Int, reason: String) {
        // The order's number, total, BTypeID and InputNo go with every audit action: 1, 2, or 3
        // for reject.
        presenter.audit(auditType, detail.Number, detail.Total, detail.BTypeID, detail.InputNo, reason)
    }

    override fun showAuditing(result: AuditingOut) {
        // Closes with result 100 only when posted with Obj "ok"; otherwise the order reloads.
        if (result.IfPosting == 1 && result.Obj == "ok") {
            ToastUtils2.showShortToast("成功")
            setResult(100)
            requireActivity().finish()
            return
        }
        // When IfPosting is 1 with any other Obj, the server text is shown as a toast before the
        // reload. When IfPosting is not 1, the order reloads without a message.
        if (result.IfPosting == 1) ToastUtils.showShort(result.Obj)
        presenter.loadDetails()
    }

    override fun doPrint() {
        // Sends the stored entity as a sticky event keyed by the preview's class name, so it is
        // already posted when the preview starts.
        EventBus.getDefault().postSticky(EventData(HHPrintPreviewFragment::class.java.name, detailEntity))
        startFragment(HHPrintPreviewFragment::class.java)
    }

    override fun getVchTypeAndCode(): IntArray = intArrayOf(presenter.vchType, presenter.vchCode)

    override fun getAnchorView(): View = tv_back

    // OrderDetailPresenter calls hideLoading as a request starts and showLoading when it ends.
    override fun hideLoading() {
        // posts the change to the view's queue, because these callbacks may arrive while a layout
        // or a refresh gesture is under way.
        swr.post { swr.isRefreshing = true }
    }

    override fun showLoading() {
        swr.post { swr.isRefreshing = false }
    }

    override fun setRefreshing2(refreshing: Boolean) {
        if (refreshing) loadingDialog.show() else loadingDialog.dismiss()
    }

    override fun showError(msg: String?) {
        ToastUtils2.showShortToast(msg)
    }

    // Cloud print and sharing are not offered on this screen.
    override fun showResult(result: BaseReturnValue?) {}

    override fun showPrintList(printList: YunPrintListRv?) {}

    override fun showPrintResult(result: YunPrintListRv?) {}

    override fun showShareBill(shareBill: ShareBillRv?) {}

    override fun showShareImage(result: GetBillImageShareRv?) {}
}
