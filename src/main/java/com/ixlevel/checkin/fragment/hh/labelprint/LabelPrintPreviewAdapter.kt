/*
 * Renders label print preview rows, each either one line of text or a barcode image built from its
 * content. setEntities copies the given list into the adapter's own list and redraws everything,
 * so later changes to the caller's list do not appear until it is passed in again. Each holder
 * rebuilds its row from scratch in bind, creating new views in code that match the entity's type.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import com.ixlevel.checkin.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.ixlevel.checkin.databinding.ItemHhPreviewBinding
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil

/**
 * 标签打印预览适配器
 */
class LabelPrintPreviewAdapter(private val context: Context) :
    RecyclerView.Adapter<LabelPrintPreviewAdapter.PreviewViewHolder>() {

    /**
     * This copy is filled only by setEntities, and adapter positions index into it directly.
     */
    private val entities = mutableListOf<LabelPrintPreviewHelper.PrintAndPreviewEntity>()

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        holder.bind(entities[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PreviewViewHolder {
        return PreviewViewHolder(
            ItemHhPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            context
        )
    }

    fun setEntities(data: List<LabelPrintPreviewHelper.PrintAndPreviewEntity>) {
        entities.clear()
        entities.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    class PreviewViewHolder(private val itemBinding: ItemHhPreviewBinding, private val context: Context) :
        RecyclerView.ViewHolder(itemBinding.root) {

        private fun createTextView(text: String, textSize: Float): View {
            return TextView(context).apply {
                // A textSize set through this property is in sp, while the margins set below are
                // in raw pixels.
                this.textSize = textSize
                this.text = text
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.time_section_show_text
                    )
                )
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    setMargins(10, 0, 0, 0)
                }
            }
        }

        private fun createBarcodeView(content: String): View {
            return ImageView(context).apply {
                // Encoding runs during bind on the main thread, so every rebind of a barcode row
                // encodes its content again.
                val bitmapQRCode =
                    QRCodeEncoder.syncEncodeBarcode(
                        content, 300,
                        PrintUtil.getLogoBitmap(),
                        20
                    )
                setImageBitmap(bitmapQRCode)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    setMargins(0, 10, 0, 0)
                }
            }
        }

        fun bind(entity: LabelPrintPreviewHelper.PrintAndPreviewEntity) {
            // Holders are recycled, so the views added for the previous entity must be removed
            // before this entity's view is added.
            itemBinding.rootLayout.removeAllViews()
            // Only these two entity types produce a view; an entity of any other type leaves the
            // row empty.
            when (entity) {
                is LabelPrintPreviewHelper.TextSignleLinePrintPreviewEntity -> {
                    itemBinding.rootLayout.addView(createTextView(entity.getText(), 14f))
                }
                is LabelPrintPreviewHelper.ImagePrintPreviewEntity -> {
                    itemBinding.rootLayout.addView(createBarcodeView(entity.getContent()))
                }
            }
        }
    }
}
