/*
 * Shows recognized products as a vertical list, each item with a numbered name and a two-column
 * grid of detail lines. submitList replaces the whole data set. Each view holder owns an
 * AttrAdapter that it fills on every bind. A tap on the row or on its inner grid reaches
 * onItemClickListener through the root view's throttled click listener.
 */
package com.ixlevel.checkin.fragment.hh.ai.modify

import com.blankj.utilcode.util.SizeUtils
import android.annotation.SuppressLint
import android.content.Context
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

/**
 * 修改ai识别页的列表
 */
@SuppressLint("NotifyDataSetChanged")
class AiAnalysisModifyAdapter : RecyclerView.Adapter<AiAnalysisModifyAdapter.AiAnalysisModifyViewHolder>() {
    /**
     * Owned copy of the items; only submitList changes it, so callers' later edits to their list
     * are not reflected.
     */
    private val dataList = arrayListOf<PType>()
    var onItemClickListener: (PType) -> Unit = {}

    override fun onBindViewHolder(holder: AiAnalysisModifyViewHolder, position: Int) {
        holder.bind(dataList[position], onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiAnalysisModifyViewHolder {
        val binding =
            ItemAiAnalysisModifyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        return AiAnalysisModifyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun submitList(list: List<PType>) {
        dataList.clear()
        dataList.addAll(list)
        // Refreshes every row because the whole list was swapped.
        notifyDataSetChanged()
    }

    class AiAnalysisModifyViewHolder(private val binding: ItemAiAnalysisModifyBinding) : RecyclerView.ViewHolder(binding.root) {
        // 商品具体参数展示的列表
        private val adapter = AttrAdapter()

        /**
         * Runs on every rebind of a reused holder, so the layout manager is recreated each time,
         * while the decoration is guarded.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun bind(
            item: PType,
            onItemClickListener: (PType) -> Unit,
        ) {
            // 初始化 RecyclerView
            binding.rvField.adapter = adapter
            binding.rvField.itemAnimator = null

            val context: Context = binding.root.context
            binding.rvField.layoutManager = GridLayoutManager(context, 2)
            // Without this check every rebind would add another SpacingItemDecoration and the row
            // gaps would grow.
            if (binding.rvField.itemDecorationCount == 0) {
                binding.rvField.addItemDecoration(SpacingItemDecoration())
            }
            // 设置标签文本
            binding.tvPTypeName.text = "${bindingAdapterPosition + 1}. ${item.PFullName ?: ""}"
            // 动态构造属性数据并提交
            adapter.submitList(buildDetailLines(item))
            // 设置根视图点击事件
            binding.root.setOnClickListener(ThrottleOnClickListener { onItemClickListener(item) })
            // 设置触摸事件处理
            binding.rvField.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // The inner grid would otherwise take taps meant for the row, so a finished
                    // touch is turned into a root click, which goes through the throttled
                    // listener.
                    binding.root.performClick()
                }
                false // 继续传递触摸事件
            }
        }

        /**
         * Always four lines in fixed order, so the two-column grid puts code and barcode in row 0
         * and spec and unit in row 1; null values leave only the label.
         */
        fun buildDetailLines(item: PType): List<String> {
            return mutableListOf<String>().apply {
                add("编号：${item.PUserCode ?: ""}")
                add("条码：${item.BarCode ?: ""}")
                add("规格：${item.Standard ?: ""}")
                add("单位：${item.AIUnit ?: ""}")
            }
        }

        class SpacingItemDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Must match the span count of the GridLayoutManager set in bind, or rows are
                // computed wrongly.
                val spanCount = 2 // 网格列数
                // Position 3 gives row 1 and gets a 3dp top offset; NO_POSITION (-1) gives row 0
                // through integer division and gets none.
                val row = position / spanCount // 当前项所在的行号（从0开始）

                if (row != 0) { // 跳过第一行，从第二行开始添加间距
                    outRect.top = SizeUtils.dp2px(3f)
                }
            }
        }
    }
}
