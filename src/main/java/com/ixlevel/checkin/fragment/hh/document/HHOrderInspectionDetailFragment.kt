/*
 * Shows the inspection detail screen for one order and lets the user set, per line, the quantity
 * being inspected now before submitting it. The order comes from the fragment arguments and is
 * handed to CheckInfoPresenter, which loads the lines and calls back through CheckInfoView
 * (showCheckInfoDetails, showCheckInfo, setLoading, showNoData, showMessage). The adapter holds
 * the CheckInfoDetailEntity objects. The +/- buttons, the row EditText and the QuantityWatcher
 * change their quantity in place, then call presenter.updateTotals to refresh the header. Typing
 * into the search bar, scanning a code or pulling to refresh all empty the list and ask the
 * presenter to load it again.
 */
package com.ixlevel.checkin.fragment.hh.document

import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.ScanningActivity
import com.ixlevel.checkin.callback2.CheckInfoView
import com.ixlevel.checkin.entity.hh.CheckInfoDetailEntity
import com.ixlevel.checkin.entity.hh.GetCheckInfoEntity
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment
import com.ixlevel.checkin.presenter.handheld.CheckInfoPresenter
import com.ixlevel.checkin.utils.DecimalInputFilter
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.view.dialog.LoadingDialog

import kotlinx.android.synthetic.main.fragment_hh_order_inspection_detail.*
import kotlinx.android.synthetic.main.item_hh_inspection_detail.view.*

import java.util.ArrayList

class HHOrderInspectionDetailFragment : PDAFragment(), CheckInfoView {
    /**
     * Built lazily with this fragment as its view, so every presenter result comes back through
     * the CheckInfoView overrides below.
     */
    private val presenter by lazy { CheckInfoPresenter(this) }
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }
    private val adapter by lazy { InspectionAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_hh_order_inspection_detail, container, false)

    override fun onResume() {
        super.onResume()
        // Set again on every resume so the root view takes focus back and receives the hardware
        // back key.
        initBackKey()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before loadDetail because loadArguments stores the order in
        // presenter.checkInfo. If the argument is missing, the activity is finished, but the load
        // below is still started.
        initListeners()
        setLoading(true)
        presenter.loadDetail(true)
    }

    private fun initListeners() {
        loadArguments()
        initRecyclerView()
        initSearchBar()
        ll_back.setOnClickListener { confirmExit() }
        ll_check_order.setOnClickListener { showClearAllDialog() }
        tv_submit.setOnClickListener { submitInspection() }
        iv_scan.setOnClickListener {
            // Disabled so a second tap cannot open a second scanner. onActivityResult turns it
            // back on for any result, including a cancel.
            iv_scan.isEnabled = false
            openScanner()
        }
    }

    private fun initBackKey() {
        view?.run {
            isFocusableInTouchMode = true
            requestFocus()
            view?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the key-up event opens the exit flow, so one press triggers it once.
                    // Key-down falls through and returns false.
                    if (event.action == KeyEvent.ACTION_UP) {
                        confirmExit()
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    private fun openScanner() {
        val intent = Intent(activity, ScanningActivity::class.java)
        intent.putExtra("IsScan", true)
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-enabled before the null check, so the scan button also works again after the scanner
        // returns no data.
        iv_scan.isEnabled = true

        if (data == null) {
            return
        }
        if (requestCode == 1) {
            val barCode = data.getStringExtra("BarCode")
            if (barCode.isNullOrEmpty()) {
                return
            }
            // The scanned code goes into the search bar, the same field initSearchBar copies into
            // presenter.code.
            set.setText(barCode)
        }
    }

    private fun initRecyclerView() {
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.addItemDecoration(ItemSpacingDecoration())

        swl.setOnRefreshListener {
            // Cleared first because showCheckInfoDetails appends. Without this, a refresh would
            // duplicate every row.
            adapter.clear()
            presenter.loadDetail(false)
        }
    }

    private fun loadArguments() {
      val getCheckInfoEntity =  arguments?.getSerializable("GetCheckInfoEntity")
        // Any value that is not a GetCheckInfoEntity, including null, closes the host activity.
        if (getCheckInfoEntity is GetCheckInfoEntity) {
            presenter.checkInfo = getCheckInfoEntity
            tv_order.text = getCheckInfoEntity.number
        } else {
            activity?.finish()
        }
    }

    override fun showCheckInfo(qty: Double, checkedQty: Double, currentQty: Double, count: Int) {
        val qtyText = NumberFormatUtils.toPlainString(qty)
        val checkedText = NumberFormatUtils.toPlainString(checkedQty)
        val currentText = NumberFormatUtils.toPlainString(currentQty)

        // Builds HTML so the item count and quantities show in the highlight colour, then renders
        // it with Html.fromHtml. The number arguments are formatted as plain strings first.
        val productText = String.format(
            "共<font color='#F3743C'>%d种</font>商品 已验<font color='#F3743C'>%s</font> 当前验货<font color='#F3743C'>%s</font>",
            count,
            checkedText,
            currentText
        )
        tv_total_product.text = Html.fromHtml(productText)

        val inspectionText = String.format(
            "数量<font color='#F3743C'>%s</font>",
            qtyText
        )
        tv_total_inspection.text = Html.fromHtml(inspectionText)
    }

    override fun showNoData() {
        // Shows the failure toast and leaves the screen.
        ToastUtils.showShort("获取验货失败")
        activity?.finish()
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            loadingDialog.show()
        } else {
            // The dialog instance is kept for later loads. The pull-to-refresh spinner is also
            // stopped here, since both kinds of load end through this call.
            loadingDialog.hide()
            swl.isRefreshing = false
        }
    }

    override fun scanResult(barCode: String?) {
        // Null or empty codes are rejected with a toast. Otherwise, once scanBarCode runs its
        // callback, the whole list is redrawn and the totals are recomputed.
        if (barCode.isNullOrEmpty()) {
            ToastUtils.showShort("条码为空")
            return
        }

        presenter.scanBarCode(barCode) {
            adapter.notifyDataSetChanged()
            presenter.updateTotals()
        }
    }

    override fun showMessage(result: String) {
        // Only the exact result "ok" is handled. Any other string does nothing here.
        if (result == "ok") {
            ToastUtils.showShort("提交成功")
            setResult(Bundle())
            activity?.finish()
        }
    }

    private fun submitInspection() {
        // Submission is blocked only when both presenter checks hold. Otherwise the loading dialog
        // is shown and the save starts.
        if (presenter.isLastItemInspected() && presenter.hasShortage()) {
            ToastUtils.showShort("已验货数量大于总数量")
            return
        }
        setLoading(true)
        presenter.save()
    }

    override fun showCheckInfoDetails(list: List<CheckInfoDetailEntity>) {
        adapter.add(list)
    }

    private fun initSearchBar() {
        set.setHint("扫码验货")
        // Every edit copies the search text into presenter.code and reloads the list from empty,
        // since the adapter only appends.
        set.addTextWatcher {
            adapter.clear()
            presenter.code = set.text
            presenter.loadDetail(false)
        }
    }

    private fun confirmExit() {
        // The confirmation dialog appears only when the presenter reports checked items. Otherwise
        // the screen closes at once.
        if (presenter.hasCheckedItems()) {
            AlertDialog.Builder(requireContext())
                .setMessage("已修改验货数量，确认返回？")
                .setPositiveButton("是") { _, _ ->
                    activity?.finish()
                }
                .setNegativeButton("否", BackCancelListener).create().show()
        } else {
            activity?.finish()
        }
    }

    private fun showClearAllDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage("清除所有商品已验货的数量，请确认是否重验？")
            .setPositiveButton("是") { _, _ ->
                adapter.clear()
                presenter.resetAll()
            }
            .setNegativeButton("否", ReinspectCancelListener).create().show()
    }

    private fun showClearCheckedDialog(item: CheckInfoDetailEntity) {
        AlertDialog.Builder(requireContext())
            .setMessage("清除已验货的数量，请确认是否重验？")
            .setPositiveButton("是") { _, _ ->
                presenter.resetItem(item)
            }
            .setNegativeButton("否", ClearCancelListener).create().show()
    }

    inner class InspectionAdapter :
        RecyclerView.Adapter<InspectionAdapter.ItemViewHolder>() {
        /**
         * Appended to by add and emptied only by clear. Nothing removes duplicates.
         */
        private val items = ArrayList<CheckInfoDetailEntity>()


        fun add(d: List<CheckInfoDetailEntity>) {
            items.addAll(d)
            notifyDataSetChanged()
        }

        fun clear() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hh_inspection_detail, parent, false)

            // One watcher per holder, attached once when the view is created and pointed at a new
            // entity on each bind. This keeps watchers from stacking on a recycled EditText.
            val textWatcher = QuantityWatcher()

            view.et_qty_num.addTextChangedListener(textWatcher)
            return ItemViewHolder(view, textWatcher)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ItemViewHolder(itemView: View, private val textWatcher: QuantityWatcher) : RecyclerView.ViewHolder(itemView) {
            private val defaultFilters = itemView.et_qty_num.filters
            fun bind(t: CheckInfoDetailEntity, position: Int) {

                // Must come before the setText below. That setText fires afterTextChanged, which
                // then writes to this row's entity rather than the one bound before. If the text
                // equals the entity's quantity, setQty returns early.
                textWatcher.setEntity(t)

                itemView.tv_product.text = t.pUserCode
                itemView.tv_product_name.text = t.pFullName
                itemView.tv_total.text =
                    Html.fromHtml("数量：<font color='#4A87EC'>${NumberFormatUtils.toPlainString(t.qty)}${t.unit1}</font>")
                itemView.tv_checked_total.text =
                    Html.fromHtml("已验数量：<font color='#4A87EC'>${NumberFormatUtils.toPlainString(t.checkedQty)}${t.unit1}</font>")
                // Restores the original filters first, because a recycled view may still carry a
                // DecimalInputFilter capped for another row.
                itemView.et_qty_num.filters = defaultFilters
                itemView.et_qty_num.setText(NumberFormatUtils.toPlainString(t.quantity))
                itemView.tv_check.setOnClickListener { uncheckItem(t, position) }
                itemView.iv_qty_reduce.setOnClickListener { reduceQty(t, position) }
                itemView.iv_qty_plus.setOnClickListener { plusQty(t, position) }

                // Worked example: qty 10 and checkedQty 10 give remainQty 0, so all three controls
                // are disabled and greyed out. With checkedQty 7, remainQty is 3 and becomes the
                // filter's cap.
                if (t.HHInspectionCount) {
                    // Input is capped at the quantity still left to inspect
                    val remainQty = NumberFormatUtils.subtract2(t.qty, t.checkedQty)
                    with(itemView) {
                        if (remainQty <= 0) {
                            iv_qty_reduce.isEnabled = false
                            iv_qty_plus.isEnabled = false
                            et_qty_num.isEnabled = false

                            iv_qty_reduce.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_reduce_gray))
                            iv_qty_plus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_plus_gray))
                        } else {
                            iv_qty_reduce.isEnabled = true
                            iv_qty_plus.isEnabled = true
                            et_qty_num.isEnabled = true

                            iv_qty_reduce.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_reduce))
                            iv_qty_plus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_plus))

                            et_qty_num.filters =
                                arrayOf(DecimalInputFilter(remainQty, 2))
                        }
                    }
                } else {
                    // Re-enables the controls explicitly, since a recycled view may have been
                    // disabled by a capped row.
                    with(itemView) {
                        iv_qty_reduce.isEnabled = true
                        iv_qty_plus.isEnabled = true
                        et_qty_num.isEnabled = true

                        iv_qty_reduce.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_reduce))
                        iv_qty_plus.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_qty_plus))
                    }
                }
                val editText = itemView.et_qty_num
                // A new listener replaces any earlier one on this EditText each time the row is
                // bound.
                editText.onFocusChangeListener = QtyFocusListener(editText)
            }


            private inner class QtyFocusListener(private val editText: EditText): View.OnFocusChangeListener {

                override fun onFocusChange(v: View?, hasFocus: Boolean) {

                    // On focus gain, a lone "0" is removed so typing starts fresh. On focus loss,
                    // empty text is put back to "0". Both changes pass through QuantityWatcher,
                    // which reads empty text as 0.0 anyway.
                    if (hasFocus) {
                        if (editText.text.trim().toString() == "0") {
                            editText.setText("")
                        }
                    } else {
                        if (editText.text.trim().toString() == "") {

                            editText.setText("0")
                        }

                    }

                }
            }

        }
    }

    inner class QuantityWatcher : TextWatcher {
        private var entity: CheckInfoDetailEntity? = null
        override fun afterTextChanged(s: Editable?) {
            // Empty or unparsable text becomes 0.0. For example, "" or "." both set the quantity
            // to 0.0.
            val qty = s.toString().toDoubleOrZero()

            setQty(entity, qty)
        }

        fun setEntity(entity: CheckInfoDetailEntity?) {
            this.entity = entity
        }

        private fun String.toDoubleOrZero(): Double {
            var num = 0.0
            try {
                num = this.toDouble()
            } catch (ex: NumberFormatException) {
            }
            return num
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }


    private fun reduceQty(item: CheckInfoDetailEntity, index: Int) {
        // Uses subtract2 rather than plain subtraction. A result below zero leaves the quantity as
        // it was. For example, 0.5 would become -0.5, so it stays at 0.5.
        val num = NumberFormatUtils.subtract2(item.quantity, 1.0)
        if (num < 0) {
            return
        }
        item.quantity = num
        // Rebinding the row writes the new value into the EditText. The watcher then finds it
        // equal and skips the update.
        adapter.notifyItemChanged(index)
        presenter.updateTotals()
    }

    private fun setQty(item: CheckInfoDetailEntity?, num: Double) {
        // An unchanged value returns before updateTotals, so rebinding a row does not recompute
        // the totals.
        if (item != null && num == item.quantity) {
            return
        }
        item?.quantity = num
        presenter.updateTotals()
    }

    private fun uncheckItem(item: CheckInfoDetailEntity, index: Int) {
        // The row is refreshed right away, not after the user answers. The actual reset happens
        // only in the dialog's positive button.
        showClearCheckedDialog(item)
        adapter.notifyItemChanged(index)
    }

    private fun plusQty(item: CheckInfoDetailEntity, index: Int) {

        val num = NumberFormatUtils.add2(item.quantity, 1.0)

        // Capped lines reject any step above the quantity left to inspect. For example, qty 10,
        // checkedQty 7 and quantity 3 give num 4, which is above 3, so the quantity stays 3. The
        // row is still rebound and the totals are still refreshed.
        if (item.HHInspectionCount) {
            val remainQty = NumberFormatUtils.subtract2(item.qty, item.checkedQty)

            if (num > remainQty) {
            } else {
                item.quantity = num
            }
        } else {
            item.quantity = num
        }

        adapter.notifyItemChanged(index)
        presenter.updateTotals()
    }



    companion object {
    }

    /**
     * The negative-button listeners do nothing themselves. AlertDialog dismisses the dialog when a
     * button is clicked.
     */
    private object BackCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    private object ClearCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    private object ReinspectCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {

        }
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Puts a 10dp gap, converted to pixels, under every row.
            outRect.bottom = SizeUtils.dp2px(10f)
        }


    }
}
