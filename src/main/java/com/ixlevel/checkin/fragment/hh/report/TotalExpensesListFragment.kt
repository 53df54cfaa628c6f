/*
 * Lists expense types with a monthly and a cumulative total per row and lets the user walk down
 * the type tree. AtypeTreePresenter does the loading and the navigation: loadAll fetches the
 * current level, expand drills into a row with children and collapse goes back up. It reports back
 * through showAtypes, showLocation, setSaving and setLoading. A row with no children opens
 * TotalExpensesDetailFragment instead, passing the type's ID and name under the argument keys that
 * fragment reads.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback2.AtypeView
import com.ixlevel.checkin.entity.hh.GetAllAtypeInfoEntity
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.presenter.handheld.AtypeTreePresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import kotlinx.android.synthetic.main.fragment_total_expenses_list.*

/**
 * 费用统计-列表
 */
class TotalExpensesListFragment : BaseFragment(), AtypeView {

    private val presenter by lazy { AtypeTreePresenter(this) }

    // Created lazily on its first use; the !! requires the fragment to be attached to an activity
    // at that moment.
    private val loadingDialog by lazy { LoadingDialog(activity!!, false) }

    private val adapter by lazy {
        object : CommonAdapter<GetAllAtypeInfoEntity>(
            requireContext(),
            R.layout.item_total_expenses,
            arrayListOf()
        ) {
            /**
             * Scale for the row totals, read once when the adapter is built.
             */
            private val ditTotal = MmkvUtils.getInt("DitTotal")
            override fun convert(holder: ViewHolder, t: GetAllAtypeInfoEntity, position: Int) {
                holder.setText(R.id.tv_item_name, t.AFullName)
                holder.setText(R.id.tv_code, t.AUserCode)
                holder.setText(R.id.tv_month_total, NumberFormatUtils.formatScale(t.Total.toDouble(),ditTotal))
                holder.setText(R.id.tv_grand_total, NumberFormatUtils.formatScale(t.ttl.toDouble(),ditTotal))
                // The listener is set again on every bind, so it acts on the row now shown in this
                // recycled view.
                holder.itemView.setOnClickListener {
                    // A Sonnum above zero means the type has children, so the click expands that
                    // level instead of opening its ledger.
                    if (t.Sonnum > 0) {
                        presenter.expand(t)
                    } else {
                        val bundle = Bundle()
                        // These keys match the ones TotalExpensesDetailFragment reads from its
                        // arguments.
                        bundle.putString("ATypeID", t.ATypeID)
                        bundle.putString("ATypeName", t.AFullName)
                        startFragment(bundle, TotalExpensesDetailFragment::class.java)
                    }
                }
            }
        }
    }

    companion object {
        fun create(): TotalExpensesListFragment {
            return TotalExpensesListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_total_expenses_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView gets its adapter before loadAll is requested.
        initListeners()
        loadData()
    }

    private fun loadData() {
        setLoading(true)
        presenter.loadAll()
    }

    private fun initListeners() {
        // Goes up one level of the tree; this bar's visibility is driven by setSaving.
        ll_upper.setOnClickListener { presenter.collapse() }
        // A swipe refresh reloads without showing the dialog; setLoading(false) later stops the
        // spinner.
        srl.setOnRefreshListener { presenter.loadAll() }
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(requireContext())
        //item分割
        rv.addItemDecoration(ListItemDecoration())
    }

    override fun showAtypes(results: List<GetAllAtypeInfoEntity>) {
        // Each result replaces the whole list; nothing is appended.
        adapter.clear()
        // The add happens only in the non-empty branch, so an empty result leaves the list cleared
        // and shows the empty image.
        iv_no_data.visibility = if (results.isNotEmpty()) {
            adapter.add(results)
            View.GONE
        } else View.VISIBLE
    }

    override fun showLocation(monthTotal: Double, grandTotal: Double) {
        // These use formatScale with the same decimal scale as the per-row totals.
        val ditTotal = MmkvUtils.getInt("DitTotal")
        tv_month_total.text = NumberFormatUtils.formatScale(monthTotal, ditTotal)
        tv_grand_total.text = NumberFormatUtils.formatScale(grandTotal, ditTotal)
    }

    class ListItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only the bottom offset is changed, adding 10 dp below every row.
            outRect.bottom = SizeUtils.dp2px(10f)
        }
    }

    override fun setLoading(boolean: Boolean) {
        if (boolean) {
            loadingDialog.show()
        } else {
            // Turning loading off also ends any swipe-refresh spinner, whichever way the load was
            // started.
            loadingDialog.hide()
            srl.isRefreshing = false
        }
    }

    override fun setSaving(boolean: Boolean) {
        // Shows or hides the bar whose click calls collapse.
        ll_upper.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached when the view is destroyed, ending its link to the views it
        // has been updating.
        presenter.detachView()
    }
}
