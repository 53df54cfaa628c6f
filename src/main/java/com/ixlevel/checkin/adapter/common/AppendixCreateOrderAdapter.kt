/*
 * Builds the attachment picker used when creating an order. updateAppendixes wraps each
 * AppendixEntity as a CONTENT row and appends one SELECT ("add") row while the count is under
 * maxCount, then submits the list for diffing. Each ViewHolder draws either the add-photo tile or
 * a thumbnail. SELECT taps go straight to onClickSelectItemListener. CONTENT taps go back to the
 * adapter as a position, so it can look up the entity and call onClickItemListener.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ItemCreateOrderAppendixBinding
import com.ixlevel.checkin.entity.AppendixEntity
import com.ixlevel.checkin.utils.ui.toGlideModel
import com.noober.background.drawable.DrawableCreator

class AppendixCreateOrderAdapter :
    ListAdapter<AppendixCreateOrderAdapter.AppendixImgUiEntity, AppendixCreateOrderAdapter.ViewHolder>(
        DIFF_CALLBACK
    ) {
    companion object {
        /**
         * Items are matched by data-class equality of the whole wrapper, so a changed entity
         * counts as a different item and is removed and inserted rather than updated in place.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<AppendixImgUiEntity>() {
                override fun areItemsTheSame(
                    oldItem: AppendixImgUiEntity,
                    newItem: AppendixImgUiEntity,
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: AppendixImgUiEntity,
                    newItem: AppendixImgUiEntity,
                ): Boolean {
                    return oldItem.data?.type == newItem.data?.type &&
                            oldItem.data == newItem.data
                }
            }
    }

    /**
     * Read only inside updateAppendixes, so a new value takes effect on the next call.
     */
    var maxCount = 5

    /**
     * Captured into each ViewHolder when it is created, so it must be assigned before views are
     * created; reassigning it later does not reach existing holders.
     */
    var onClickSelectItemListener: () -> Unit = {}
    /**
     * Read at click time through the lambda in onCreateViewHolder, so reassigning it also affects
     * existing holders.
     */
    var onClickItemListener: (AppendixEntity) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCreateOrderAppendixBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onClickSelectItemListener) {
            // A holder that is detached or being removed reports NO_POSITION, and getItem would
            // throw on it.
            if (it == RecyclerView.NO_POSITION) return@ViewHolder
            // SELECT rows carry null data, so a tap that maps to one is dropped here.
            onClickItemListener(getItem(it).data ?: return@ViewHolder)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = getItem(position)
        holder.bind(entity)
    }

    class ViewHolder(
        private val binding: ItemCreateOrderAppendixBinding,
        private val onClickSelectItemListener: () -> Unit,
        private val onClickItemListener: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Corner radius in pixels, shared by the image crop and the content border so their
         * corners match.
         */
        private val radius = SizeUtils.dp2px(5F)
        private val requestOptions = RequestOptions()
            .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))

        /**
         * Drawables are built once per holder and reused on every bind.
         */
        private val contentBackground = DrawableCreator.Builder()
            .setCornersRadius(radius)
            .setSolidColor(ColorUtils.getColor(R.color.colorEEF5FF))
            .setStrokeColor(ColorUtils.getColor(R.color.color1B83F9))
            .setStrokeWidth(SizeUtils.dp2px(1F))
            .build()

        /**
         * The add cell gets the same fill, with no stroke and no corner radius.
         */
        private val selectBackground =
            DrawableCreator.Builder().setSolidColor(ColorUtils.getColor(R.color.colorEEF5FF))
                .build()

        fun bind(entity: AppendixImgUiEntity) {
            when (entity.type) {
                AppendixType.SELECT -> {
                    Glide.with(binding.ivIcon.context)
                        .load(R.drawable.ic_add_photo)
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.ivIcon)
                    binding.tvDes.isVisible = false
                    binding.llContainer.background = selectBackground
                    // The listener is replaced on each bind, so a recycled holder never keeps the
                    // handler of its previous row type.
                    binding.llContainer.setOnClickListener {
                        onClickSelectItemListener()
                    }
                }

                AppendixType.CONTENT -> {
                    // A CONTENT row without data returns before touching any view, so the holder
                    // keeps whatever it showed last.
                    val contentEntity = entity.data ?: return
                    // A locally picked file is loaded first. If an uploaded image also exists, the
                    // second Glide request into the same ImageView replaces this one, so the
                    // server thumbnail wins.
                    val localMedia = contentEntity.pendingImg?.media
                    localMedia?.let {
                        Glide.with(binding.ivIcon.context)
                            .load(it.toGlideModel())
                            .apply(requestOptions)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.ivIcon)
                    }
                    contentEntity.uploadedImg?.let {
                        Glide.with(binding.ivIcon.context)
                            .load(it.MobileThumbUrl)
                            .apply(requestOptions)
                            .placeholder(R.drawable.ic_file)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(binding.ivIcon)
                    }
                    binding.tvDes.isVisible = false
                    binding.llContainer.background = contentBackground
                    binding.llContainer.setOnClickListener {
                        // The position is resolved when tapped, not when bound, so rows shifted by
                        // later diffs still map to the right entity.
                        onClickItemListener(bindingAdapterPosition)
                    }
                }
            }
        }
    }


    // The trailing "add" cell is shown while below maxCount; a maxCount of 0 or less means no limit.
    fun updateAppendixes(list: List<AppendixEntity>?) {
        // Null input is treated as an empty list, which produces only the add cell.
        val uiEntities = (list ?: emptyList())
            .map { AppendixImgUiEntity(data = it, type = AppendixType.CONTENT) }
            .toMutableList()
        // With maxCount 5, four entities give 5 in 1..4, which is false, so the add cell is
        // appended and five rows result. Five entities give true, so no add cell is added.
        val isOverSize = maxCount in 1..uiEntities.size
        if (!isOverSize) {
            uiEntities.add(AppendixImgUiEntity(data = null, type = AppendixType.SELECT))
        }
        submitList(uiEntities)
    }

    /**
     * data is null only for the SELECT row built in updateAppendixes.
     */
    data class AppendixImgUiEntity(
        val data: AppendixEntity?,
        val type: AppendixType,
    )

    enum class AppendixType {
        SELECT,
        CONTENT,
    }
}
