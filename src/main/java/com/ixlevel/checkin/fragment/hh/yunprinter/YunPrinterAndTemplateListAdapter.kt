/*
 * Shows a single-choice list of printer and template entries, each with a check icon. The chosen
 * row is tracked two ways: by selectedPosition and by each entity's isSelected flag, and the code
 * keeps the two matching. submitList sets the starting position from the flags, a click moves it
 * and rewrites every flag, and bind derives each flag again from the position. The hasSelected and
 * getSelected queries read the flags from currentList.
 */
package com.ixlevel.checkin.fragment.hh.yunprinter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemPrintAndTemplateBinding

class YunPrinterAndTemplateListAdapter :
    ListAdapter<YunPrinterAndTemplateListAdapter.YunPrinterAndTemplateEntity, YunPrinterAndTemplateListAdapter.TemplateViewHolder>(
        DIFF_CALLBACK
    ) {

    /**
     * Adapter index of the chosen row, or -1 when no row is chosen.
     */
    private var selectedPosition: Int = -1

    /**
     * 选中条目的类型是否为 2
     */
    fun hasSelectedTypeTwo(): Boolean {
        // Reads the isSelected flags rather than selectedPosition, so the answer follows what bind
        // and the click handler last wrote.
        val selectedItem = currentList.firstOrNull { it.isSelected } ?: return false
        return selectedItem.entityType == 2
    }

    /**
     * 选中条目的类型是否为 5
     */
    fun hasSelectedTypeFive(): Boolean {
        val selectedItem = currentList.firstOrNull { it.isSelected } ?: return false
        return selectedItem.entityType == 5
    }

    fun getSelectedId(): String? {
        return currentList.firstOrNull { it.isSelected }?.entityId
    }

    fun getSelectedIdAsInt(): Int {
        // Returns 0 both when nothing is selected and when the selected id is not a number, for
        // example "abc".
        return currentList.firstOrNull { it.isSelected }?.entityId?.toIntOrNull() ?: 0
    }

    var onItemClickListener: (Int) -> Unit = {}
        set(value) {
            field = value
        }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        holder.bind(getItem(position), selectedPosition)
        holder.itemView.setOnClickListener {
            // A click on the row that is already chosen does nothing, so the listener fires only
            // when the choice changes.
            if (selectedPosition != holder.bindingAdapterPosition) {
                val formerSelectedPosition = selectedPosition
                selectedPosition = holder.bindingAdapterPosition
                // Rewrites every flag so exactly one item, the new choice, is marked. Only the old
                // and new rows are then redrawn. For example, moving from row 1 to row 3 rebinds
                // rows 1 and 3.
                currentList.forEachIndexed { index, item -> item.isSelected = index == selectedPosition }
                notifyItemChanged(formerSelectedPosition)
                notifyItemChanged(selectedPosition)
                // The listener receives the entity type of the clicked item, not its position.
                onItemClickListener(getItem(position).entityType)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TemplateViewHolder {
        val binding = ItemPrintAndTemplateBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TemplateViewHolder(binding)
    }

    /**
     * Picks the last item marked selected as the starting position; an empty or null list, or one
     * with no marked item, leaves nothing selected.
     */
    override fun submitList(list: List<YunPrinterAndTemplateEntity>?) {
        // The position is reset before the scan. When several items are flagged, for example at
        // indexes 0 and 2, the later one wins, giving 2.
        selectedPosition = -1
        list?.forEachIndexed { index, templateEntity ->
            if (templateEntity.isSelected) {
                selectedPosition = index
            }
        }
        super.submitList(list)
    }

    class TemplateViewHolder(private val binding: ItemPrintAndTemplateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(entity: YunPrinterAndTemplateEntity, selectedPosition: Int) {
            binding.tvTitle.text = entity.title
            binding.tvStatus.text = entity.status
            // Overwrites the item's flag from the adapter position, so a flag set elsewhere is
            // replaced when the row is bound.
            entity.isSelected = (selectedPosition == bindingAdapterPosition)
            binding.iconView.setImageResource(
                if (entity.isSelected) R.drawable.ic_item_checked
                else R.drawable.ic_item_check
            )
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<YunPrinterAndTemplateEntity>() {
            override fun areItemsTheSame(
                oldItem: YunPrinterAndTemplateEntity,
                newItem: YunPrinterAndTemplateEntity
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: YunPrinterAndTemplateEntity,
                newItem: YunPrinterAndTemplateEntity
            ): Boolean {
                return oldItem.entityId == newItem.entityId
            }
        }
    }

    /**
     * isSelected is mutable and is changed in place by the adapter after the list is submitted.
     */
    data class YunPrinterAndTemplateEntity(
        val entityId: String,
        val entityType: Int = 0,
        val title: String,
        val status: String = "",
        var isSelected: Boolean = false
    ) {
        override fun toString(): String {
            return "YunPrinterAndTemplateListEntity(id=$entityId, type=$entityType, title=$title, status=$status, select=$isSelected)"
        }
    }

}
