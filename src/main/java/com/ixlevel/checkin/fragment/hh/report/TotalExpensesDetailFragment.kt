/*
 * Shows a paged ledger of entries for one type passed in the fragment arguments, filtered by a
 * date range taken from the picker view. The arguments set the presenter's type ID and the picker
 * supplies the start and end dates. Every request goes through presenter.loadMemo, which answers
 * through showMemo and setLoading. The presenter's page field is the shared paging state: the
 * first load, a top swipe and a new date range reset it to 0, which makes showMemo clear the list,
 * while a bottom swipe increments it so results are appended. Tapping a row opens that entry's
 * voucher by its type and code.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback2.DlyMemoView
import com.ixlevel.checkin.entity.hh.GetDlyMemoEntity
import com.ixlevel.checkin.entity.hh.GetDlyMemoRv
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.presenter.handheld.DailyMemoPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.view.PickDateView
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.MultiItemTypeAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_total_expenses_detail.*

/**
 * 费用统计-明细
 */
class TotalExpensesDetailFragment : BaseFragment(), DlyMemoView {

    // Decimal scale for the header balance, read once from MMKV on first use; the row adapter
    // keeps its own copy, read when the adapter is constructed.
    private val ditTotal by lazy { MmkvUtils.getInt("DitTotal") }

    private val presenter by lazy { DailyMemoPresenter(this) }

    // Starts with an empty list; rows arrive only through showMemo.
    private val adapter: DetailAdapter by lazy {
        DetailAdapter(
            requireContext(),
            R.layout.item_details,
            arrayListOf()
        )
    }

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_total_expenses_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRecyclerView runs first, so the picker's date type is set to today and all listeners
        // are in place before bindHeader reads the picker's dates and asks for the first load.
        initRecyclerView()
        bindHeader()
    }

    @SuppressLint("SetTextI18n")
    private fun bindHeader() {
        tv_title.text = "${arguments?.getString("ATypeName")}明细账本"
        // A missing type ID becomes an empty string rather than null, so the presenter never
        // receives null here.
        val aTypeID = arguments?.getString("ATypeID") ?: ""
        presenter.eTypeId = aTypeID
        presenter.startDate = pdv.beginDate
        presenter.endDate = pdv.endDate
        // Page 0 marks a fresh load, so showMemo clears any old rows before adding the result.
        presenter.page = 0
        presenter.loadMemo()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        rv.addItemDecoration(DetailItemDecoration())
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                val bean = adapter.datas[position]
                // Opens the clicked row's voucher by its type and code; the two flags go straight
                // to BaseFragment.startFragment.
                startFragment(bean.VchType, bean.VchCode, true, false)
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                position: Int
            ): Boolean {
                // Returning false leaves long presses unhandled.
                return false
            }
        })
        ll_back.setOnClickListener { requireActivity().finish() }
        // A top swipe reloads from page 0 and replaces the list; any other direction asks for the
        // next page, which showMemo appends. Example: after two bottom swipes page is 2, and a top
        // swipe sets it back to 0.
        srl.setOnRefreshListener { direction ->
            if (direction == SwipyRefreshLayoutDirection.TOP)
                presenter.page = 0
            else
                presenter.page++
            presenter.loadMemo()
        }
        // A new date range restarts paging at 0, so rows from the old range are cleared rather
        // than mixed in.
        pdv.onPickDate = { beginDate, endDate ->
            presenter.startDate = beginDate
            presenter.endDate = endDate
            presenter.page = 0
            presenter.loadMemo()
        }
        pdv.dateType = PickDateView.DateType.TODAY
        // The empty view starts hidden; showMemo sets its state after each load.
        ll_no_data.visibility = View.GONE
    }

    override fun showMemo(result: GetDlyMemoRv) {
        // Clearing only on page 0 is what turns every later page into an append.
        if (presenter.page == 0) {
            adapter.clear()
        }
        adapter.add(result.ListData)
        // The empty view appears only when the list still has no rows after the add, so an empty
        // later page keeps the rows already shown.
        ll_no_data.visibility =
            if (adapter.itemCount == 0 && result.ListData.isEmpty()) View.VISIBLE else View.GONE
        // The header balance comes from the result's Before field at the DitTotal scale and is
        // overwritten on every page load.
        tv_balance.text = NumberFormatUtils.formatScale(result.Before.toDouble(), ditTotal)
    }

    class DetailAdapter(context: Context?, layoutId: Int, datas: MutableList<GetDlyMemoEntity>?) :
        CommonAdapter<GetDlyMemoEntity>(context, layoutId, datas) {
        private val ditTotal = MmkvUtils.getInt("DitTotal")
        override fun convert(holder: ViewHolder, t: GetDlyMemoEntity, position: Int) {
            holder.setText(R.id.tv_bill_number, t.Number)
            holder.setText(R.id.tv_date, t.Date)
            holder.setText(R.id.tv_bill_type, t.VName)
            holder.setText(R.id.tv_user_name, t.EFullName)
            //增加金额
            val increaseScaleStr =
                NumberFormatUtils.formatScale(t.Increase.toDouble(), ditTotal)
            // Each amount cell puts the formatted number on the first line and a label on the
            // second, and only the number is colored. Example: for "12.50" the span covers indices
            // 0 to 5, ending just before the newline.
            val increaseSs = SpannableString("${increaseScaleStr}\n增加金额(元)")
            increaseSs.setSpan(
                ForegroundColorSpan(ColorUtils.string2Int("#4A87EC")),
                0,
                increaseScaleStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.getView<TextView>(R.id.tv_add_total).text = increaseSs
            //减少金额
            val reduceScaleStr = NumberFormatUtils.formatScale(t.Reduce.toDouble(), ditTotal)
            val reduceSs = SpannableString("${reduceScaleStr}\n减少金额(元)")
            reduceSs.setSpan(
                ForegroundColorSpan(ColorUtils.string2Int("#EA4E3E")),
                0,
                reduceScaleStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.getView<TextView>(R.id.tv_reduce_total).text = reduceSs
            //余额
            val balanceScaleStr = NumberFormatUtils.formatScale(t.Balance.toDouble(), ditTotal)
            val balanceSs = SpannableString("${balanceScaleStr}\n余额(元)")
            balanceSs.setSpan(
                ForegroundColorSpan(ColorUtils.string2Int("#3E7CF8")),
                0,
                balanceScaleStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.getView<TextView>(R.id.tv_balance).text = balanceSs
        }
    }

    class DetailItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // set replaces whatever the superclass wrote, leaving only a 5 dp gap below each row.
            outRect.set(0, 0, 0, SizeUtils.dp2px(5f))
        }

    }

    override fun setLoading(boolean: Boolean) {
        // Mirrors the presenter's loading state on the swipe spinner, which also ends a refresh
        // that a swipe started.
        srl.isRefreshing = boolean
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
