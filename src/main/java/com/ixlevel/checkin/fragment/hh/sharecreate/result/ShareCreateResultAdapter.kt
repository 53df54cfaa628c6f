/*
 * RecyclerView adapter that shows one numbered card per PType, with a two-column attribute grid, a
 * match-state badge and an edit button. submitList replaces the whole backing list and redraws
 * every row. Each bind sets up the row's nested AttrAdapter with the lines from buildDetails. A
 * tap on edit passes the bound item to onEditListeners through a throttled listener.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemShareCreateResultBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.fragment.hh.ai.result.AttrAdapter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ui.formatRounded

class ShareCreateResultAdapter :
    RecyclerView.Adapter<ShareCreateResultAdapter.ShareCreateResultViewHolder>() {
    /**
     * Owned by the adapter. submitList copies items into it, so later changes to the caller's list
     * do not show until submitList is called again.
     */
    private val dataList = ArrayList<PType>()
    /**
     * Defaults to a no-op. bind receives the value current at bind time, so a replacement only
     * reaches rows bound after it is set.
     */
    var onEditListeners: (PType) -> Unit = {}
    /**
     * Passed into bind along with the item, defaulting to a no-op.
     */
    var onDeleteListeners: (PType, Int) -> Unit = { _, _ -> }

    override fun onBindViewHolder(holder: ShareCreateResultViewHolder, position: Int) {
        holder.bind(dataList[position], onEditListeners, onDeleteListeners)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareCreateResultViewHolder {
        val binding =
            ItemShareCreateResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShareCreateResultViewHolder(binding)
    }

    override fun getItemCount(): Int = dataList.size

    fun submitList(list: List<PType>) {
        dataList.clear()
        dataList.addAll(list)
        // Redraws every row with no diffing, even when only one item changed.
        notifyDataSetChanged()
    }

    class ShareCreateResultViewHolder(private val binding: ItemShareCreateResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder keeps one AttrAdapter and reuses it for every item bound to that holder.
         */
        private val adapter = AttrAdapter()

        fun bind(
            item: PType,
            onEditListeners: (PType) -> Unit,
            onDeleteListeners: (PType, Int) -> Unit
        ) {
            // Every bind reattaches the nested adapter and creates a new two-column
            // GridLayoutManager. The item animator is turned off.
            binding.rvField.run {
                adapter = this@ShareCreateResultViewHolder.adapter
                itemAnimator = null
                layoutManager = GridLayoutManager(binding.root.context, 2)
            }

            binding.apply {
                // The number is the adapter position plus one, so position 0 shows "1. ".
                tvPTypeName.text = "${bindingAdapterPosition + 1}. ${item.PFullName ?: ""}"
                tvOriginalPTypeName.text = "引入商品：${item.AIFullName ?: ""}"
                adapter.submitList(buildDetails(item))

                // A manually modified item shows the modified badge whatever its Counts value is.
                if (item.IsModify){
                    ivStates.setImageResource(R.drawable.error_icon)
                    tvErrorInfo.setTextColor(ColorUtils.getColor(R.color.normal_color))
                    tvErrorInfo.text = "已手动修改"
                    tvErrorInfo.visibility = View.VISIBLE
                    ivStates.visibility = View.VISIBLE
                }else{
                    // Counts 0 shows the no-match warning and 1 hides the badge. Any other value,
                    // negatives included, shows the multiple-match warning. Each branch sets
                    // visibility, so a recycled row never keeps a badge from its last item.
                    when (item.Counts) {
                        0 -> {
                            ivStates.setImageResource(R.drawable.warning_icon)
                            tvErrorInfo.setTextColor(ColorUtils.getColor(R.color.warnColor))
                            tvErrorInfo.text = "未匹配到商品"
                            tvErrorInfo.visibility = View.VISIBLE
                            ivStates.visibility = View.VISIBLE
                        }

                        1 -> {
                            tvErrorInfo.visibility = View.GONE
                            ivStates.visibility = View.GONE
                        }

                        else -> {
                            ivStates.setImageResource(R.drawable.warning_icon)
                            tvErrorInfo.setTextColor(ColorUtils.getColor(R.color.warnColor))
                            tvErrorInfo.text = "商品库有多个匹配商品"
                            tvErrorInfo.visibility = View.VISIBLE
                            ivStates.visibility = View.VISIBLE
                        }
                    }
                }
                // The listener captures this item at bind time, so a tap reports the item the row
                // was last bound to.
                ivEdit.setOnClickListener(ThrottleOnClickListener {
                    onEditListeners(item)
                })
            }
        }

        /**
         * Returns six lines in a fixed order: standard, barcode, unit, price, quantity and amount.
         * Null texts show as empty.
         */
        fun buildDetails(item: PType): List<String> {
            val details: MutableList<String> = mutableListOf()
            details.add("规格：${item.Standard ?: ""}")
            details.add("条码：${item.BarCode ?: ""}")
            details.add("单位：${item.selectUnit ?: ""}")
            // Unlike the view model, this reads the digit counts from MMKV on every call, so the
            // price, quantity and amount always round with the current settings.
            details.add("单价：${
                formatRounded(
                    item.selectPrice,
                    MmkvUtils.getInt("DitPrice")
                )
            }")
            details.add("数量：${
                formatRounded(
                    item.selectCount,
                    MmkvUtils.getInt("DitQty")
                )
            }")
            details.add("金额：${
                formatRounded(
                    item.createOrderAmount,
                    MmkvUtils.getInt("DitTotal")
                )
            }")
            return details
        }
    }
}
