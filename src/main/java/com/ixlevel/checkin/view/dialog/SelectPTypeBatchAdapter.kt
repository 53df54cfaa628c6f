/*
 * Displays a product's stock batches as checkable rows and reports which one the user picks. Each
 * row is a SelectPTypeBatchUiEntity that pairs a batch with a select flag. The select flag is
 * fixed by whoever submits the list, and the adapter never changes it. onCreateViewHolder gives
 * every holder the same click callback and ditQty. bind fills the texts, sets the check icon and
 * wires the click, which fires the callback only for a row that was not already selected.
 */
package com.ixlevel.checkin.view.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemSelectProductBatchBinding
import com.ixlevel.checkin.entity.hh.GoodsStocksBatch
import com.ixlevel.checkin.utils.ui.formatScale

class SelectPTypeBatchAdapter(
    private val ditQty: Int,
    private val onClickItem: (batch: GoodsStocksBatch) -> Unit
) : ListAdapter<SelectPTypeBatchAdapter.SelectPTypeBatchUiEntity, SelectPTypeBatchAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<SelectPTypeBatchAdapter.SelectPTypeBatchUiEntity>() {
            // Identity is full data-class equality, so an entity whose select flag flips counts as
            // a different item and is animated as a remove plus insert rather than a change.
            override fun areItemsTheSame(
                oldItem: SelectPTypeBatchUiEntity,
                newItem: SelectPTypeBatchUiEntity
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: SelectPTypeBatchUiEntity,
                newItem: SelectPTypeBatchUiEntity
            ): Boolean {
                // Runs only for pairs already equal by the identity check above. It compares the
                // product ID, both dates and the batch number.
                return oldItem.batch.PTypeID == newItem.batch.PTypeID
                        && oldItem.batch.OutfactoryDate == newItem.batch.OutfactoryDate
                        && oldItem.batch.UsefulendDate == newItem.batch.UsefulendDate
                        && oldItem.batch.JobNumber == newItem.batch.JobNumber
            }
        }
    }

    class ViewHolder(
        private val binding: ItemSelectProductBatchBinding,
        private val onClickItem:  (batch: GoodsStocksBatch) -> Unit
        ,private val ditQty: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(entity: SelectPTypeBatchUiEntity) {
            binding.run {
                // Missing dates and batch numbers print a placeholder instead of the literal null.
                tvProductDate.text = "生产日期：${entity.batch.OutfactoryDate ?: "无"}"
                tvValidDate.text = "有效期至：${entity.batch.UsefulendDate ?: "无"}"
                tvBatch.text = "批　　号：${entity.batch.JobNumber ?: "无"}"
                tvCount.text = "数　　量：${formatScale(entity.batch.Qty, ditQty)}"
                iconView.setImageResource(
                    if (entity.select) {
                        R.drawable.icon_check
                    } else {
                        R.drawable.icon_uncheck
                    }
                )
                // Clicks on the selected row do nothing. On any other row the icon is checked at
                // once, before the callback runs, while the entity's select flag keeps its
                // submitted value.
                contentLayout.setOnClickListener {
                    if (!entity.select) {
                        iconView.setImageResource(R.drawable.icon_check)
                        onClickItem(entity.batch)
                    }
                }
            }
        }
    }

    data class SelectPTypeBatchUiEntity(val select: Boolean, val batch: GoodsStocksBatch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSelectProductBatchBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClickItem,ditQty
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
