/*
 * Shows a list of text options in a bottom sheet, reports the tapped row's index to a callback,
 * and then closes. The items passed to the constructor feed an inner RecyclerView adapter that
 * reads them straight from this dialog. Each row's click handler calls onItemClick first and
 * dismisses the sheet afterwards.
 */
package com.ixlevel.checkin.view

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.DialogBottomMenuSheetBinding
import com.ixlevel.checkin.databinding.ItemBottomMenuBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部菜单弹窗
 */
class BottomMenuSheetDialog(private val items: List<String>, val onItemClick: (position: Int) -> Unit) :
    BottomSheetDialogFragment() {

    // The framework recreates a showing sheet through this; its items and callback are gone then,
    // so onCreate closes it.
    constructor() : this(emptyList(), {})

    private lateinit var baseBind: DialogBottomMenuSheetBinding;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Makes the dialog window background transparent, so only the inflated layout shows around
        // the sheet.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        baseBind = DialogBottomMenuSheetBinding.inflate(inflater, container, false)
        return baseBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is an inner class, so it reads items and onItemClick directly from this
        // dialog instance.
        baseBind.rv.adapter = PriceTypeAdapter()
        baseBind.rv.layoutManager = LinearLayoutManager(requireContext())
        // 条目之间的间隔
        baseBind.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Every row except the first gets a 1 dp top gap, so no space appears above the
                // list: with 3 items, only rows 1 and 2 are offset.
                if (position != 0) {
                    outRect.top = SizeUtils.dp2px(1f)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class PriceTypeAdapter : RecyclerView.Adapter<PriceTypeAdapter.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            ItemBottomMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        inner class ViewHolder(private val itemBinding: ItemBottomMenuBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            // The listener is replaced on each bind, so a recycled holder reports the position it
            // was last bound to.
            fun bind(position: Int) {
                itemBinding.tvName.text = items[position]
                itemBinding.container.setOnClickListener {
                    onItemClick(position)

                    // Dismisses even after state has been saved, where plain dismiss() would
                    // throw.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
