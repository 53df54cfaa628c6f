/*
 * Shows a paged, pull-to-refresh list of cloud-print bills and lets the user send one bill to a
 * cloud printer. The list can be narrowed by date range, keyword and print status. The fragment is
 * the view half of a presenter pair. Every trigger (first show, date pick, keyword, pull, filter
 * dismiss) sets the page and query fields on HHCloudPrintPresenter and then calls loadBillList,
 * and results come back through onBillListLoaded. Printing runs as a chain: a row's print button
 * stores the bill in billInfo and a confirm dialog asks for the printer list. onPrinterListLoaded
 * picks a printer, buildBillIn assembles the request, and onPrintResult reports the outcome.
 */
package com.ixlevel.checkin.fragment.hh.report

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.YunPrintBillIn
import com.ixlevel.checkin.entity.hh.YunPrintDetials
import com.ixlevel.checkin.entity.hh.YunPrintInfoModel
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.mvpview.hh.CloudPrintView
import com.ixlevel.checkin.presenter.hh.HHCloudPrintPresenter
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.ListUtils
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.view.PickDateView
import com.ixlevel.checkin.view.SearchEditText
import com.ixlevel.checkin.view.SelectPrinterDialog
import com.ixlevel.checkin.view.filter.Child
import com.ixlevel.checkin.view.filter.FilterView
import com.ixlevel.checkin.view.filter.Parent
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.ixlevel.checkin.vo.`in`.BaseListRV
import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection

/**
 * Implements CloudPrintView so the presenter can drive the refresh spinner and hand back bill
 * lists, printer lists and print results.
 */
class HHCloudPrintFragment : BaseFragment(), CloudPrintView {

    /**
     * Created on first use with this fragment as its view, and detached again in onDestroyView.
     */
    private val presenter by lazy { HHCloudPrintPresenter(this) }

    /**
     * Stays empty until the first filter click builds the print-status group; later clicks reuse
     * it.
     */
    private val filterParents = ArrayList<Parent>()

    /**
     * Assigned only in the first filter click, just before buildPrintStatusFilter reads it; any
     * earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var spUtils: FilterDialog

    /**
     * Lazy because it needs requireActivity(); first touched in initView, when the fragment is
     * already attached.
     */
    private val adapter by lazy {
        object : CommonAdapter<YunPrintInfoModel>(
            requireActivity(),
            R.layout.item_cloud_print,
            arrayListOf()
        ) {
            /**
             * Binds one bill row: header fields, the print button, and a nested list of that
             * bill's print attempts.
             */
            override fun convert(holder: ViewHolder, b: YunPrintInfoModel, i: Int) {

                val ivArrow: ImageView = holder.itemView.findViewById(R.id.iv_arrow)


                holder.setText(R.id.tv_number, b.BillNumber)
                holder.setText(R.id.tv_create_date, b.CreateTime)
                holder.setText(R.id.tv_create_by, b.EmployeeName)
                holder.setText(R.id.tv_qty, b.PrintQty.toString())
                // Remembers the clicked bill so onPrinterListLoaded can build the request for it
                // after the printers arrive; clicking another row's button first replaces it.
                holder.setOnClickListener(R.id.btn_print) {
                    billInfo = b
                    showPrintDialog()
                }

                // A new details adapter is built on every bind, so a recycled row never shows the
                // previous bill's details.
                val detailsAdapter = object : CommonAdapter<YunPrintDetials>(
                    requireActivity(),
                    R.layout.item_cloude_print_details,
                    arrayListOf()
                ) {
                    override fun convert(holder: ViewHolder, t: YunPrintDetials, i: Int) {
                        // Numbers the attempts from 1, so the detail at position 0 shows "1".
                        holder.itemView.findViewById<TextView>(R.id.tv_bill_qty).text =
                            (i + 1).toString()
                        holder.itemView.findViewById<TextView>(R.id.tv_print_status).text =
                            t.PrintStatus
                        holder.itemView.findViewById<TextView>(R.id.tv_update_date).text =
                            t.PrintTime
                    }

                }

                val rvDetails = holder.itemView.findViewById<RecyclerView>(R.id.rvDetails)

                rvDetails.layoutManager = LinearLayoutManager(requireContext())
                rvDetails.adapter = detailsAdapter

                detailsAdapter.add(b.YunPrintDetials)

                // Toggles the print detail list of this bill
                ivArrow.setOnClickListener {
                    if (rvDetails.visibility == View.VISIBLE) {
                        ivArrow.setImageResource(R.drawable.ic_arrow_down)
                        rvDetails.visibility = View.GONE
                    } else {
                        ivArrow.setImageResource(R.drawable.ic_arrow_up)
                        rvDetails.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    /**
     * Starts from page 0 with the date picker's current range. It runs after initView, so the
     * picker has already been set to TODAY.
     */
    private fun initData() {
        presenter.setPage(0)
        presenter.setBeginDate(requireView().findViewById<PickDateView>(R.id.pdv).beginDate)
        presenter.setEndDate(requireView().findViewById<PickDateView>(R.id.pdv).endDate)

        presenter.loadBillList()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<SearchEditText>(R.id.set).setHint("创建人、打印状态、单号")
        // Only non-blank text starts a new search from page 0; clearing the box triggers no load
        // and sends no new keyword.
        requireView().findViewById<SearchEditText>(R.id.set).addTextWatcher {
            if (requireView().findViewById<SearchEditText>(R.id.set).text.isNotBlank()) {
                presenter.setPage(0)
                presenter.setKeyword(requireView().findViewById<SearchEditText>(R.id.set).text)
                presenter.loadBillList()
            }
        }


        // Must be set before initData reads beginDate and endDate.
        requireView().findViewById<PickDateView>(R.id.pdv).dateType = PickDateView.DateType.TODAY
        // A new range always restarts at page 0 so the old pages are cleared on arrival.
        requireView().findViewById<PickDateView>(R.id.pdv).onPickDate = { s, e ->
            presenter.setPage(0)
            presenter.setBeginDate(s)
            presenter.setEndDate(e)
            presenter.loadBillList()
        }

        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            ItemSpaceDecoration()
        )

        // Pulling from the top reloads page 0; pulling from the bottom asks for the next page,
        // e.g. page 2 becomes 3, and onBillListLoaded appends it.
        requireView().findViewById<SwipyRefreshLayout>(R.id.swr).setOnRefreshListener(object :
            SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.setPage(0)
                } else {
                    presenter.setPage(presenter.getPage() + 1)
                }
                presenter.loadBillList()

            }
        })

        // The first click creates the dialog helper and builds and shows the filter; later clicks
        // only show the existing groups.
        requireView().findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            if (ListUtils.isEmpty(filterParents)) {
                spUtils = FilterDialog(activity, "filter")
                buildPrintStatusFilter()
            } else {
                requireView().findViewById<FilterView>(R.id.filter_view).setDataAndShow(
                    filterParents
                )
            }
        }

        // Takes the first header whose child ID parses as an integer as the filter type, e.g. "3"
        // gives 3, falling back to 1 when none parses. It then reloads from page 0.
        requireView().findViewById<FilterView>(R.id.filter_view).setOnWindowDismiss { header ->
            FilterDismissListener.dismiss(header)
            presenter.setFilterType(header.firstNotNullOfOrNull { it.childID?.toIntOrNull() } ?: 1)
            presenter.setPage(0)
            presenter.loadBillList()
        }
        requireView().findViewById<FilterView>(R.id.filter_view).setBlue(false)

    }

    /**
     * Builds the single print-status group with parent ID "1" and child IDs "1" to "3". Those are
     * the IDs FilterDismissListener and the dismiss handler read. Only the first child gets true.
     */
    private fun buildPrintStatusFilter() {
        val printStatus = ArrayList<Child>()

        val childAll = Child("1", "1", "全部", true)
        val childSuccess = Child("1", "2", "成功", false)
        val childError = Child("1", "3", "异常", false)
        printStatus.add(childAll)
        printStatus.add(childSuccess)
        printStatus.add(childError)
        GoodsFormatUtils.addParentWithIntent(spUtils, filterParents, "1", "打印状态", "", null, 0, printStatus)
        requireView().findViewById<FilterView>(R.id.filter_view).setDataAndShow(filterParents)


    }

    /**
     * Null until a row's print button is clicked, in which case buildBillIn returns null and
     * nothing is printed.
     */
    private var billInfo: YunPrintInfoModel? = null

    private fun selectPrinter() {
        presenter.loadPrinterList()
    }

    /**
     * Only the positive button runs selectPrinter, which asks the presenter for printers. The
     * answer arrives in onPrinterListLoaded.
     */
    private fun showPrintDialog() {
        val dialog = PrintDialog()
        dialog.action = {
            selectPrinter()
        }
        dialog.show(
            childFragmentManager, "PrintDialog"
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.hh_fragment_cloge_print, container, false)
    }

    /**
     * Detaches the presenter together with the view, since its callbacks call requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * initView must run first so the date picker type and the list adapter are in place before
     * initData loads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()

    }

    /**
     * Returns null if either argument is null or any of printer ID, VchType, VchCode or BillNumber
     * is null. Callers then skip printing.
     */
    private fun buildBillIn(
        info: YunPrintInfoModel?,
        model: YunPrinterModel?
    ): YunPrintBillIn? {
        val printerID = model?.ID
        val vchType = info?.VchType
        val vchCode = info?.VchCode
        val billNumber = info?.BillNumber
        return if (printerID == null || vchType == null || vchCode == null || billNumber == null) {
            null
        } else {
            YunPrintBillIn(printerID, vchType, vchCode, billNumber)
        }


    }

    /**
     * The swipe layout's spinner doubles as the loading indicator.
     */
    override fun hideLoading() {
        requireView().findViewById<SwipyRefreshLayout>(R.id.swr).isRefreshing = false
    }


    override fun showLoading() {
        requireView().findViewById<SwipyRefreshLayout>(R.id.swr).isRefreshing = true
    }

    /**
     * No printers gives a toast. More than one, e.g. 3, opens a chooser that prints with the
     * picked printer. Exactly one prints at once without asking.
     */
    override fun onPrinterListLoaded(rv: BaseListRV<YunPrinterModel>?) {
        val dataList = rv?.ListData
        if (dataList.isNullOrEmpty()) {
            ToastUtils.showShort("没有找到打印机")
        } else if (dataList.size > 1) {
            val action: (YunPrinterModel) -> Unit = {
                val billIn = buildBillIn(billInfo, it)
                if (null != billIn) {
                    presenter.printBill(billIn)
                }
            }
            val selectPrinterDialog = SelectPrinterDialog(action, dataList)
            selectPrinterDialog.show(childFragmentManager, "Select Printer")
        } else {
            val billIn = buildBillIn(billInfo, dataList.first())
            if (null != billIn) {
                presenter.printBill(billIn)
            }
        }
    }

    override fun onBillListLoaded(rv: BaseListRV<YunPrintInfoModel>?) {
        // The first page replaces the list, later pages append to it
        if (presenter.getPage() == 0) {
            adapter.clear()
        }

        // With a null response or no next page only top pulls are allowed, which turns off
        // load-more; otherwise both directions work.
        if (rv == null || !rv.HasNext) {
            requireView().findViewById<SwipyRefreshLayout>(R.id.swr).setDirection(
                SwipyRefreshLayoutDirection.TOP
            )
        } else {
            requireView().findViewById<SwipyRefreshLayout>(R.id.swr).setDirection(
                SwipyRefreshLayoutDirection.BOTH
            )
        }

        // Rows are added only when the response has data, so an empty later page leaves earlier
        // rows untouched.
        if (!rv?.ListData.isNullOrEmpty()) {
            adapter.add(rv?.ListData)
        }
        // The empty view shows only when no rows are held at all; a later empty page after earlier
        // rows keeps it hidden.
        requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
            if (adapter.itemCount == 0 && rv?.ListData.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Only an exact "ok" result counts as success; a null value or any other result shows the
     * failure toast.
     */
    override fun onPrintResult(value: BaseReturnValue?) {
        if ("ok" == value?.Result) {
            ToastUtils.showShort("打印成功")
        } else {
            ToastUtils.showShort("打印失败")
        }
    }

    companion object {
    }

    /**
     * Confirmation dialog: the positive button runs action and then dismisses, and the negative
     * button only dismisses.
     */
    class PrintDialog : DialogFragment() {

        /**
         * Defaults to doing nothing; showPrintDialog sets it before showing.
         */
        var action: () -> Unit = {}

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage("请确认要打印吗？")
            builder.setPositiveButton("是") { _, _ ->
                action()
                dismiss()
            }
            builder.setNegativeButton("否") { _, _ ->
                dismiss()
            }
            return builder.create()
        }
    }
}
