/*
 * Lists an order's uploaded attachments as rounded thumbnails loaded from MobileThumbUrl, showing
 * a file icon while each one loads. The holder knows only its position. Taps go back through the
 * adapter, which looks up the UploadAppendixEntity and passes it to onClickImgItem.
 */
package com.ixlevel.checkin.adapter.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemOrderDetailAppendixBinding
import com.ixlevel.checkin.vo.`in`.UploadAppendixEntity
import com.noober.background.drawable.DrawableCreator

class AppendixOrderDetailAdapter :
    ListAdapter<UploadAppendixEntity, AppendixOrderDetailAdapter.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Whole-object equality decides identity; contents are then compared by ImageId and Url
         * only.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<UploadAppendixEntity>() {
                override fun areItemsTheSame(
                    oldItem: UploadAppendixEntity,
                    newItem: UploadAppendixEntity,
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: UploadAppendixEntity,
                    newItem: UploadAppendixEntity,
                ): Boolean {
                    return oldItem.ImageId == newItem.ImageId &&
                            oldItem.Url == newItem.Url
                }
            }
    }

    /**
     * Read at click time through the lambda in onCreateViewHolder, so it can be reassigned after
     * holders exist.
     */
    var onClickImgItem: (UploadAppendixEntity) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemOrderDetailAppendixBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding) {
            // Drops taps on holders that are detached or being removed, where getItem would throw.
            if (it == RecyclerView.NO_POSITION) return@ViewHolder
            onClickImgItem(getItem(it) ?: return@ViewHolder)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = getItem(position)
        // The bind position is passed on so the holder can number its label.
        holder.bind(position, entity)
    }

    class ViewHolder(
        private val binding: ItemOrderDetailAppendixBinding,
        private val onClickItem: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        private val radius = SizeUtils.dp2px(5F)
        private val requestOptions = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))

        /**
         * Built once per holder and reused across binds.
         */
        private val background = DrawableCreator.Builder()
            .setCornersRadius(radius)
            .setSolidColor(ColorUtils.getColor(R.color.colorEEF5FF))
            .setStrokeColor(ColorUtils.getColor(R.color.color1B83F9))
            .setStrokeWidth(SizeUtils.dp2px(1F))
            .build()

        fun bind(position: Int, entity: UploadAppendixEntity) {
            binding.tvDes.isVisible = false
            // The label is 1-based, so position 0 gives 附件1. It is filled even though tvDes stays
            // hidden.
            binding.tvDes.text = "附件%s".format(position + 1)
            // Set explicitly on every bind, so a recycled holder always shows the image.
            binding.ivIcon.isVisible = true
            Glide
                .with(binding.ivIcon.context)
                .load(entity.MobileThumbUrl)
                .apply(requestOptions)
                .placeholder(R.drawable.ic_file)
                .into(binding.ivIcon)
            binding.llContainer.background = background
            // bindingAdapterPosition is read when tapped, so the lookup follows later list
            // changes.
            binding.llContainer.setOnClickListener { onClickItem(bindingAdapterPosition) }
        }
    }
}
