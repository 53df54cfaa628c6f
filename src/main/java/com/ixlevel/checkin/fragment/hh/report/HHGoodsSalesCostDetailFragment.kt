/*
 * Shows a paged list of per-item sales and cost rows with sales-income and cost totals, backed by
 * GoodsSaleCostDetailViewModel. launch packs two ints into a bundle and starts ContainerActivity
 * with this fragment's class name. onFragmentCreate passes those ints to the view model. initView
 * wires the status bar, list, refresh layout and LiveData observers, and initData starts the first
 * refresh. The observers push the rows, totals, paging and loading state into the views, and
 * costingAuth decides whether the adapter masks cost columns with "***".
 */
package com.ixlevel.checkin.fragment.hh.report

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemHhGoodsSalesCostDetailBinding
import com.ixlevel.checkin.databinding.RefreshListBinding2
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.newhh.base.ContainerActivity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.formatScale
import com.ixlevel.checkin.vo.`in`.GoodsSaleCostDetailEntity

class HHGoodsSalesCostDetailFragment :
        BaseViewDataBindingFragment<RefreshListBinding2>() {

    private val viewModel by viewModels<GoodsSaleCostDetailViewModel>()
    private val adapter: GoodsSaleCostDetailAdapter by lazy { GoodsSaleCostDetailAdapter() }

    /**
     * Load-more starts disabled and is switched on only by the hasNext observer. Pull-to-refresh
     * calls loadData(true) and load-more calls loadData(false), so the view model tells a reload
     * from the next page by that flag.
     */
    private fun setupRefresh() {
        with(baseBind.refreshLayout) {
            setEnableOverScrollDrag(true)
            setEnableLoadMore(false)
            setEnableRefresh(true)
            setOnRefreshListener { viewModel.loadData(true) }
            setOnLoadMoreListener { viewModel.loadData(false) }
        }
    }

    /**
     * The status bar is made transparent with light-mode icons off. The header is padded by the
     * status bar height so its content is not drawn under the bar.
     */
    private fun setupStatusBar() {
        BarUtils.transparentStatusBar(requireHostActivity())
        BarUtils.setStatusBarLightMode(requireHostActivity(), false)
        baseBind.headerLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
    }

    /**
     * A tap anywhere on contentLayout closes the whole host activity, not just this fragment.
     */
    private fun setupBackButton2() {
        baseBind.contentLayout.setOnClickListener { requireHostActivity().finish() }
    }

    private fun initRecyclerView() {
        baseBind.rv.adapter = adapter
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostContext())
        baseBind.rv.addItemDecoration(TopBottomSpacingDecoration())
    }

    override fun getLayoutId(): Int = R.layout.fragment_hh_goods_sales_cost_detail

    /**
     * A single stateless object shared by every instance, so it holds no reference to a fragment
     * or view.
     */
    private object ToastObserver : Observer<String> {
        override fun onChanged(it: String) {
            ToastUtils2.showShortToast(it)
        }
    }

    private fun observe() {
        viewModel.toast.observe(viewLifecycleOwner, ToastObserver)

        viewModel.hasNext.observe(viewLifecycleOwner) {
            baseBind.refreshLayout.setEnableLoadMore(it)
        }

        // The "AnimationOnly" calls only show the header or footer animation, and the view model's
        // flags decide when it starts and stops. The refresh layout's own state therefore follows
        // the LiveData values rather than user gestures.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) baseBind.refreshLayout.autoLoadMoreAnimationOnly()
            else baseBind.refreshLayout.finishLoadMore()
        }

        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it) baseBind.refreshLayout.autoRefreshAnimationOnly()
            else baseBind.refreshLayout.finishRefresh()
        }

        viewModel.list.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        viewModel.discountTotal.observe(viewLifecycleOwner) {
            baseBind.tvSalesIncome.text = it
        }
        viewModel.costTotal.observe(viewLifecycleOwner) {
            baseBind.tvCostAmount.text = it
        }

        // Setting showCost only changes rows bound afterwards. Rows already on screen keep their
        // masked or unmasked text until they are bound again.
        viewModel.costingAuth.observe(viewLifecycleOwner) {
            adapter.showCost = it
        }
    }

    override fun initData() {
        // refreshing is set before the load so the refresh animation is showing while the first
        // page is fetched.
        viewModel.refreshing.value = true
        viewModel.loadData(isRefresh = true)
    }


    override fun onFragmentCreate() {
        // The "VchType" argument is used as the goods id and "VchCode" as the warehouse id.
        // Missing arguments or keys fall back to 0.
        viewModel.setGoodsId(arguments?.getInt("VchType") ?: 0)
        viewModel.setWarehouseId(arguments?.getInt("VchCode") ?: 0)
    }

    override fun initView() {
        setupStatusBar()
        initRecyclerView()
        setupRefresh()
        setupBackButton2()
        observe()
    }

    companion object {
        /**
         * The keys "VchType" and "VchCode" must match those read in onFragmentCreate. The
         * container activity receives the fragment class name under "fragment" and the arguments
         * under "bundle".
         */
        fun launch(fragment: Fragment, vchType: Int, vchCode: Int) {
            val bundle = Bundle().apply {
                putInt("VchType", vchType)
                putInt("VchCode", vchCode)
            }
            val intent = Intent(fragment.context, ContainerActivity::class.java).apply {
                putExtra("fragment", HHGoodsSalesCostDetailFragment::class.java.name)
                putExtra("bundle", bundle)
            }
            fragment.startActivity(intent)
        }

    }


    class GoodsSaleCostDetailAdapter : ListAdapter<GoodsSaleCostDetailEntity, GoodsSaleCostDetailAdapter.GoodsSaleCostDetailViewHolder>(DIFF_CALLBACK) {

        companion object {
            /**
             * These three ints are read from MMKV once, when the companion is first initialised,
             * and are passed to formatScale for totals, prices and quantities. Later changes to
             * the stored values are not picked up until the process restarts.
             */
            private val totalDitId = MmkvUtils.getInt("DitTotal")
            private val priceDitId = MmkvUtils.getInt("DitPrice")
            private val qtyDitId = MmkvUtils.getInt("DitQty")

            /**
             * Items count as the same only when they are fully equal. For equal items, only
             * pTypeID, pFullName and qty are compared to decide whether the row needs rebinding.
             */
            private val DIFF_CALLBACK: DiffUtil.ItemCallback<GoodsSaleCostDetailEntity> = object : DiffUtil.ItemCallback<GoodsSaleCostDetailEntity>() {
                override fun areItemsTheSame(oldItem: GoodsSaleCostDetailEntity, newItem: GoodsSaleCostDetailEntity): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: GoodsSaleCostDetailEntity, newItem: GoodsSaleCostDetailEntity): Boolean {
                    return oldItem.pTypeID == newItem.pTypeID &&
                            oldItem.pFullName == newItem.pFullName &&
                            oldItem.qty == newItem.qty
                }
            }
        }

        override fun onBindViewHolder(holder: GoodsSaleCostDetailViewHolder, position: Int) {
            val item = getItem(position)
            holder.bind(item, showCost)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsSaleCostDetailViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemHhGoodsSalesCostDetailBinding.inflate(inflater, parent, false)
            return GoodsSaleCostDetailViewHolder(binding)
        }

        var showCost: Boolean = false

        class GoodsSaleCostDetailViewHolder(private val bind: ItemHhGoodsSalesCostDetailBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(bind.root) {
            // Cost figures are masked unless the user may see costs
            fun bind(item: GoodsSaleCostDetailEntity, showCost: Boolean) = bind.run {
                tvPTypeName.text = item.pFullName
                tvPTypeCode.text = item.pUserCode
                tvSalesQty.text = item.qty.formatScale(qtyDitId)
                tvSalesPrice.text = item.discountPrice.formatScale(priceDitId)
                // Cost price, cost amount and costRate (shown as profit) are replaced by "***"
                // when showCost is false. Sales figures are always shown.
                tvCostPrice.text = if (showCost) item.costPrice.formatScale(priceDitId) else "***"
                tvSalesIncome.text = item.discountTotal.formatScale(totalDitId)
                tvCostAmount.text = if (showCost) item.costTotal.formatScale(totalDitId) else "***"
                tvSalesFreight.text = item.feeTotal.formatScale(totalDitId)
                tvDiscountAmount.text = item.yhTotal.formatScale(totalDitId)
                tvSalesProfit.text = if (showCost) item.costRate.formatScale(totalDitId) else "***"
            }
        }
    }

    private class TopBottomSpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * Only the first row gets a 10dp top offset, and every row gets a 10dp bottom offset. Rows
         * are therefore 10dp apart, with 10dp above the first row and 10dp below the last.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = SizeUtils.dp2px(10f)
            }
            outRect.bottom = SizeUtils.dp2px(10f)
        }
    }
}
