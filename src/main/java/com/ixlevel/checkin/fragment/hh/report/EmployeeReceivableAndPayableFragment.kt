/*
 * Shows a paged list of employees with their receivable and payable totals, which you can drill
 * down through. The presenter loads the data and calls back into showAccount. The presenter's
 * eTypeIdQueue holds the employee level being viewed. Tapping an employee with sub-employees
 * pushes its ID and reloads, and the back bar pops it; refreshes, paging and date changes all
 * reload whatever ID is on top. Tapping an employee without sub-employees instead opens a bottom
 * sheet of three options, each starting a detail fragment with that employee's name, ID and the
 * current date range. setupViews runs before loadData so the adapter and listeners are in place
 * when results arrive.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.ixlevel.checkin.R
import com.blankj.utilcode.util.SizeUtils
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.adapter.handheld.EmployeeReceivableAndPayableAdapter
import com.ixlevel.checkin.entity.hh.GetETypeAccountRv
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.callback2.ETypeAccountView
import com.ixlevel.checkin.presenter.handheld.EmployeeReceivableAndPayablePresenter
import com.ixlevel.checkin.utils.ui.formatTotalAlways
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.noober.background.drawable.DrawableCreator
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_employee_receivable_and_payable_hh.*

class EmployeeReceivableAndPayableFragment : BasestFragment(), ETypeAccountView {
    private val presenter by lazy {
        EmployeeReceivableAndPayablePresenter(this)
    }

    private val adapter by lazy {
        EmployeeReceivableAndPayableAdapter()
    }

    // The dialog is built on the first tap, so it needs the fragment attached to an activity; the
    // same dialog is reused for every later tap.
    private val bottomDialog by lazy {
        BottomListDialog(activity!!, options)
    }

    // Syncs the date picker with the presenter's range and hides the back bar and the empty image.
    // It then loads the level at the top of eTypeIdQueue.
    private fun loadData() {
        pd_date.beginDate = presenter.startDate
        pd_date.endDate = presenter.endDate
        ll_level.visibility = View.GONE
        iv_no_data.visibility = View.GONE
        presenter.reload(presenter.eTypeIdQueue.peek())
    }

    private fun setupViews() {
        val lm = LinearLayoutManager(context)
        rv.layoutManager = lm

        rv.adapter = adapter
        rv.addItemDecoration(ItemSpacingDecoration())

        adapter.setListener { pos ->
            val item = adapter.getItem(pos)
            // An employee without sub-employees offers the detail options, otherwise drill down one level
            if (item.eSonnum == 0) {
                // Listeners are replaced on each tap so the closure sees the item just tapped.
                // which is the row's index, so options[which] gives back its label.
                bottomDialog.setOnOptionClick { which ->
                    when (options[which]) {
                        "应收应付详情" -> {
                            val bundle = Bundle()
                            bundle.putString("EFullName", item.eFullName)
                            bundle.putString("ETypeID", item.eTypeID)
                            bundle.putString("BeginDate", presenter.startDate)
                            bundle.putString("EndDate", presenter.endDate)
                            // Only the first option forwards the picker's date type along with the
                            // range.
                            bundle.putString("DateType", pd_date.dateType.s)
                            startFragment(bundle, EmployeeReceivableAndPayableDetailFragment::class.java)
                        }
                        "单位应收明细" -> {

                            val bundle = Bundle()
                            bundle.putString("EFullName", item.eFullName)
                            bundle.putString("ETypeID", item.eTypeID)
                            // The second and third options open the same detail fragment, told
                            // apart by PType "R" or "P".
                            bundle.putString("PType", "R")
                            bundle.putString("BeginDate", presenter.startDate)
                            bundle.putString("EndDate", presenter.endDate)

                            startFragment(bundle, EmployeeReceivableOrPayableDetailFragment::class.java)
                        }
                        "单位应付明细" -> {
                            val bundle = Bundle()
                            bundle.putString("EFullName", item.eFullName)
                            bundle.putString("ETypeID", item.eTypeID)
                            bundle.putString("PType", "P")
                            bundle.putString("BeginDate", presenter.startDate)
                            bundle.putString("EndDate", presenter.endDate)

                            startFragment(bundle, EmployeeReceivableOrPayableDetailFragment::class.java)


                        }
                    }

                }
                bottomDialog.show()
            } else {

                hideLoading()
                ll_level.visibility = View.VISIBLE
                // Pushing the ID makes later refreshes, paging and date picks all load this
                // sub-level rather than the parent.
                presenter.eTypeIdQueue.push(item.eTypeID)
                adapter.clear()
                presenter.reload(item.eTypeID)
            }

        }

        // A top pull reloads the current level from the start. A bottom pull, offered only while
        // the last result had HasNext, fetches the next page of the same level.
        srl.setOnRefreshListener { direction: SwipyRefreshLayoutDirection? ->
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                presenter.reload(presenter.eTypeIdQueue.peek())
            } else {
                presenter.loadNextPage(presenter.eTypeIdQueue.peek())
            }
        }

        // Go back up one level
        ll_level.setOnClickListener {
            adapter.clear()
            // Popping before peek makes the reload fetch the parent level. The back bar hides
            // again once the presenter reports a single level left.
            presenter.eTypeIdQueue.pop()
            presenter.reload(presenter.eTypeIdQueue.peek())
            ll_level.visibility = if (presenter.isQueueSingle) View.GONE else View.VISIBLE
        }

        // A new date range keeps the current drill-down level and reloads it from an empty list.
        pd_date.onPickDate = { begin, end ->
            presenter.startDate = begin
            presenter.endDate = end
            adapter.clear()
            presenter.reload(presenter.eTypeIdQueue.peek())
        }


    }

    override fun showLoading() {
        srl.isRefreshing = false
    }

    override fun hideLoading() {
        srl.isRefreshing = true
    }

    // Null results are ignored. When the presenter's page is 0 the list is replaced, otherwise the
    // rows are appended. The four totals are overwritten from every response.
    override fun showAccount(rv: GetETypeAccountRv?) {
        rv ?: return

        // BOTH turns on the bottom pull that loads the next page; TOP alone stops further paging.
        if (rv.HasNext) {
            srl.direction = SwipyRefreshLayoutDirection.BOTH
        } else {
            srl.direction = SwipyRefreshLayoutDirection.TOP
        }
        if (adapter.itemCount == 0 && rv.ListData.isEmpty()) {
            iv_no_data.visibility = View.VISIBLE
        } else {
            iv_no_data.visibility = View.GONE
        }
        if (presenter.page == 0) {
            adapter.clear()
        }
        adapter.add(rv.ListData)
        tv_sum_receivable.text = formatTotalAlways(rv.ArTotalSum)
        tv_sum_payable.text = formatTotalAlways(rv.ApTotalSum)
        tv_sum_advance_receivable.text = formatTotalAlways(rv.YRTotalSum)
        tv_sum_advance_payable.text = formatTotalAlways(rv.YPTotalSum)
    }

    // A bottom sheet with one tappable text row per entry in list; its click handler reports the
    // tapped row's position.
    class BottomListDialog(private val context: Context, list: List<String>) {
        private val dialog: Dialog
        /**
         * Keys are positions in list, e.g. 1 for the second label, so setOnOptionClick can pass
         * them straight back to the caller.
         */
        private val itemViews = mutableMapOf<Int, View>()
        fun setOnOptionClick(action: (which: Int) -> Unit) {
            itemViews.forEach { (index, view) ->
                view.setOnClickListener {
                    action.invoke(index)
                    // Every choice closes the sheet after the action has run.
                    dismiss()
                }
            }
        }

        init {
            dialog = buildDialog(
                context, list
            )
        }

        private fun buildDialog(context: Context, list: List<String>): Dialog {
            val dialog =
                BottomSheetDialog(context, 2131821291)
            val layout = LinearLayout(context)
            layout.gravity = Gravity.CENTER_HORIZONTAL
            layout.orientation = LinearLayout.VERTICAL
            var index = 0
            list.forEach {
                val itemView = createOptionView(context, it)
                layout.addView(itemView)
                itemViews[index++] = itemView
            }

            dialog.setContentView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // Tapping outside the sheet dismisses it without calling any action.
            dialog.setCanceledOnTouchOutside(true)
            return dialog
        }

        /**
         * Builds one full-width, centred row with 10dp side margins, 3dp vertical gaps, 10dp
         * vertical padding and a background with 3dp rounded corners.
         */
        private fun createOptionView(context: Context, content: String): TextView {

            val dp10 = SizeUtils.dp2px(10f)
            val dp3 = SizeUtils.dp2px(3f)
            val tv = TextView(context)
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            lp.setMargins(dp10, dp3, dp10, dp3)

            tv.layoutParams = lp
            tv.gravity = Gravity.CENTER
            tv.setPadding(
                0, dp10, 0, dp10
            )
            tv.text = content
            tv.background = DrawableCreator.Builder()
                .setSolidColor(ColorUtils.getColor(R.color.hh_report_option_bg))
                .setCornersRadius(SizeUtils.dp2px(3f).toFloat()).build()

            return tv
        }

        fun dismiss() {
            dialog.dismiss()
        }

        fun show() {
            dialog.show()
        }

    }

    companion object {
        fun createInstance(): EmployeeReceivableAndPayableFragment {
            return EmployeeReceivableAndPayableFragment()
        }

        /**
         * The order matters because the dialog's row indices are mapped back to these labels in
         * the click handler.
         */
        private val options = listOf("应收应付详情", "单位应收明细", "单位应付明细")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_employee_receivable_and_payable_hh, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching when the view is torn down stops the presenter from calling showAccount on
        // views that no longer exist.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        loadData()
    }


    class ItemSpacingDecoration :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Leaves a 1dp gap under each row, converted to pixels for the device's screen
            // density.
            outRect.bottom = SizeUtils.dp2px(1f)
        }
    }
}
