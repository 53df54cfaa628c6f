/*
 * Shows picked or uploaded images as RecyclerView items and ends the list with a camera item that
 * opens selection. setPhotos copies the caller's list and adds that item while the count is under
 * maxCount. It then hands the result to ListAdapter, which diffs it against the shown list. Each
 * PhotoViewHolder draws its item by AppendixType and reports taps back through the adapter's
 * listener properties: select and delete taps pass straight through, while an image tap passes a
 * position that the adapter turns back into its PhotoItem.
 */
package com.ixlevel.checkin.fragment.hh.commodity

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemImageBinding
import com.ixlevel.checkin.entity.AppendixEntity
import com.ixlevel.checkin.entity.hh.PTypeImageModel
import com.ixlevel.checkin.utils.ui.toGlideModel
import com.luck.picture.lib.entity.LocalMedia
import com.noober.background.drawable.DrawableCreator

/**
 * Shows commodity images, followed by a select item while the limit is not reached.
 */
class HHCommodityPhotoAdapter :
    ListAdapter<HHCommodityPhotoAdapter.PhotoItem, HHCommodityPhotoAdapter.PhotoViewHolder>(DIFF_CALLBACK) {

    /**
     * This and onDeleteItemListener are copied into each holder when it is created, so set them
     * before the list is shown. onClickItemListener is read at tap time and can change later.
     */
    var onClickSelectItemListener: () -> Unit = {}

    var onClickItemListener: (PhotoItem) -> Unit = {}

    var onDeleteItemListener: (PhotoItem) -> Unit = {}

    /**
     * This is the number of photos at which the select item is dropped; 0 or less means no limit.
     */
    var maxCount = 6

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ItemImageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PhotoViewHolder(
            binding, onClickSelectItemListener, onDeleteItemListener
        ) {
            // A holder tapped while its item is being removed or laid out has no position, and
            // getItem would throw for it.
            if (it == RecyclerView.NO_POSITION) return@PhotoViewHolder
            getItem(it)?.let { item ->
                onClickItemListener(item)
            }
        }
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    fun setPhotos(list: List<PhotoItem>?) {
        // Copying gives submitList a new list instance, which ListAdapter needs in order to run a
        // diff, and keeps the placeholder out of the caller's list.
        val list = (list ?: emptyList()).toMutableList()
        // With maxCount 6, five photos give six items ending in the select item, while six photos
        // give six items and no select item.
        if (maxCount <= 0 || list.size < maxCount)
            list.add(
                PhotoItem(
                    data = null,
                    type = AppendixType.SELECT,
                    localImg = null,
                    urlImg = null
                )
            )
        submitList(list)
    }

    companion object {

        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<PhotoItem>() {
            override fun areItemsTheSame(
                oldItem: PhotoItem,
                newItem: PhotoItem
            ): Boolean {
                // Identity here is full equality, so any changed field makes DiffUtil treat the
                // item as removed and a new one inserted. Two select placeholders are equal, since
                // all their fields match.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: PhotoItem,
                newItem: PhotoItem
            ): Boolean {
                return oldItem.data?.type == newItem.data?.type
                        && oldItem.data == newItem.data
            }
        }
    }

    class PhotoViewHolder(
        private val binding: ItemImageBinding,
        private val onClickSelectItemListener: () -> Unit,// click on the select item
        private val onDeleteItemListener: (PhotoItem) -> Unit,// click on delete
        private val onClickItemListener: (Int) -> Unit      // click on a single image
    ) : RecyclerView.ViewHolder(binding.root) {

        private val cornerRadius = SizeUtils.dp2px(5f)

        /**
         * CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image as
         * the view shows it rather than on the full image.
         */
        private val requestOptions = RequestOptions()
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(cornerRadius)
                )
            )// rounded corners

        /**
         * This is the rounded, outlined frame for real images; selectBackground below is a plain
         * fill with no corners or border.
         */
        private val localBackground = DrawableCreator.Builder()
            .setCornersRadius(cornerRadius)
            .setSolidColor(
                ColorUtils.getColor(R.color.color_background)
            )
            .setStrokeColor(
                ColorUtils.getColor(R.color.line_color)
            )
            .setStrokeWidth(SizeUtils.dp2px(1f))
            .build()

        private val selectBackground = DrawableCreator.Builder()
            .setSolidColor(
                ColorUtils.getColor(R.color.color_background)
            )
            .build()

        fun bind(entity: PhotoItem) {
            when (entity.type) {

                AppendixType.SELECT -> {
                    binding.ivIcon.run {
                        Glide.with(context)
                            .load(R.mipmap.icon_camera_purple)
                            .apply(requestOptions)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.ivIcon)
                    }
                    binding.ivDelete.setVisibility(View.GONE)
                    binding.llContainer.setBackground(selectBackground)
                    binding.llContainer.setOnClickListener {
                        onClickSelectItemListener()
                    }
                }
                AppendixType.REMOTE, AppendixType.LOCAL -> {
                    // A local file is loaded first and a non-empty MobileThumbUrl after it. With
                    // both present, the second Glide request into the same view replaces the
                    // first.
                    entity.localImg?.let {
                        binding.ivIcon.run {
                            Glide.with(context)
                                .load(it.toGlideModel())
                                .apply(requestOptions)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(binding.ivIcon)
                        }
                    }
                    val url = entity.urlImg?.MobileThumbUrl
                    if (!url.isNullOrEmpty()) {
                        binding.ivIcon.run {
                            Glide.with(context)
                                .load(url)
                                .apply(requestOptions)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(binding.ivIcon)
                        }
                    }
                    binding.ivDelete.setVisibility(View.VISIBLE)
                    binding.llContainer.setBackground(localBackground)
                    binding.llContainer.setOnClickListener {
                        // bindingAdapterPosition is read at tap time, so the adapter looks up the
                        // item where it sits now, even if it has moved since bind.
                        onClickItemListener(bindingAdapterPosition)
                    }
                    binding.ivDelete.setOnClickListener {
                        // Delete passes the PhotoItem captured at bind instead of a position.
                        onDeleteItemListener(entity)
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * UI item for an image: a select placeholder, a local image or a remote one.
     */
    class PhotoItem(
        val data: AppendixEntity?,
        val type: AppendixType,
        val localImg: LocalMedia?,
        val urlImg: PTypeImageModel?
    ) {
        /**
         * Equality is checked field by field, and DIFF_CALLBACK relies on it to match items
         * between lists. The LocalMedia, AppendixEntity and PTypeImageModel fields count only as
         * far as their own equals goes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhotoItem) return false

            if (data != other.data) return false
            if (type != other.type) return false
            if (localImg != other.localImg) return false
            if (urlImg != other.urlImg) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash combines the same four fields as equals with the usual 31 multiplier,
            // counting null fields as 0, so equal items hash alike.
            var result = data?.hashCode() ?: 0
            result = 31 * result + type.hashCode()
            result = 31 * result + (localImg?.hashCode() ?: 0)
            result = 31 * result + (urlImg?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AppendixImgUiEntity(data=$data, type=$type, localImg=$localImg, urlImg=$urlImg)"
        }


    }

    /**
     * SELECT marks the trailing camera item. LOCAL and REMOTE are drawn the same way in bind,
     * using whichever image source the item holds.
     */
    enum class AppendixType {
        SELECT, LOCAL, REMOTE
    }
}
