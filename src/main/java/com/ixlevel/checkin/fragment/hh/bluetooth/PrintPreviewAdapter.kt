/*
 * Shows a list of print preview entities in a RecyclerView and builds each row's child views in
 * code when the row is bound. setData replaces the list and the four sizing values, bumps a
 * generation counter that getItemViewType returns for every row, and refreshes everything.
 * onCreateViewHolder copies the current sizes into each new holder, which keeps them for as long
 * as it exists. bind clears the row and then, by the entity's concrete type, adds title, table,
 * single-line text, image, divider or blank-line views, scaling positions and image sizes through
 * generateSize.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import com.blankj.utilcode.util.SizeUtils
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlevel.checkin.databinding.ItemHhPreviewBinding
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.DividerLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.ImagePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextSignleLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextTablePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitleListPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.WrapPrintPreviewEntity

/**
 * Renders print preview rows. Layout sizes are captured per holder at creation, so setData moves
 * rows to a new view type and they get holders created with the new values.
 */
class PrintPreviewAdapter(private val appContext: Context) : RecyclerView.Adapter<PrintPreviewAdapter.PrintPreviewHolder>() {
    /**
     * Target width of the preview; with referenceWidth it sets the scale factor in generateSize,
     * and while either is zero bind draws nothing.
     */
    private var printWidth = 0
    private var referenceWidth = 0
    /**
     * Handed to holders as sizeUnit; divided by referenceWidth it gives the integer divisor
     * applied before scaling.
     */
    private var baseWidth = 0
    /**
     * Default text size for rows and for divider measurement; 12 until setData supplies a value.
     */
    private var fontSize = 12f
    /**
     * Only ever incremented, and every position reports it as its view type, so all rows share one
     * type at a time.
     */
    private var sizeGeneration = 0
    private val items = mutableListOf<PrintAndPreviewEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintPreviewHolder {
        val binding = ItemHhPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The holder captures the sizes that are current now; later setData calls never reach an
        // existing holder.
        return PrintPreviewHolder(binding, appContext, printWidth, referenceWidth, baseWidth, fontSize)
    }

    override fun onBindViewHolder(holder: PrintPreviewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = sizeGeneration

    fun setData(
        data: List<PrintAndPreviewEntity>,
        printWidth: Int,
        referenceWidth : Int,
        baseWidth: Int,
        fontSize: Float
    ) {
        items.clear()
        // Elements are copied into items, so later changes to the caller's list are not seen here.
        items.addAll(data)
        this.printWidth = printWidth
        this.referenceWidth = referenceWidth
        this.baseWidth = baseWidth
        this.fontSize = fontSize
        // Must change before notifyDataSetChanged so the rebound rows ask for the new view type
        // and get newly created holders.
        sizeGeneration++
        notifyDataSetChanged()
    }

    class PrintPreviewHolder(
        private val itemBinding: ItemHhPreviewBinding,
        private val itemContext: Context,
        private val printWidth: Int,
        private val referenceWidth: Int,
        private val sizeUnit: Int,
        private val textSize: Float
    ) : RecyclerView.ViewHolder(itemBinding.root) {
        // Scales a template size to the preview width
        private fun generateSize(sourceSize: Int): Int {
            var sourceSize = sourceSize
            val viewWidth = printWidth
            val sizeStep = referenceWidth
            // Float division, so a zero referenceWidth throws nothing here; bind returns before
            // building any view in that case.
            val ratio = viewWidth / sizeStep.toFloat()
            // Example: printWidth 720, referenceWidth 384 and sizeUnit 768 give ratio 1.875 and
            // divisor 768 / 384 = 2, so 200 becomes 100 and then 187 after truncation. The divisor
            // is skipped when integer division yields 0, as when sizeUnit is below referenceWidth.
            if (sizeStep != 0 && sizeUnit / sizeStep != 0)
                sourceSize /= sizeUnit / sizeStep
            return (sourceSize * ratio).toInt()
        }

        private fun divideLine(item: DividerLinePrintPreviewEntity, textSize: Float): View {
            val paint = TextPaint()
            paint.textSize = textSize
            val separatorSize = paint.measureText(item.itemDividingText)
            val divideTextLength = SizeUtils.dp2px(separatorSize)
            // One separator string is measured at textSize and converted by dp2px; integer
            // division of printWidth by that width gives the number of copies, e.g. 384 / 20 gives
            // 19.
            val lineLength = printWidth / divideTextLength
            val text = StringBuilder()
            for (i in 0 until lineLength)
                text.append(item.itemDividingText)
            val textTrim = text.toString()
            val textView = TextView(itemContext)
            textView.text = textTrim
            textView.textSize = textSize
            textView.maxLines = 1
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            textView.layoutParams = params
            return textView
        }

        private fun createImageView(item: ImagePrintPreviewEntity):ImageView{
            val url = item.url
            val imageView = ImageView(itemContext)
            val width = generateSize(item.width)
            val height = generateSize(item.height)
            val params = RelativeLayout.LayoutParams(width, height)
            // Alignment codes: 0 is start, 1 is centred and 2 is end; any other value adds no
            // rule, so the image stays at the layout's default top-start position.
            when (item.alignment) {
                0 -> params.addRule(RelativeLayout.ALIGN_PARENT_START)
                1 -> params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                2 -> params.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            imageView.layoutParams = params
            // Glide loads asynchronously, so the view is returned and added to the row before the
            // image arrives.
            Glide.with(itemContext).load(url).into(imageView)
            return imageView
        }

        private fun textView(text: String,startPosition: Int, textTypeface:Typeface?,textSize: Float): View{
            val textView = TextView(itemContext)
            textView.typeface = textTypeface
            textView.textSize = textSize
            textView.text = text
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            // The scaled start position becomes the left margin, which places each table cell
            // horizontally within the row.
            params.setMargins(generateSize(startPosition), 0, 0, 0)
            textView.layoutParams = params
            return textView
        }

        /**
         * Style 1 maps to a fixed 16; every other value falls back to the holder's text size.
         */
        private fun getTextSize(styleType: Int): Float{
            return when(styleType){
                1 -> 16f
                else -> textSize
            }
        }

        /**
         * Style 1 is bold, 2 is italic, and any other value is normal.
         */
        private fun getTitleType(styleType: Int): Typeface{
            return when(styleType){
                1 -> Typeface.defaultFromStyle(Typeface.BOLD)
                2 -> Typeface.defaultFromStyle(Typeface.ITALIC)
                else -> Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

        private fun titleTextView(text: String,textTypeface:Typeface?,textSize: Float): LinearLayout{
            val titleTextView =  TextView(itemContext)
            titleTextView.textSize = textSize
            titleTextView.typeface = textTypeface
            titleTextView.text = text
            titleTextView.setTextColor(Color.BLACK)
            val titleParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            val titleLinearLayout =  LinearLayout(itemContext)
            titleLinearLayout.layoutParams = titleParams
            titleLinearLayout.gravity =  Gravity.CENTER
            titleLinearLayout.orientation = LinearLayout.HORIZONTAL
            // Padding is in raw pixels and is not scaled with the preview.
            titleLinearLayout.setPadding(10, 10, 10, 10)
            titleLinearLayout.addView(titleTextView)
            return titleLinearLayout
        }

        fun bind(item: PrintAndPreviewEntity) {
            // Holders created while either width was zero render nothing; because this check comes
            // before removeAllViews, such a holder adds and clears no views.
            if(printWidth==0||referenceWidth==0) return
            // Holders are reused across positions, so the previous row's views must be removed
            // first.
            itemBinding.rootLayout.removeAllViews()
            when(item){
                is TitleListPreviewEntity -> {
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    val linearLayout = LinearLayout(itemContext)
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    linearLayout.layoutParams = params
                    linearLayout.gravity = Gravity.CENTER
                    itemBinding.rootLayout.addView(linearLayout)
                    val printTitleList = item.titleList
                    for(title in printTitleList){
                        // A title's startPosition is read as its style code and selects both its
                        // typeface and its size.
                        val titleTypeface = getTitleType(title.startPosition)
                        val titleTextSize = getTextSize(title.startPosition)
                        val titleView = titleTextView(title.text, titleTypeface, titleTextSize)
                        linearLayout.addView(titleView)
                    }
                }
                is TextTablePrintPreviewEntity ->{
                    val printTable = item.textPreviewList
                    for(tables in printTable){
                        // The cell's textSize field picks only the typeface through getTitleType;
                        // the size actually drawn is the holder's textSize.
                        val textPrintTypeface = getTitleType(tables.textSize)
                        val tablePrintView = textView(tables.text,tables.startPosition,textPrintTypeface,textSize)
                        itemBinding.rootLayout.addView(tablePrintView)
                    }
                }
                is TextSignleLinePrintPreviewEntity ->{
                    val singleTypeface = getTitleType(item.textSize)
                    val singlePrintView = textView(item.text,0,singleTypeface,textSize)
                    itemBinding.rootLayout.addView(singlePrintView)
                }
                is ImagePrintPreviewEntity -> {
                    val imageView = createImageView(item)
                    itemBinding.rootLayout.addView(imageView)
                }
                is DividerLinePrintPreviewEntity -> {
                    val dividerView = divideLine(item, textSize)
                    itemBinding.rootLayout.addView(dividerView)
                }
                is WrapPrintPreviewEntity -> {
                    // A single-space text view gives an otherwise empty row the height of one
                    // line.
                    val wrapView = textView(" ",0,null, textSize)
                    itemBinding.rootLayout.addView(wrapView)
                }

            }
        }

        companion object
    }
}
