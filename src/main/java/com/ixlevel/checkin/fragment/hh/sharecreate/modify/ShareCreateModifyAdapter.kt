/*
 * RecyclerView adapter that shows one numbered card per PType, each holding a two-column nested
 * grid of four detail lines. submitList replaces every item and redraws all rows. A tap on the
 * card goes through a throttled listener to onItemClickListener. A touch that ends inside the
 * inner grid is turned into a click on the card, so tapping the grid also fires the item callback.
 * ItemSpacingDecoration adds top spacing to every grid row after the first.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import com.blankj.utilcode.util.SizeUtils
import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.databinding.ItemAiAnalysisModifyBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.fragment.hh.ai.result.AttrAdapter
import com.ixlevel.checkin.utils.ThrottleOnClickListener

class ShareCreateModifyAdapter : RecyclerView.Adapter<ShareCreateModifyAdapter.AiAnalysisModifyViewHolder>() {
    /**
     * The adapter owns this list, and submitList copies into it, so later changes to the caller's
     * list do not show until the next submitList.
     */
    private val items = mutableListOf<PType>()

    /**
     * 列表项点击事件
     */
    var onItemClickListener: (PType) -> Unit = DefaultItemClickListener

    // 默认的列表项点击事件
    private object DefaultItemClickListener : (PType) -> Unit {
        override fun invoke(p1: PType) {}
    }

    fun submitList(list: List<PType>) {
        items.clear()
        items.addAll(list)
        // Rebinds every row with no diffing, so each submit redraws all cards.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiAnalysisModifyViewHolder {
        val binding = ItemAiAnalysisModifyBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return AiAnalysisModifyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AiAnalysisModifyViewHolder, position: Int) {
        // The listener is read at bind time, so a listener assigned later reaches a row only when
        // that row is bound again.
        holder.bind(items[position], onItemClickListener)
    }

    override fun getItemCount(): Int = items.size


    class AiAnalysisModifyViewHolder(private val binding: ItemAiAnalysisModifyBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One AttrAdapter per holder, reused across binds; each bind replaces its lines.
         */
        private val fieldAdapter = AttrAdapter()

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: PType, onItemClickListener: (PType) -> Unit) {
            binding.rvField.run {
                adapter = fieldAdapter
                itemAnimator = null
                // A new two-column GridLayoutManager is set on every bind, while the decoration
                // guard below keeps the spacing from being added more than once.
                layoutManager = GridLayoutManager(binding.root.context, 2)
                // 复用时只添加一次，避免间距叠加
                if (itemDecorationCount == 0) {
                    addItemDecoration(ItemSpacingDecoration())
                }
            }
            // The number comes from bindingAdapterPosition + 1, so position 0 shows "1. name", and
            // a null name shows just "1. ".
            binding.tvPTypeName.text = (bindingAdapterPosition + 1).toString() + ". " + (item.PFullName
                ?: "")
            fieldAdapter.submitList(buildDetailLines(item))
            binding.root.setOnClickListener(ThrottleOnClickListener {
                onItemClickListener.invoke(item)
            })
            // On ACTION_UP the card's own click runs, including its throttling, so the grid
            // behaves like part of the card.
            binding.rvField.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    binding.root.performClick()
                }
                false    // 如果子View不向上冒泡，父View不可能执行点击事件
            }
        }

        /**
         * Always returns four lines, with a null field shown as an empty value after its label,
         * which fills two rows of the two-column grid.
         */
        fun buildDetailLines(item: PType): List<String> {
            val lines = mutableListOf<String>()
            lines.add("编号：${item.PUserCode ?: ""}")
            lines.add("条码：${item.BarCode ?: ""}")
            lines.add("规格：${item.Standard ?: ""}")
            lines.add("单位：${item.AIUnit ?: ""}")

            return lines
        }


        /**
         * 第一行以外的各行顶部留出间距
         */
        class ItemSpacingDecoration : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Dividing by the column count gives the row: positions 0 and 1 map to row 0 with
                // no offset, and positions 2 and 3 map to row 1 with a 3dp top. NO_POSITION (-1)
                // also maps to 0.
                val position = parent.getChildAdapterPosition(view) / 2 // 2表示grid的列
                if (position != 0) {
                    outRect.top = SizeUtils.dp2px(3f)
                }
            }

        }
    }
}
