/*
 * Lists the stock batches that ProductBatchDetailPresenter returns for the KTypeID and PTypeID
 * passed in the fragment arguments. onViewCreated first wires the back button and the
 * RecyclerView, then copies both IDs into the presenter, shows the loading dialog and asks the
 * presenter to load. The presenter reports back through the GoodsStocksView methods setLoading and
 * showStocks, which toggle the dialog and fill the header and the list. Each row shows its dates,
 * batch number and quantity, while price and total are printed only when presenter.costingAuth is
 * 1 and are masked otherwise.
 */
package com.ixlevel.checkin.fragment.hh.product

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback2.GoodsStocksView
import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchRv
import com.ixlevel.checkin.entity.hh.GoodsStocksBatch
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.presenter.handheld.ProductBatchDetailPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder

class HHProductBatchDetailFragment : BaseFragment(), GoodsStocksView {
    /**
     * Leaves a 5 dp gap under every row; set() overwrites whatever offsets the super call put into
     * outRect.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(0, 0, 0, SizeUtils.dp2px(5f))
        }
    }

    /**
     * Built on first use, so no dialog exists until setLoading is first called; activity!! throws
     * if the fragment is not attached at that moment.
     */
    private val loadingDialog by lazy {
        LoadingDialog(activity!!, false)
    }
    private val presenter by lazy { ProductBatchDetailPresenter(this) }
    private val adapter by lazy {
        // Starts with an empty list, so rows appear only after showStocks adds them.
        object : CommonAdapter<GoodsStocksBatch>(requireContext(), R.layout.rv_item_product_batch_detail, arrayListOf()) {
            /**
             * Both values are read once, when the adapter is first created, and are passed as the
             * scale argument of NumberFormatUtils.formatScale for price and for total.
             */
            private val ditPrice = MmkvUtils.getInt("DitPrice")
            private val ditTotal = MmkvUtils.getInt("DitTotal")

            override fun convert(holder: ViewHolder, t: GoodsStocksBatch, i: Int) {
                holder.setText(R.id.tv_product_date, "生产日期：${t.OutfactoryDate}")
                holder.setText(R.id.tv_validity, "有效日期：${t.UsefulendDate}")
                holder.setText(R.id.tv_lot_number, "批　　号：${t.JobNumber}")
                holder.setText(R.id.tv_qty, "${t.Qty}\n数量")
                // costingAuth is read each time a row is bound; any value other than 1, including
                // 0, prints three asterisks in place of the formatted price.
                holder.setText(
                    R.id.tv_price, "${if (presenter.costingAuth == 1)
                        NumberFormatUtils.formatScale(t.Price.toDouble(), ditPrice)
                    else "***"
                    }\n单价"
                )
                // Follows the same costingAuth rule as the price, but uses the total scale.
                holder.setText(
                    R.id.tv_total, "${if (presenter.costingAuth == 1)
                        NumberFormatUtils.formatScale(t.Total.toDouble(), ditTotal)
                    else "***"
                    }\n金额"
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_hh_product_batch_detail, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView uses requireView, which only works once the view exists, so it must run here
        // and not in onCreateView.
        initView()
        loadArguments()
    }

    private fun loadArguments() {
        // When an ID is missing, finishActivity closes the activity and nothing is loaded.
        presenter.kTypeID = arguments?.getString("KTypeID") ?: return finishActivity()
        presenter.pTypeID = arguments?.getString("PTypeID") ?: return finishActivity()
        // This is reached only when both IDs were found, and the dialog is shown before the
        // request starts.
        setLoading(true)
        presenter.loadGoodsStocks()
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().finish()
        }

        val rvProductBatch = requireView().findViewById<RecyclerView>(R.id.rv)
        rvProductBatch.layoutManager = LinearLayoutManager(requireContext())
        rvProductBatch.addItemDecoration(SpacingDecoration())
        rvProductBatch.adapter = adapter
    }

    override fun setLoading(loading: Boolean) {
        if (loading) loadingDialog.show() else loadingDialog.dismiss()
    }

    /**
     * A null response or any Result other than the string ok counts as no data: the content panel
     * is hidden and the empty image is shown. On success the header gets PFullName and KFullName,
     * and ListData is appended to the adapter's rows.
     */
    override fun showStocks(rv: GetGoodsStocksBatchRv?) {
        if (rv == null || rv.Result != "ok") {
            requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_no_data).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_product).text = rv.PFullName
            requireView().findViewById<TextView>(R.id.tv_stock).text = rv.KFullName
            adapter.add(rv.ListData)
        }
    }

    /**
     * Closes the activity.
     */
    private fun finishActivity() {
        requireActivity().finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
