/*
 * Shows recognition results as a list of cards, one per PType. Each card carries a numbered name,
 * the recognized name, a two-column grid of detail lines and a match status. submitList replaces
 * the whole backing list and rebinds every row. Edit and delete taps are forwarded to lambdas set
 * by the host, which do nothing by default; the delete lambda also receives the row's current
 * adapter position.
 */
package com.ixlevel.checkin.fragment.hh.ai.result

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemAiAnalysisResultBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ui.NumberUtils

class AiAnalysisResultAdapter : RecyclerView.Adapter<AiAnalysisResultAdapter.AiAnalysisOrderViewHolder>() {
    /**
     * submitList copies the list structure in, while the PType objects themselves are shared with
     * the caller.
     */
    private val items: ArrayList<PType> = ArrayList()
    private var onEditListener: (PType) -> Unit = {}
    private var onDeleteListener: (PType, Int) -> Unit = { _, _ -> }
    
    override fun onBindViewHolder(holder: AiAnalysisOrderViewHolder, position: Int) {
        holder.bind(items[position], onEditListener, onDeleteListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiAnalysisOrderViewHolder {
        val itemBinding =
            ItemAiAnalysisResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AiAnalysisOrderViewHolder(itemBinding)
    }

    fun setOnDeleteListener(listener: (PType, Int) -> Unit) {
        this.onDeleteListener = listener
    }

    fun setOnEditListener(listener: (PType) -> Unit) {
        this.onEditListener = listener
    }

    override fun getItemCount(): Int = items.size

    fun submitList(list: List<PType>) {
        items.clear()
        items.addAll(list)
        // Rebinding every row also renumbers the titles, for example after a row is deleted.
        notifyDataSetChanged()
    }

    class AiAnalysisOrderViewHolder(private val binding: ItemAiAnalysisResultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * One detail adapter per holder, reused for whichever item the holder is bound to.
         */
        private val fieldAdapter = AttrAdapter()
        fun bind(
            item: PType,
            onEditListeners: (PType) -> Unit,
            onDeleteListeners: (PType, Int) -> Unit
        ) {
            binding.rvField.adapter = fieldAdapter
            binding.rvField.itemAnimator = null
            // A new GridLayoutManager with two spans is created on each bind, placing the detail
            // lines two per row.
            binding.rvField.layoutManager = GridLayoutManager(binding.root.context, 2)
            // Numbering is one-based from the binding position; e.g. the third row shows "3. "
            // before the name.
            binding.tvPTypeName.text = "${bindingAdapterPosition + 1}. ${item.PFullName ?: ""}"
            binding.tvOriginalPTypeName.text = "识别结果：${item.AIFullName ?: ""}"
            fieldAdapter.submitList(buildDetailLines(item))

            // A manually modified row shows the green check whatever its Counts value.
            if (item.IsModify) {
                binding.ivStates.setImageResource(R.drawable.baseline_check)
                binding.tvErrorInfo.setTextColor(ColorUtils.getColor(R.color._00881B))
                binding.tvErrorInfo.text = "已手动修改"
                binding.tvErrorInfo.visibility = View.VISIBLE
                binding.ivStates.visibility = View.VISIBLE
            } else {
                // Counts is the number of catalogue products matched for this row
                when (item.Counts) {
                    0 -> {
                        binding.ivStates.setImageResource(R.drawable.baseline_warning)
                        binding.tvErrorInfo.setTextColor(ColorUtils.getColor(R.color._ff9900))
                        binding.tvErrorInfo.text = "未匹配到商品"
                        binding.tvErrorInfo.visibility = View.VISIBLE
                        binding.ivStates.visibility = View.VISIBLE
                    }
                    // Exactly one match needs no note, so the icon and text are hidden; each
                    // branch sets visibility because holders are recycled and may still show a
                    // previous row's state.
                    1 -> {
                        binding.tvErrorInfo.visibility = View.GONE
                        binding.ivStates.visibility = View.GONE
                    }
                    else -> {
                        // Any count other than 0 or 1 falls into this branch.
                        binding.ivStates.setImageResource(R.drawable.baseline_warning)
                        binding.tvErrorInfo.setTextColor(ColorUtils.getColor(R.color._ff9900))
                        binding.tvErrorInfo.text = "商品库有多个匹配商品"
                        binding.tvErrorInfo.visibility = View.VISIBLE
                        binding.ivStates.visibility = View.VISIBLE
                    }
                }
            }

            binding.rightIcon.setOnClickListener(
                ThrottleOnClickListener {
                    onEditListeners.invoke(item)
                }
            )

            binding.leftIcon.setOnClickListener(
                ThrottleOnClickListener {
                    // The position is read at click time rather than at bind time, and it can be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onDeleteListeners.invoke(item, bindingAdapterPosition)
                }
            )
        }

        /**
         * Builds seven lines in a fixed order, so in the two-column grid the remark sits alone in
         * the last row. Price, quantity and amount are rounded to the decimal places stored under
         * DitPrice, DitQty and DitTotal, which are read on every call, and null text fields show
         * as empty.
         */
        fun buildDetailLines(item: PType): List<String> {
            val lines = ArrayList<String>()
            lines.add("规格：${item.Standard ?: ""}")
            lines.add("条码：${item.BarCode ?: ""}")
            lines.add("单位：${item.selectUnit ?: ""}")
            lines.add("单价：${NumberUtils.formatRounded(item.selectPrice, MmkvUtils.getInt("DitPrice"))}")
            lines.add("数量：${NumberUtils.formatRounded(item.selectCount, MmkvUtils.getInt("DitQty"))}")
            lines.add("金额：${NumberUtils.formatRounded(item.createOrderAmount, MmkvUtils.getInt("DitTotal"))}")
            lines.add("备注：${item.remark ?: ""}")
            return lines
        }
    }
}
