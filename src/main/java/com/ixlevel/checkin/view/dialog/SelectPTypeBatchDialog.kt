/*
 * Shows a product's header details and its stock batches in a dialog so the user can switch the
 * batch in use. The batch whose GoodsOrderID equals the product's is listed as selected. Tapping
 * any other row passes that batch to onSelectBatch and closes the dialog. onViewCreated fills the
 * header, builds the list, configures scrolling and then submits data. That order matters because
 * the adapter only exists after initRecyclerView.
 */
package com.ixlevel.checkin.view.dialog

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.GoodsStocksBatch
import com.ixlevel.checkin.utils.ui.formatScale
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.math.BigDecimal

/**
 *选择商品批次弹窗
 *
 */
class SelectPTypeBatchDialog(
    private val pType: PType,
    private val batchList: List<GoodsStocksBatch>,
    private val pTypeName:String,
    private var pTypeNumber: String,
    private var kTypeName: String,
    private var kTypeQty: BigDecimal,
    private val ditQty: Int,
    private val onSelectBatch: (batch: GoodsStocksBatch) -> Unit
) : DialogFragment() {

    // The framework recreates a showing dialog through this; its product and callback are gone then,
    // so onViewCreated closes it.
    constructor() : this(PType(), emptyList(), "", "", "", BigDecimal.ZERO, 0, {})

    /**
     * Assigned in initRecyclerView; reading it earlier, as initData does, would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SelectPTypeBatchAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the default window background so only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_select_ptype_batch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss does not end this method, so the setup below still runs on the empty defaults.
        if (savedInstanceState != null) dismiss()

        initPTypeInfo()
        initRecyclerView()
        initSmartRefreshLayout()
        initData()
    }

    private fun initData() {
        // If several batches share the product's GoodsOrderID, all of them are marked selected;
        // with no match, none are.
        adapter.submitList(mutableListOf<SelectPTypeBatchAdapter.SelectPTypeBatchUiEntity>().apply {
            addAll(
                batchList.map {
                    SelectPTypeBatchAdapter.SelectPTypeBatchUiEntity(
                        pType.GoodsOrderID == it.GoodsOrderID,it
                    )
                }
            )
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initPTypeInfo() {
        requireView().findViewById<TextView>(R.id.tvPTypeName).text = pTypeName
        requireView().findViewById<TextView>(R.id.tvPTypeNumber).text = "编　　号：${pTypeNumber}"
        requireView().findViewById<TextView>(R.id.tvKTypeName).text = "仓　　库：${kTypeName}"
        requireView().findViewById<TextView>(R.id.tvKTypeQty).text =
            "数　　量：${formatScale(kTypeQty, ditQty)}"
    }

    private fun initRecyclerView() {
        // The adapter only reports unselected rows, so tapping the current batch leaves the dialog
        // open. Any other pick is forwarded first and the dialog is closed after.
        adapter = SelectPTypeBatchAdapter(ditQty){ batch ->
            onSelectBatch(batch)
            dismiss()
        }
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            adapter = this@SelectPTypeBatchDialog.adapter
            // Together with the zero fade duration, this keeps the scrollbar visible instead of
            // letting it fade out.
            isScrollbarFadingEnabled = false
            scrollBarFadeDuration = 0
            layoutManager = LinearLayoutManager(this@SelectPTypeBatchDialog.context)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every row gets 10dp below it and only the first row gets 10dp above. Three
                    // rows therefore get 10dp at the top, 10dp in each gap and 10dp at the end,
                    // not 20dp between rows.
                    outRect.bottom = SizeUtils.dp2px(10f)
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = SizeUtils.dp2px(10f)
                    }
                }
            })
        }
    }

    private fun initSmartRefreshLayout() {
        // The layout serves only as an elastic over-scroll container: pure scroll mode, with both
        // refresh and load-more turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.llRefresh).run {
            setEnableOverScrollDrag(true)
            setEnableOverScrollBounce(true)
            setEnablePureScrollMode(true)
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
    }
}
