/*
 * Shows a dialog that lists products, and each row gives two labelled numeric values. The caller
 * builds it with an activity and a title, fills the rows through addPriceList and registers a
 * confirm callback with setOnSure. When the dialog is shown, onViewCreated wires up the title, the
 * list and both buttons. bindPriceItem binds each row: it formats the two values to a stored
 * decimal scale, masks them when permission flags require it, and colors the value part of each
 * text.
 */
package com.ixlevel.checkin.fragment.hh.createorder

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.CheckPTypeModel
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.view.VerticalItemDecoration
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.coorchice.library.SuperTextView
import java.util.ArrayList

class CreateOrderPriceErrorDialog(private val activity: Activity, private val title: String) : DialogFragment() {

    /**
     * 根View
     */
    private lateinit var rootView: View
    /**
     * Defaults to a no-op, so confirming without a prior setOnSure call only dismisses the dialog.
     */
    private var sureAction: (() -> Unit) = {}

    companion object
    /**
     * The adapter is created lazily from the constructor's activity rather than from the view.
     * This lets addPriceList fill it before the dialog's view exists, and the same instance is
     * attached later in setupRecyclerView.
     */
    private val adapter by lazy {
        object : CommonAdapter<CheckPTypeModel>(activity, R.layout.item_dialog_police_price_list, ArrayList()) {
            override fun convert(holder: ViewHolder, item: CheckPTypeModel, position: Int) {
                bindPriceItem(holder, item, position)
            }
        }
    }
    /**
     * Text that cannot be parsed yields 0.0 instead of throwing, so a value such as "abc" is shown
     * as zero formatted to the current scale.
     */
    private fun String.toDoubleSafely(): Double = try {
        this.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }

    /**
     * Binds one row. The position is zero-based, so the first row is numbered "1、".
     */
    private fun bindPriceItem(holder: ViewHolder, item: CheckPTypeModel, position: Int) {
        // 小数位
        val scaleSO = MmkvUtils.getInt("DitTotal")

        // 索引显示
        holder.setText(R.id.tv_option, "${position + 1}、")
        holder.setText(R.id.tv_content, "${position + 1}、${item.PFullName}")

        val recentPriceView = holder.getView(R.id.tv_recent_price) as TextView
        // When CostingAuth is 0 and FirstValueType is 1, the number is replaced by "***".
        // Otherwise it is parsed and formatted to scaleSO decimal places.
        val showZeroA = (item.CostingAuth == 0 && item.FirstValueType == 1)
        val priceA = if (showZeroA) "***" else NumberFormatUtils.formatScale(item.CheckFirstValue.toDoubleSafely(), scaleSO)
        // Only the value after the label is colored, because suffixLength is exactly the length of
        // that value string.
        recentPriceView.text = colorSuffix(
            str = "${item.CheckFirstName}：$priceA",
            suffixLength = priceA.length
        )

        val currentPriceView = holder.getView(R.id.tv_sale_price) as TextView
        // Applies the same masking rule to the second value, using SecondValueType instead of
        // FirstValueType.
        val showZeroB = (item.CostingAuth == 0 && item.SecondValueType == 1)
        val priceB = if (showZeroB) "***" else NumberFormatUtils.formatScale(item.CheckSecondValue.toDoubleSafely(), scaleSO)
        currentPriceView.text = colorSuffix(
            str = "${item.CheckSecondName}：$priceB",
            suffixLength = priceB.length
        )
    }


    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).text = title

        setTransparent()

        setupRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv), adapter, activity)

        // The callback runs before dismiss, so it executes while the dialog is still attached.
        requireView().findViewById<SuperTextView>(R.id.tv_sure).setOnClickListener {
            sureAction.invoke()
            dismiss()
        }
        requireView().findViewById<SuperTextView>(R.id.tv_cancel)
                .setOnClickListener {
                    dismiss()
                }

    }

    /**
     * 设置为透明
     */
    private fun setTransparent() {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private fun setupRecyclerView(view: RecyclerView, adapter: CommonAdapter<CheckPTypeModel>, activity: Activity) {
        view.layoutManager = LinearLayoutManager(requireContext())
        view.adapter = adapter
        val itemDecoration = VerticalItemDecoration(activity, ResourceUtils.getDrawable(R.dimen.diver_line_height_10))
        view.addItemDecoration(itemDecoration)
    }

    /**
     * 给末尾指定长度的文字着色
     */
    private fun colorSuffix(str: String, suffixLength: Int): Spannable {
        // Example: for "Cost：12.50" with suffixLength 5, the span covers indices 5 to 10 and
        // colors only "12.50".
        return SpannableString(str).apply {
            val blueColor = ColorUtils.string2Int("#0692cf")
            setSpan(ForegroundColorSpan(blueColor), length - suffixLength, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun addPriceList(priceList: List<CheckPTypeModel>) {
        adapter.add(priceList)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_create_order_price_error, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setOnSure(listener: () -> Unit) {
        // Replaces any previously set listener; only the last one runs on confirm.
        this.sureAction = listener
    }

}
