/*
 * Shows one kit sales order and lets the user print, audit, post, edit, delete or red-reverse it.
 * initArguments copies the bundle values into the presenter and starts loading. The presenter
 * answers through the BillDetailView callbacks: showSameAllocation either jumps straight to print
 * preview or fills the header, totals, account rows and both grid sheets. Each action calls the
 * presenter, and its result comes back to a show*Result method. That method then toasts and
 * finishes, or reloads the order, which rebinds every view. Views are reached through synthetic
 * properties, so nothing can run before onViewCreated.
 */
package com.ixlevel.checkin.fragment.hh.document

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.ApproverAdapter
import com.ixlevel.checkin.callback2.BillDetailView
import com.ixlevel.checkin.entity.EventData
import com.ixlevel.checkin.entity.PTypeDetail
import com.ixlevel.checkin.entity.hh.PTitle
import com.ixlevel.checkin.entity.hh.SalesOrderDetail
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.fragment.hh.bluetooth.HHPrintPreviewFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateKitOrderFragment
import com.ixlevel.checkin.presenter.handheld.SaleOrderPresenter
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.DensityUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.toMeasureSpec
import com.ixlevel.checkin.utils.ui.setVisible
import com.ixlevel.checkin.view.OrderPopupWindow
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.excel.ExcelView
import com.ixlevel.checkin.vo.GetSaleOrderDetialRv
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.ixlevel.checkin.vo.`in`.SameAllocationRv
import com.ixlevel.checkin.vo.out.AuditingOut
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_hh_order_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * Implements BillDetailView, so the presenter built with this fragment drives every screen update
 * through the overridden callbacks below.
 */
class HHKitOrderDetailFragment : HHOrderDetailBaseFragment(), BillDetailView {
    companion object {
        /**
         * Result code passed to setResult after an audit that also posted successfully.
         */
        const val ACTIVITY_AUDIT = 100
    }

    /**
     * Labels for the "more" popup, rebuilt on every bind. The click handler matches on the label
     * text, so these strings must equal the when branches exactly, full-width spaces included.
     */
    private val menuItems = ArrayList<String>()

    /**
     * Created on first use; it holds the voucher code, type and mode flags that initArguments
     * copies from the bundle.
     */
    private val presenter: SaleOrderPresenter by lazy {
        SaleOrderPresenter(this)
    }

    /**
     * Created lazily with requireContext, so its first use must happen while the fragment is
     * attached.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext(), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the synthetic views exist when bindClickListeners attaches
        // listeners.
        initArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_hh_order_detail, container, false)

    private fun initArguments() {
        // getInt gives 0 for a missing key, so the throw only happens when the whole arguments
        // bundle is null.
        val vchCode = arguments?.getInt("VchCode") ?: throw IllegalArgumentException("缺少VchCode参数")
        presenter.vchCode = vchCode
        val vchType = arguments?.getInt("VchType") ?: throw IllegalArgumentException("缺少VchType参数")
        presenter.vchType = vchType
        // When IsPrint is true, the first loaded order opens print preview instead of being shown,
        // as showSameAllocation checks.
        presenter.isReady = arguments?.getBoolean("IsPrint") ?: false
        presenter.funName = arguments?.getString("VName") ?: ""
        presenter.isAuditing = arguments?.getBoolean("isAudit") ?: false
        // Listeners are bound before the first load so that pull-to-refresh and the buttons are
        // ready when data arrives.
        bindClickListeners()
        presenter.loadSaleOrder()
    }

    private fun bindClickListeners() {
        // One shared handler serves every button and picks the action by comparing the clicked
        // view with each synthetic view.
        val onClick: (View) -> Unit = {
            presenter.getOrderDetail();
            when (it) {
                tv_back -> activity?.finish()
                iv_print -> doPrint()
                iv_store, iv_address -> {

                }
                tv_audit -> onAuditClick()
                tv_gz -> presenter.loadPostingAccount()
            }
        }
        for (view in arrayOf<View>(tv_back, iv_print, iv_store, iv_address, tv_audit, tv_gz)) {
            view.setOnClickListener(onClick)
        }
        // Pull-to-refresh reloads the same voucher; hideLoading turns the spinner off when the
        // presenter finishes.
        swr.setOnRefreshListener {
            presenter.loadSaleOrder()
        }
    }

    /**
     * Only when both CanReject and ICanDo are 1 does the user get the sheet with reject, approve
     * and a note. Otherwise the current ICanDo is sent with an empty note; for example, ICanDo 2
     * audits at once. Nothing happens if no order has loaded yet.
     */
    private fun onAuditClick() {
        if (presenter.getOrderDetail()?.CanReject == 1 && presenter.getOrderDetail()?.ICanDo == 1) {
            showAuditDialog()
            return
        }
        val orderDetail = presenter.getOrderDetail()
        if (orderDetail != null) {
            presenter.audit(orderDetail.ICanDo, "")
        }
    }

    /**
     * Both sheet buttons hide tv_audit at once, to block a second tap. The reload that
     * showAuditResult triggers rebinds its visibility.
     */
    private fun showAuditDialog() {
        val inflate =
            LayoutInflater.from(requireActivity()).inflate(R.layout.bottom_audit, null)
        val bottomSheetDialog =
            BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)
        val et = inflate.findViewById<EditText>(R.id.et)
        inflate.findViewById<View>(R.id.tv_reject)
            .setOnClickListener {
                tv_audit.visibility = View.GONE
                // The reject button always sends the fixed code 3 together with whatever note was
                // typed.
                presenter.audit(3, et.text.toString())
                bottomSheetDialog.dismiss()
            }
        inflate.findViewById<View>(R.id.tv_audit)
            .setOnClickListener {
                tv_audit.visibility = View.GONE
                val orderDetail = presenter.getOrderDetail()
                if (orderDetail != null) {
                    presenter.audit(orderDetail.ICanDo, et.text.toString())
                }
                bottomSheetDialog.dismiss()
            }
        bottomSheetDialog.setContentView(
            inflate,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        bottomSheetDialog.setCancelable(true)
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.show()
    }

    /**
     * Rebinds every header and footer view from the loaded order, so it must be safe to call again
     * on each refresh. The audit button shows only in audit mode with ICanDo 1 or 2 and no
     * rejection. Its label and colour pick the audit style for ICanDo 1 and the reverse-audit
     * style for any other value.
     */
    @SuppressLint("SetTextI18n")
    private fun bindOrderDetail(rv: SameAllocationRv) {
        val ditTotal = MmkvUtils.getInt("DitTotal");//单据合计保留小数位数
        iv_print.setVisible(rv.PrintAuth == 1)
        tv_audit.setVisible(presenter.isAuditing && (rv.ICanDo == 1 || rv.ICanDo == 2) && rv.IsReject == 0)
        tv_audit.text = if (rv.ICanDo == 1) "审核" else "反审核"
        tv_audit.background = if (rv.ICanDo == 1) {
            ColorDrawable(ColorUtils.string2Int("#0cacc7"))
        } else {
            ColorDrawable(ColorUtils.string2Int("#ff0000"))
        }
        // Clearing first keeps repeated refreshes from stacking duplicate menu entries; tv_more
        // stays hidden unless at least one entry is added.
        menuItems.clear()
        tv_more.visibility = View.GONE
        if (rv.DeleteDraftAuth == 1)
            menuItems.add("删　　除")
        if (rv.Draft == 1 && rv.ModifyAuth == 1)
            menuItems.add("修　　改")
        if (rv.RedLimit == 1 && rv.Draft == 2) {
            menuItems.add("红　　冲")
        }
        if (menuItems.isNotEmpty())
            tv_more.visibility = View.VISIBLE
        // Reassigned on each bind. The popup reads the same menuItems instance at click time, so
        // it always sees the latest labels.
        tv_more.setOnClickListener {
            val popupWindow = OrderPopupWindow(context, menuItems, object : OrderPopupWindow.OnClickMenuListener {
                override fun onClick(position: Int) {
                    when (menuItems[position]) {
                        "修　　改" -> presenter.loadPTypes()
                        "删　　除" -> showDeleteConfirm()
                        "红　　冲" -> showRedConfirm()
                    }
                }
            })
            val contentView = popupWindow.contentView
            // The content is measured before showing so measuredWidth is known for the offset.
            contentView.measure(
                popupWindow.width.toMeasureSpec(),
                popupWindow.height.toMeasureSpec()
            )
            // Shifts the popup left by its own width minus 30dp, so its right edge ends 30dp past
            // tv_more's start. Example: a 300px-wide popup at density 3 gives -300 + 90 = -210.
            val offsetX = -contentView.measuredWidth + SizeUtils.dp2px(30f)
            PopupWindowCompat.showAsDropDown(popupWindow, tv_more, offsetX, 0, Gravity.START)
        }

        tv_num.text = rv.Number
        tv_store.text = rv.StoreName
        tv_stock1.text = rv.KTypeName
        tv_address.text = rv.StoreAddress
        // The address row is hidden when the address is null or empty.
        rl_address.setVisible(!rv.StoreAddress.isNullOrEmpty())
        tv_qty1.text = "数量：${rv.ProductSum}"
        tv_total1.text = "合计金额：${NumberFormatUtils.keepDecimalWithRound(rv.ProductMoney, ditTotal)}"
        tv_qty2.text = "数量：${rv.DetailSum}"
        tv_total2.text = "合计金额：${NumberFormatUtils.keepDecimalWithRound(rv.DetailMoney, ditTotal)}"
        tv_yh.text = NumberFormatUtils.keepDecimalWithRound(rv.YouHui, ditTotal)
        tv_yh_total.text = NumberFormatUtils.keepDecimalWithRound(rv.YouHuiHou, ditTotal)
        // Old rows are removed first so a refresh does not append a second copy of the account
        // list.
        ll_receivable_account.removeAllViews()
        if (rv.AccountList != null && rv.AccountList.isNotEmpty()) {
            rl_receivable_total.visibility = View.VISIBLE
            ll_receivable_account.visibility = View.VISIBLE
            // The sum is built with NumberFormatUtils.add and rounded to DitTotal places only once at
            // the end. Rows are rounded separately, so the shown total can differ from adding up
            // the shown row values.
            var total = 0.0
            for (account in rv.AccountList) {
                total = NumberFormatUtils.add(total, account.Total)
                ll_receivable_account.addView(
                    buildAccountRow(
                        account.AFullName,
                        NumberFormatUtils.keepDecimalWithRound(account.Total, ditTotal)
                    )
                )
            }
            tv_receivable_total.text = NumberFormatUtils.keepDecimalWithRound(total, ditTotal)
        } else {
            rl_receivable_total.visibility = View.GONE
            ll_receivable_account.visibility = View.GONE
        }
        te_create_time.setText(rv.OrderDate)
        te_save_time.setText(rv.SaveDate)
        te_create_person.setText(rv.InputName)
        te_handle_person.setText(rv.ETypeName)

        // IfCheck maps 0, 1 and 2 to a status text; any other value hides the view and sets empty
        // text. A rejection then overwrites the text with the rejected label, whatever IfCheck
        // was.
        te_approve_state.setText(
            when (rv.IfCheck) {
                0 -> "待审核"
                1 -> "审核中"
                2 -> "审核完成"
                else -> {
                    te_approve_state.visibility = View.GONE
                    ""
                }
            }
        )
        if (rv.IsReject == 1) {
            te_approve_state.setText("驳回")
        }

        // The approver list shows only when ApprovalName is non-null and non-empty; a null list
        // hides the block like an empty one.
        if (rv.ApprovalName?.isNotEmpty() == true) {
            ll_audit.visibility = View.VISIBLE
            val adapter = ApproverAdapter(rv.ApprovalName)
            lv_audit.adapter = adapter
        } else {
            ll_audit.visibility = View.GONE
        }
        tv_zy.text = rv.Summary
        // Summary and comment rows hide when their text is null, empty or whitespace only.
        ll_zy.visibility = if (rv.Summary.isNullOrBlank()) View.GONE else View.VISIBLE
        tv_sm.text = rv.Comment
        ll_sm.visibility = if (rv.Comment.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * Builds one receivable-account row in code, with the name on the left and the formatted
     * amount on the right.
     */
    private fun buildAccountRow(name: String, total: String): RelativeLayout {
        val container = RelativeLayout(context)
        container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        container.setPadding(SizeUtils.dp2px(10f), 0, 0, 0)
        val accountName = TextView(context)
        accountName.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        accountName.text = name
        container.addView(accountName)
        val accountTotal = TextView(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Pins the amount to the row's right edge.
        params.rules[RelativeLayout.ALIGN_PARENT_RIGHT] = RelativeLayout.TRUE
        accountTotal.layoutParams = params
        accountTotal.text = total
        // -0x1000000 is the ARGB value 0xFF000000, opaque black.
        accountTotal.setTextColor((-0x1000000))
        container.addView(accountTotal)
        return container
    }


    /**
     * Confirming calls deleteOrder; the outcome arrives in showDeleteResult.
     */
    private fun showDeleteConfirm() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("确认要删除该单据？")
        builder.setMessage("是否继续")
        builder.setNegativeButton("否", null)
        builder.setPositiveButton("是") { _, _ -> presenter.deleteOrder() }
        builder.show()
    }

    /**
     * Confirming calls createRed; the outcome arrives in showRedResult.
     */
    private fun showRedConfirm() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("确认要红冲该单据？")
        builder.setNegativeButton("取消", null)
        builder.setPositiveButton("确认") { _, _ -> presenter.createRed() }
        builder.show()
    }

    /**
     * The header row comes first, then one row per DetailList item. A null list leaves only the
     * header. PriceCheckAuth decides for every row whether prices are shown or masked.
     */
    private fun fillProductSheet(rv: GetSaleOrderDetialRv, excel_view: ExcelView) {
        val titles = ArrayList<List<PTitle>>()
        titles.add(buildTitles(title = "套件产品"))
        if (rv.DetailList != null) {
            for (detail in rv.DetailList) {
                val check = rv.PriceCheckAuth == 1
                val productTitles = buildProductTitles(detail, check)
                titles.add(productTitles)
            }
        }
        excel_view.setAdapter(titles)
    }

    /**
     * Same layout as fillProductSheet, but filled from ProductDetailList into the second grid.
     */
    private fun fillPackageSheet(rv: GetSaleOrderDetialRv, excel_view: ExcelView) {
        val titles = ArrayList<List<PTitle>>()
        titles.add(buildTitles(title = "套件明细"))
        if (rv.ProductDetailList != null) {
            for (detail in rv.ProductDetailList) {
                val check = rv.PriceCheckAuth == 1
                val productTitles = buildProductTitles(detail, check)
                titles.add(productTitles)
            }
        }
        excel_view.setAdapter(titles)
    }

    /**
     * The ten header columns must stay in the same order as the cells buildProductTitles adds:
     * name, quantity, unit price, amount, code, spec, model, barcode, batch and note.
     */
    private fun buildTitles(title: String): List<PTitle> {
        val productTitles = ArrayList<PTitle>()
        productTitles.add(PTitle(title, ""))
        productTitles.add(PTitle("数量"))
        productTitles.add(PTitle("单价"))
        productTitles.add(PTitle("价格"))
        productTitles.add(PTitle("编号"))
        productTitles.add(PTitle("规格"))
        productTitles.add(PTitle("型号"))
        productTitles.add(PTitle("条码"))
        productTitles.add(PTitle("批号"))
        productTitles.add(PTitle("备注"))
        return productTitles
    }

    /**
     * Quantity is rounded to a fixed 4 places, unit price to the DitPrice setting and amount to
     * DitTotal. Without price permission, both price cells show "***" and only the amount cell
     * keeps its discount and status values.
     */
    private fun buildProductTitles(detail: SalesOrderDetail, check: Boolean): List<PTitle> {
        val ditTotal = MmkvUtils.getInt("DitTotal")//单据合计保留小数位数
        val ditPrice = MmkvUtils.getInt("DitPrice")//单价保留小数位数
        val productTitles = ArrayList<PTitle>()
        // The first cell also carries the unit name and serial-number flag, matching the two-part
        // header cell.
        productTitles.add(PTitle(detail.ProductName, detail.UnitName, detail.SNManCode))
        productTitles.add(PTitle(NumberFormatUtils.keepDecimalWithRound(detail.Qty, 4)))
        productTitles.add(PTitle(if (check) NumberFormatUtils.keepDecimalWithRound(detail.Price, ditPrice) else "***"))
        productTitles.add(
            PTitle(
                if (check) NumberFormatUtils.keepDecimalWithRound(detail.DisCountTotal, ditTotal) else "***",
                detail.Discount, detail.PStatus
            )
        )
        productTitles.add(PTitle(detail.PUserCode))
        productTitles.add(PTitle(detail.Standard))
        productTitles.add(PTitle(detail.Type))
        productTitles.add(PTitle(detail.UBarCode))
        productTitles.add(PTitle(detail.JobNumber))
        productTitles.add(PTitle(detail.VchMemo))
        return productTitles
    }

    /**
     * Returns an empty array.
     */
    override fun getVchTypeAndCode(): IntArray = intArrayOf()

    /**
     * The argument is also handed to the sheet fillers that take GetSaleOrderDetialRv, so
     * SameAllocationRv must be a subtype of it. In print mode the screen is never bound; print
     * preview opens straight away.
     */
    override fun showSameAllocation(results: SameAllocationRv) {
        if (presenter.isReady) {
            doPrint()
            return;
        }
        bindOrderDetail(results)
        fillProductSheet(results, excel1)
        fillPackageSheet(results, excel2)
    }

    /**
     * Passes the loaded order by a plain EventBus post keyed by this class name, then opens the
     * kit-order editor with Type 1. A plain post reaches only subscribers already registered. When
     * the editor returns, a non-zero VchCode replaces the current voucher and reloads it, and 0 is
     * ignored.
     */
    override fun showPTypeDetails(details: List<PTypeDetail>) {
        EventBus.getDefault().post(
            EventData(
                HHKitOrderDetailFragment::class.java.name,
                presenter.getOrderDetail()
            )
        )
        val bundle = Bundle()
        bundle.putInt("Type", 1)
        startFragmentForResult(bundle, HHCreateKitOrderFragment::class.java,
            object : BasestFragment.OnResultOKListener {
                override fun onResultOK(intent: Intent) {
                    val vchCode = intent.getIntExtra("VchCode", 0)
                    if (vchCode != 0) {
                        presenter.vchCode = vchCode
                        presenter.loadSaleOrder()
                    }
                }
            })
    }

    /**
     * The posting button shows only outside audit mode. The 50dp bottom padding keeps the refresh
     * layout's content clear of that button.
     */
    override fun setPostingVisible(visible: Boolean) {
        if (visible && !presenter.isAuditing) {
            tv_gz.visibility = View.VISIBLE
            swr.setPadding(0, 0, 0, DensityUtils.dp2px(requireActivity(), 50f))
        } else {
            tv_gz.visibility = View.GONE
            swr.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Shows or dismisses the same lazy loading dialog used by showLoading and hideLoading.
     */
    override fun setRefreshing2(loading: Boolean) {
        if (loading) {
            loadingDialog.show()
        } else {
            loadingDialog.dismiss()
        }
    }

    /**
     * Also ends the swipe-refresh spinner, so both a button load and a pull-to-refresh finish
     * here.
     */
    override fun hideLoading() {
        loadingDialog.hide()
        if (swr.isRefreshing) {
            swr.isRefreshing = false
        }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * Success finishes only when IfPosting is 1 and Obj is "ok", returning ACTIVITY_AUDIT. Any
     * other Obj with IfPosting 1 is toasted, then the order reloads. Any other IfPosting value
     * just reloads.
     */
    override fun showAuditResult(result: AuditingOut) {
        if (result.IfPosting == 1) {
            if (result.Obj == "ok") {
                ToastUtils2.showShortToast("成功")
                setResult(ACTIVITY_AUDIT)
                requireActivity().finish()
            } else {
                ToastUtils.showShort(result.Obj)
                presenter.loadSaleOrder()
            }
        } else {
            presenter.loadSaleOrder()
        }
    }

    /**
     * tv_back is returned as the anchor view.
     */
    override fun getAnchorView(): View {
        return tv_back
    }

    /**
     * Only the exact "ok" result counts as success; it sets an empty result intent and closes the
     * fragment.
     */
    override fun showDeleteResult(results: BaseReturnValue) {
        if (results.Result == "ok") {
            ToastUtils2.showShortToast("删除成功")
            setResult(Intent())
            finish()
        } else {
            ToastUtils2.showShortToast("删除失败")
        }
    }

    override fun doPrint() {
        // A sticky post is used, so the print preview started right after can still receive the
        // order when it registers.
        EventBus.getDefault().postSticky(
            EventData(
                HHPrintPreviewFragment::class.java.name,
                presenter.getOrderDetail()
            )
        )
        startFragment(HHPrintPreviewFragment::class.java)
    }

    /**
     * Follows the same "ok" check and closing steps as showDeleteResult, for red reversal.
     */
    override fun showRedResult(results: BaseReturnValue) {
        if (results.Result == "ok") {
            ToastUtils2.showShortToast("红冲成功")
            setResult(Intent())
            finish()
        } else {
            ToastUtils2.showShortToast("红冲失败")
        }
    }

    /**
     * "ok" sets an empty result and finishes the activity; any other text is treated as the
     * failure reason and shown in a dialog.
     */
    override fun showPostResult(msg: String) {
        if ("ok" == msg) {
            ToastUtils2.showShortToast("过账成功")
            setResult(Intent())
            activity!!.finish()
        } else {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("过账失败原因")
            builder.setMessage(msg)
            builder.setPositiveButton("确定", null)
            builder.show()
        }
    }
}
