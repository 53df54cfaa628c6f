/*
 * Shows each AiFieldEntity as a row with its 1-based position, picture field name and system field
 * name, where the "无" system name is shown as blank. Tapping a row opens a MenuDialog listing the
 * names in AiFieldMapper.factory.sysFieldNames. Picking one writes that name and its mapped key
 * straight into the bound item, so whoever holds the submitted list sees the choice without it
 * being resubmitted.
 */
package com.ixlevel.checkin.fragment.hh.ai.field

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.databinding.ItemAiAnalysisFieldSettingBinding
import com.ixlevel.checkin.entity.hh.AiFieldEntity
import com.ixlevel.checkin.fragment.hh.ai.field.map.AiFieldMapper
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.view.dialog.MenuDialog

class AiAnalysisFieldSettingAdapter :
    ListAdapter<AiFieldEntity, AiAnalysisFieldSettingAdapter.AiAnalysisOrderViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AiFieldEntity>() {
            override fun areItemsTheSame(oldItem: AiFieldEntity, newItem: AiFieldEntity): Boolean {
                // Identity and content both use equals, so an item whose equals result changes is
                // diffed as a removal plus an insertion, not as an in-place change.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: AiFieldEntity,
                newItem: AiFieldEntity
            ): Boolean {
                return oldItem == newItem
            }

        }
    }


    class AiAnalysisOrderViewHolder(private val binding: ItemAiAnalysisFieldSettingBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Lazy, so each holder builds at most one dialog and reuses it across every rebind.
         */
        private val menuDialog: MenuDialog by lazy {
            MenuDialog(binding.root.context)
        }

        fun bind(item: AiFieldEntity) {
            // Position is read at bind time, e.g. adapter position 0 shows "1".
            binding.tvSort.text = (bindingAdapterPosition+1).toString()
            binding.tvPictureField.text = item.picFieldName
            binding.tvSystemField.text = item.sysFieldName.let { if (it == "无") "" else it }
            binding.rootLayout.setOnClickListener(ThrottleOnClickListener {
                menuDialog.showPopupWindow(binding.rootLayout)
            })
            // The options and the selection callback are set again on each bind, so a recycled
            // holder's dialog writes into the item it currently shows, not a previous one.
            menuDialog.submitList(AiFieldMapper.factory.sysFieldNames.keys.toList())
            // Mutates the item in place; sysFieldKey becomes null when the chosen name is not a
            // key of sysFieldNames.
            menuDialog.onSelectedItem = { name ->
                binding.tvSystemField.text = name.let { if (it == "无") "" else it }
                item.sysFieldKey = AiFieldMapper.factory.sysFieldNames[name]
                item.sysFieldName = name
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiAnalysisOrderViewHolder {
        val binding = ItemAiAnalysisFieldSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AiAnalysisOrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AiAnalysisOrderViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
