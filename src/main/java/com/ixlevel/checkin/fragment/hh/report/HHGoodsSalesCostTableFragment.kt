/*
 * Shows a paged sales cost report. A date picker and a filter panel set query values on
 * GoodsSaleCostViewModel, and each change calls loadList(true). LiveData emissions then drive the
 * refresh layout, the loading dialog, the totals row and the list adapter. The filter panel is
 * built lazily: the first tap on the filter icon asks the view model for employees, and that
 * emission fills filterList with five groups before the panel is shown. Picker groups open
 * FragmentContentActivity with request codes 100 to 400, and their results come back through
 * onActivityResult into the filter view. Without cost access, cost figures in both the totals and
 * the rows show as ***.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.FragmentContentActivity
import com.ixlevel.checkin.databinding.FilterPageBinding
import com.ixlevel.checkin.databinding.ItemProductSalesCostTableBinding
import com.ixlevel.checkin.entity.hh.GraspEmployees
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment
import com.ixlevel.checkin.fragment.hh.filter.HHDepartmentSelectFragment
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment
import com.ixlevel.checkin.utils.FilterDialog
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.BottomMenuSheetDialog
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.filter.Child
import com.ixlevel.checkin.view.filter.FilterView
import com.ixlevel.checkin.view.filter.Header
import com.ixlevel.checkin.view.filter.Parent
import com.ixlevel.checkin.vo.`in`.GoodsSaleCostEntity

/**
 * 销售成本表
 */
class HHGoodsSalesCostTableFragment :
    BaseViewDataBindingFragment<FilterPageBinding>() {

    companion object

    /**
     * Scoped to this fragment, so its LiveData values outlive a recreated view and are redelivered
     * to the new observers registered in observe().
     */
    private val viewModel: GoodsSaleCostViewModel by viewModels()

    /**
     * Created once per fragment instance and reused when the view is recreated; rows come only
     * from submitList in observe().
     */
    private val adapter by lazy {
        ProductSalesCostTableAdapter()
    }

    /**
     * Digit count passed to formatScale for the totals row. Being lazy, it is read from MmkvUtils
     * once per fragment instance, so later changes to the stored value are not picked up here.
     */
    private val ditAmount by lazy {
        MmkvUtils.getInt("DitTotal")
    }

    // 筛选
    private val filterSp by lazy {
        FilterDialog(requireHostActivity(), "filter")
    }
    /**
     * Stays empty until the employee list first arrives; initFilterData checks whether it is empty
     * to decide between loading employees and showing the panel.
     */
    private val filterList by lazy {
        ArrayList<Parent>()
    }


    // 加载框
    private val loadingDialog by lazy {
        LoadingDialog(requireHostActivity())
    }

    override fun getLayoutId() = R.layout.fragment_hh_product_sales_cost_table

    /**
     * Sets refreshing first so the observer plays the refresh animation, then requests a load. The
     * refresh paths pass true; only the load-more listener passes false.
     */
    override fun initData() {
        viewModel.refreshing.value = true
        viewModel.loadList(true)
    }

    /**
     * observe() runs last, after the adapter, refresh layout and filter view are configured, so
     * values redelivered by LiveData land on views that are ready.
     */
    override fun initView() {
        initRecyclerView()
        initRefreshLayout()
        initDatePicker()
        initFilter()
        initClickListener()
        observe()
    }


    private fun observe() {
        viewModel.toast.observe(
            viewLifecycleOwner,
            { ToastUtils2.showShortToast(it) })

        // Load more stays off, as set in initRefreshLayout, until the view model reports that
        // another page exists.
        viewModel.hasNext.observe(viewLifecycleOwner, {
            baseBind.refreshLayout.setEnableLoadMore(it)
        })

        // The animation-only calls here and in the refreshing observer show the indicator from
        // view-model state without running the load-more or refresh listeners again.
        viewModel.loading.observe(viewLifecycleOwner, {
            if (it) {
                baseBind.refreshLayout.autoLoadMoreAnimationOnly()
            } else {
                baseBind.refreshLayout.finishLoadMore()
            }
        })

        viewModel.refreshing.observe(viewLifecycleOwner, {
            if (it) {
                baseBind.refreshLayout.autoRefreshAnimationOnly()
            } else {
                baseBind.refreshLayout.finishRefresh()
            }
        })
        viewModel.globalLoading.observe(viewLifecycleOwner, {
            if (it) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })


        viewModel.list.observe(viewLifecycleOwner, {
            adapter.submitList(it)
        })

        // Only the discount total is always shown. Cost total, cost rate and discount rate appear
        // only when costingAuth is exactly 1 and read *** for any other value, including 0.
        viewModel.result.observe(viewLifecycleOwner, {
            baseBind.thirdText.text = NumberFormatUtils.formatScale(it.discountTotal, ditAmount)
            baseBind.fourthText.text = if (it.costingAuth == 1)
                NumberFormatUtils.formatScale(it.costRate, ditAmount) else "***"
            baseBind.secondText.text = if (it.costingAuth == 1)
                NumberFormatUtils.formatScale(it.costTotal, ditAmount) else "***"
            baseBind.firstText.text = if (it.costingAuth == 1)
                NumberFormatUtils.formatScale(it.discountsRate, ditAmount) else "***"

        })

        // The groups are built from the first emission only; a redelivered emission after the
        // view is recreated finds filterList already filled and is ignored.
        viewModel.employees.observe(viewLifecycleOwner, { data ->
            if (filterList.isEmpty()) {
                addFilterItems(data)
                initFilterData()
            }

        })

        // Changing showCost leaves the list itself unchanged, so the ListAdapter diff would not
        // rebind any row; notifyDataSetChanged redraws every visible row with the new masking.
        viewModel.costingAuth.observe(viewLifecycleOwner, { costingAuth ->
            adapter.showCost = costingAuth
            adapter.notifyDataSetChanged()
        })
    }

    private fun initRecyclerView() {
        baseBind.rv.adapter = adapter
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostContext())
        baseBind.rv.addItemDecoration(SpacingItemDecoration())
        // This must be assigned before any holder is created, because onCreateViewHolder copies
        // the current listener into each ViewHolder. Holders created earlier would keep the empty
        // default.
        adapter.onClickItemListener = this::showBottomItemDialog
    }

    /**
     * 点击单据
     */
    private fun showBottomItemDialog(entity: GoodsSaleCostEntity) {
        // Actions are chosen by matching the tapped label rather than its position, so the strings
        // in the when branches must stay identical to these entries.
        val textArray = listOf("查看单据", "成本明细")
        val dialog =
            BottomMenuSheetDialog(
                textArray,
                { position ->
                    when (textArray[position]) {
                        "查看单据" -> {
                            startFragment(
                                entity.vchType,
                                entity.vchCode,
                                true,
                                false
                            )
                        }
                        "成本明细" -> {
                            //成本明细表
                            HHGoodsSalesCostDetailFragment.launch(
                                this,
                                entity.vchType,
                                entity.vchCode
                            )
                        }
                    }
                })
        dialog.show(childFragmentManager, "BottomMenuSheetDialog")
    }

    /**
     * 时间筛选
     */
    private fun initDatePicker() {
        // Seeds the view model with the picker's current range, so a load issued afterwards uses
        // it. The begin date goes to setSortField and the end date to setSortOrder.
        viewModel.setSortField(baseBind.pickDateView.beginDate)
        viewModel.setSortOrder(baseBind.pickDateView.endDate)

        baseBind.pickDateView.onPickDate = { beginDate, endDate ->
            viewModel.setSortField(beginDate)
            viewModel.setSortOrder(endDate)
            viewModel.refreshing.value = true
            viewModel.loadList(true)
        }
    }

    /**
     * Works in two steps. With an empty filterList it shows the loading dialog and asks for
     * employees; the employees observer then fills the list and calls this again, which now takes
     * the else branch and shows the panel. Later calls show the stored list directly.
     */
    private fun initFilterData() {
        if (filterList.isEmpty()) {
            // 去获取经手人
            viewModel.globalLoading.value = true
            viewModel.loadEmployees()
        } else {
            baseBind.filterView.setDataAndShow(filterList)
        }
    }

    private fun initFilter() {
        baseBind.filterView.setFragment(this)
        baseBind.filterView.setOnWindowDismiss(object : FilterView.onWindowDismiss {
            override fun dismiss(list: List<Header>?) {
                // All five values are cleared first, so any value whose header is missing from the
                // dismissed list stays null instead of keeping an earlier selection.
                viewModel.setKeyword(null)
                viewModel.setStartDate(null)
                viewModel.setEndDate(null)
                viewModel.setEmployeeId(null)
                viewModel.setShopId(null)
                // Each header's childID is routed by the parentID of its group: 1 to setStartDate,
                // 2 to setEmployeeId, 3 to setShopId, 4 to setEndDate and 5 to setKeyword. Headers
                // with a null or other parentID are skipped.
                for (header in list!!) {
                    when (header.parentID) {
                        null -> {
                            continue
                        }
                        "1" -> {
                            viewModel.setStartDate(header.childID)
                        }
                        "2" -> {
                            viewModel.setEmployeeId(header.childID)
                        }
                        "3" -> {
                            viewModel.setShopId(header.childID)
                        }
                        "4" -> {
                            viewModel.setEndDate(header.childID)
                        }
                        "5" -> {
                            viewModel.setKeyword(header.childID)
                        }
                    }
                }
                // Every dismissal reloads the first page, even when no selection changed.
                viewModel.refreshing.value = true
                viewModel.loadList(true)
            }
        })
    }

    /**
     * Adds five groups with IDs 1 to 5. These IDs must match the when branches in initFilter, and
     * the request codes 100, 200, 300 and 400 must match those in onActivityResult.
     */
    private fun addFilterItems(list: List<GraspEmployees>?) {
        val billTypeIntent = Intent()
        billTypeIntent.setClass(
            requireHostActivity(),
            FragmentContentActivity::class.java
        )
        billTypeIntent.putExtra(
            "EXTRA_FRAGMENT_NAME",
            HHBTypeSelectFragment::class.java.name
        )
        GoodsFormatUtils.addParentWithIntent(
            filterSp,
            filterList,
            "1",
            "往来单位",
            "所有往来单位",
            billTypeIntent,
            100,
            null
        )


        val employees = ArrayList<Child>()

        // A null employee list still adds the group, only with no children. Each child gets
        // parentID 2 to match its group and starts unchecked.
        if (list != null) {
            for (employee in list) {
                val child = Child()
                child.id = employee.ETypeID
                child.text = employee.EFullName
                child.parentID = "2"
                child.isChecked = false
                employees.add(child)
            }
        }

        // The employee group carries its options inline, so it gets no intent and request code 0
        // instead of a picker screen.
        GoodsFormatUtils.addParentWithIntent(
            filterSp,
            filterList,
            "2",
            "经手人",
            "所有经手人",
            null,
            0,
            employees
        )

        val shopIntent = Intent()
        shopIntent.setClass(
            requireHostActivity(),
            FragmentContentActivity::class.java
        )
        shopIntent.putExtra(
            "EXTRA_FRAGMENT_NAME",
            HHDepartmentSelectFragment::class.java.name
        )
        GoodsFormatUtils.addParentWithIntent(
            filterSp,
            filterList,
            "3",
            "部门",
            "所有部门",
            shopIntent,
            200,
            null
        )

        val warehouseIntent = Intent()
        warehouseIntent.setClass(
            requireHostActivity(),
            FragmentContentActivity::class.java
        )
        warehouseIntent.putExtra(
            "EXTRA_FRAGMENT_NAME",
            HHStockSelectFragment::class.java.name
        )
        GoodsFormatUtils.addParentWithIntent(
            filterSp,
            filterList,
            "4",
            "仓库",
            "所有仓库",
            warehouseIntent,
            300,
            null
        )

        val productIntent = Intent()
        productIntent.setClass(
            requireHostActivity(),
            FragmentContentActivity::class.java
        )
        productIntent.putExtra(
            "EXTRA_FRAGMENT_NAME",
            HHCommoditySelectFragment::class.java.name
        )
        GoodsFormatUtils.addParentWithIntent(
            filterSp,
            filterList,
            "5",
            "商品",
            "所有商品",
            productIntent,
            400,
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is dropped here, so the filter view is not told about it.
        if (null == data) {
            return
        }

        // Each code forwards the result code together with that picker's ID and name extras; for
        // example, 300 passes KTypeID and KTypeName from the warehouse picker. Any other code is
        // ignored.
        when (requestCode) {
            100 -> {
                baseBind.filterView.onActivityResult(
                    100,
                    resultCode,
                    data.getStringExtra("BTypeID"),
                    data.getStringExtra("BTypeName")
                )
            }
            200 -> {
                baseBind.filterView.onActivityResult(
                    200,
                    resultCode,
                    data.getStringExtra("DTypeID"),
                    data.getStringExtra("DTypeName")
                )
            }
            300 -> {
                baseBind.filterView.onActivityResult(
                    300,
                    resultCode,
                    data.getStringExtra("KTypeID"),
                    data.getStringExtra("KTypeName")
                )
            }
            400 -> {
                baseBind.filterView.onActivityResult(
                    400,
                    resultCode,
                    data.getStringExtra("PTypeID"),
                    data.getStringExtra("PTypeName")
                )
            }
        }
    }

    private fun initRefreshLayout() {
        baseBind.refreshLayout.setEnableOverScrollDrag(true)
        baseBind.refreshLayout.setEnableLoadMore(false)
        baseBind.refreshLayout.setEnableRefresh(true)
        // A pull already shows its own animation, so these listeners call loadList directly
        // without setting refreshing. Finishing the animation relies on the refreshing and loading
        // observers receiving false.
        baseBind.refreshLayout.setOnRefreshListener {
            viewModel.loadList(true)
        }
        baseBind.refreshLayout.setOnLoadMoreListener {
            viewModel.loadList(false)
        }
    }

    private fun initClickListener() {
        // Each tap goes through initFilterData, which either starts the employee load or shows the
        // panel.
        baseBind.imageView.setOnClickListener(
            ThrottleOnClickListener {
                initFilterData()
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 设置Item间间距
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        /**
         * The first row gets 10dp above it and every row gets 10dp below it. Rows are therefore
         * 10dp apart, with a 10dp margin above the first and below the last.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(
                outRect,
                view,
                parent,
                state
            )
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = SizeUtils.dp2px(10f)
            }
            outRect.bottom = SizeUtils.dp2px(10f)
        }
    }


    /**
     * 销售成本表Adapter
     */
    class ProductSalesCostTableAdapter :
        ListAdapter<GoodsSaleCostEntity, ProductSalesCostTableAdapter.ViewHolder>(diffCallback) {

        class ViewHolder(
            private val bind: ItemProductSalesCostTableBinding,
            private val onClickItemListener: (entity: GoodsSaleCostEntity) -> Unit
        ) : RecyclerView.ViewHolder(bind.root) {
            /**
             * Every field is rebound on each call, including the click listener, so a recycled
             * holder never keeps the previous row's entity.
             */
            fun bind(entity: GoodsSaleCostEntity,showCost: Boolean) {
                bind.tvOrderName.text = entity.vchTypeName
                bind.tvOrderNumber.text = entity.number
                bind.tvBType.text = entity.bFullName
                bind.tvDate.text = entity.date
                bind.tvEType.text = entity.eFullName
                bind.tvKType.text = entity.kFullName
                // Income, freight and discount are always shown, while tvSalesCost, tvSalesProfit
                // and tvDiscountedProfit show *** unless showCost is true, matching the masking of
                // the totals row.
                bind.tvSalesIncome.text =
                    NumberFormatUtils.formatScale(entity.discountTotal, ditTotalDigits)
                bind.tvSalesCost.text = if(showCost)
                    NumberFormatUtils.formatScale(entity.costTotal, ditTotalDigits) else "***"
                bind.tvSalesFreight.text =
                    NumberFormatUtils.formatScale(entity.feeTotal, ditTotalDigits)
                bind.tvDiscount.text =
                    NumberFormatUtils.formatScale(entity.yhTotal, ditTotalDigits)
                bind.tvSalesProfit.text = if(showCost)
                    NumberFormatUtils.formatScale(entity.costRate, ditTotalDigits) else "***"
                bind.tvDiscountedProfit.text = if(showCost)
                    NumberFormatUtils.formatScale(entity.discountsRate, ditTotalDigits) else "***"

                // Only the exact string T turns the order number red; any other value, including
                // null, leaves it black.
                bind.tvOrderNumber.setTextColor(if (entity.rowFontColor == "T") ColorUtils.getColor(
                    R.color.red
                ) else ColorUtils.getColor(R.color.black))

                bind.rootLayout.setOnClickListener {
                    onClickItemListener.invoke(entity)
                }
            }

        }

        companion object {
            /**
             * Read once, when the companion object is initialised. Every adapter in the process
             * therefore shares this value and does not see later changes; the fragment reads the
             * same key separately for its totals.
             */
            private val ditTotalDigits = MmkvUtils.getInt("DitTotal")

            /**
             * Two rows count as the same item only when they are equal as whole objects, and their
             * contents count as the same when vchType and vchCode both match.
             */
            private val diffCallback = object : DiffUtil.ItemCallback<GoodsSaleCostEntity>() {
                override fun areItemsTheSame(
                    oldItem: GoodsSaleCostEntity,
                    newItem: GoodsSaleCostEntity
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: GoodsSaleCostEntity,
                    newItem: GoodsSaleCostEntity
                ): Boolean {
                    return oldItem.vchType == newItem.vchType && oldItem.vchCode == newItem.vchCode
                }
            }
        }

        /**
         * Set by the costingAuth observer. It defaults to false, so rows are masked until that
         * value arrives.
         */
        var showCost: Boolean = false

        var onClickItemListener: (entity: GoodsSaleCostEntity) -> Unit = {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val entity = getItem(position)
            holder.bind(entity,showCost)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                ItemProductSalesCostTableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The listener current at this moment is copied into the holder; see initRecyclerView
            // for why it must be set first.
            return ViewHolder(binding, onClickItemListener)
        }
    }
}
