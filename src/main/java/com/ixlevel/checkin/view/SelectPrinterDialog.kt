/*
 * Shows a bottom sheet that lists the printers passed to the constructor and hands the tapped
 * printer to onClickItem before closing. onViewCreated attaches a lazily built adapter to the
 * RecyclerView and fills it with data. After layout, it limits the list to four rows' height when
 * there are more printers. A sheet restored from saved state is dismissed at once, because the
 * no-argument constructor leaves it with an empty list and a do-nothing callback.
 */
package com.ixlevel.checkin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectPrinterDialog(val onClickItem: (YunPrinterModel) -> Unit, val data : List<YunPrinterModel>) : BottomSheetDialogFragment() {

    // The framework recreates a showing sheet through this; its printers and callback are gone then,
    // so onCreate closes it.
    constructor() : this({}, emptyList())

    /**
     * Built lazily because requireContext needs an attached fragment; its first use is in
     * onViewCreated. It starts with an empty list that adapter.add(data) fills.
     */
    private  val adapter by lazy {
        object :
            CommonAdapter<YunPrinterModel>(requireContext(), R.layout.item_shoose_printer, ArrayList()) {
            override fun convert(holder: ViewHolder, t: YunPrinterModel, i: Int) {
                // 设置打印机类型和状态
                holder.setText(
                    R.id.tv_printer,
                    t.DiviceType +"(${t.StatusStr})"
                )
                // 设置备注
                holder.setText(R.id.tv_remark,"备注：${t.Remark}")

                // The callback runs before dismiss, so the caller gets the printer while the sheet
                // closes.
                holder.itemView.setOnClickListener {
                    onClickItem.invoke(t)
                    dismiss()

                }

            }

        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.myDialog)
        // savedInstanceState is non-null only when the framework recreates the sheet, so a sheet
        // the caller opened fresh stays open.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the dialog window's background so that only the inflated layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_select_printer,container,false )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        adapter.add(data)

        // 超过4条时列表高度限制为4个条目
        requireView().findViewById<RecyclerView>(R.id.rv).post {
            // The post runs after layout, so child 0 already has its measured height. For example,
            // 6 printers with rows of 120 px give a 480 px list, and the last two rows are reached
            // by scrolling.
            if (data.size >4 ) {
                val itemView =
                    requireView().findViewById<RecyclerView>(R.id.rv).getChildAt(0)
                val itemHeight = itemView.height
                val parms = requireView().findViewById<RecyclerView>(R.id.rv).layoutParams
                parms.height = itemHeight * 4
                requireView().findViewById<RecyclerView>(R.id.rv).layoutParams = parms
            }
        }


    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
