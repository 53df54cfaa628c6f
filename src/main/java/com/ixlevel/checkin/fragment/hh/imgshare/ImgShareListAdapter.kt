/*
 * Displays a single-choice list of printer and template entries and tracks which row is chosen.
 * One selected index is shared by all rows. submitList seeds the index from entries flagged
 * selected. bind draws each row's icon from the index. A click on another row moves the index,
 * redraws the old and new rows, and passes the entry's type to onItemClickListener. Callers read
 * the choice back through selectedId or selectedIdAsInt.
 */
package com.ixlevel.checkin.fragment.hh.imgshare

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemPrintAndTemplateBinding

class ImgShareListAdapter : ListAdapter<ImgShareListAdapter.YunPrinterAndTemplateListEntity, ImgShareListAdapter.ViewHolder2>(diffCallback) {

    /**
     * Index into currentList of the chosen row, where -1 means none. With -1, selectedId is null.
     */
    private var selectedPosition = -1

    // 当前选中项的 id
    val selectedId: String?
        get() = currentList.getOrNull(selectedPosition)?.id

    /**
     * This is never null: no selection or a non-numeric id both give 0. For example, id "12" gives
     * 12 and id "a1" gives 0.
     */
    val selectedIdAsInt: Int?
        get() = selectedId?.toIntOrNull() ?: 0

    // 点击回调，参数为条目的 type
    var onItemClickListener: (Int) -> Unit = {}

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        val item = getItem(position)
        holder.bind(item, selectedPosition)
        holder.itemView.setOnClickListener {
            // 更新选中状态
            if (selectedPosition != holder.bindingAdapterPosition) {
                val previous = selectedPosition
                selectedPosition = holder.bindingAdapterPosition
                // The old and new rows are rebound so bind redraws both icons from the updated
                // index.
                notifyItemChanged(previous)
                notifyItemChanged(selectedPosition)
                onItemClickListener(getItem(position).type)
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<YunPrinterAndTemplateListEntity>() {
            override fun areItemsTheSame(
                oldItem: YunPrinterAndTemplateListEntity,
                newItem: YunPrinterAndTemplateListEntity
            ) = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: YunPrinterAndTemplateListEntity,
                newItem: YunPrinterAndTemplateListEntity
            ) = oldItem.id == newItem.id
        }
    }

    class ViewHolder2(private val binding: ItemPrintAndTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Writes the selection back into the entity's selected flag, so entities reflect the
         * current choice once they are bound.
         */
        fun bind(item: YunPrinterAndTemplateListEntity, selectedPosition: Int) {
            // 显示数据
            binding.tvTitle.text = item.title
            binding.tvStatus.text = item.status
            // 更新选中状态 (使用传递进来的选中位置)
            item.selected = selectedPosition == bindingAdapterPosition

            // 更新图标状态
            binding.iconView.setImageResource(
                if (item.selected) R.drawable.ic_single_selected
                else R.drawable.ic_single_unselected
            )
        }
    }

    /**
     * The last flagged entity wins: flags [false, true, true] give index 2. If no entity is
     * flagged, the previous index is kept.
     */
    override fun submitList(list: List<YunPrinterAndTemplateListEntity>?) {
        list?.forEachIndexed { index, entity ->
            if (entity.selected) selectedPosition = index
        }
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val binding = ItemPrintAndTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder2(binding)
    }

    data class YunPrinterAndTemplateListEntity(
        val id: String,
        val type: Int = 0,
        val title: String,
        val status: String = "",
        var selected: Boolean = false
    )
}
