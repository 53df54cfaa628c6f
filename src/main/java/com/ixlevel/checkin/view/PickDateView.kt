/*
 * A horizontal date-range picker that lays out a begin-date label, a short bar, an end-date label,
 * another bar, and a period label, and reports each new range through onPickDate. Tapping a date
 * label opens its own date dialog, seeded with the current value. The dialog rejects a begin date
 * later than the end date, or an end date earlier than the begin date, and otherwise switches the
 * period to custom. Tapping the period label opens a drop-down of preset periods, which the
 * dateType setter turns into a begin and end pair. The beginDate and endDate setters keep the
 * labels in step with the stored values.
 */
package com.ixlevel.checkin.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.PopupWindowCompat
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.report.StringListAdapter
import com.ixlevel.checkin.utils.TimeUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog
import com.noober.background.drawable.DrawableCreator

class PickDateView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Called with (beginDate, endDate) after a valid dialog pick or a preset choice; the default
     * does nothing, so nothing is reported until a caller replaces it.
     */
    var onPickDate: (beginDate: String, endDate: String) -> Unit = { _: String, _: String -> }

    private val textColor: Int

    private val strokeColor: Int
    private val strokeWidth: Float
    private val cornersRadius: Float
    private val startColor: Int
    private val endColor: Int
    private val lineColor: Int

    private val tvSize: Float
    private val tvStyle: Int

    /**
     * The initial value is stored without running the setter, so the label gets this text only
     * when the lazy view is built from it.
     */
    var beginDate: String = TimeUtils.getToday()
        set(value) {
            beginDateView.text = value
            field = value
        }

    var endDate: String = TimeUtils.getToday()
        set(value) {
            endDateView.text = value
            field = value
        }

    /**
     * Assigning any preset recomputes both dates through their setters, so the two date labels
     * update too. Assigning CUSTOM_DATE leaves the dates as they are and changes only the period
     * label.
     */
    var dateType: DateType = DateType.TODAY
        set(value) {
            if (value != DateType.CUSTOM_DATE) {
                // The result is read as a two-element array: index 0 is the begin date and index 1
                // is the end date.
                val beginAndEnd = TimeUtils.getPeriodRangeToMonthEnd(value.s)
                beginDate = beginAndEnd[0]
                endDate = beginAndEnd[1]
            }
            timeView.text = value.s
            field = value
        }

    private val beginDateView: TextView by lazy {
        buildDateView(context, beginDate, Type.POINT)
    }

    private val endDateView: TextView by lazy {
        buildDateView(context, endDate, Type.POINT)
    }

    private val timeView: TextView by lazy {
        buildDateView(context, dateType.s, Type.LENGTH)
    }

    private val beginPickDialog: CustomizeDatePickerDialog by lazy {
        buildPickDateDialog(context, DateViewType.BEGIN_DATE)
    }

    private val endPickDialog: CustomizeDatePickerDialog by lazy {
        buildPickDateDialog(context, DateViewType.END_DATE)
    }

    private val popupWindow: PopupWindow by lazy {
        buildPopupWindow(context)
    }

    /**
     * Every styled attribute must be read before addDateView, because building the lazy labels
     * reads textColor, tvSize, the gradient colors and the stroke. Building them earlier would
     * pick up the fields' default zero values.
     */
    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PickDateView, 0, 0)
        textColor = typedArray.getInt(R.styleable.PickDateView_textColor, Color.BLACK)
        tvStyle = typedArray.getInt(R.styleable.PickDateView_tvStyle, Typeface.NORMAL)
        strokeColor = typedArray.getInt(R.styleable.PickDateView_strokeColor, Color.WHITE)
        strokeWidth = typedArray.getDimension(R.styleable.PickDateView_strokeWidth, 0f)
        cornersRadius = typedArray.getDimension(R.styleable.PickDateView_cornerRadius, 0f)
        startColor = typedArray.getInt(R.styleable.PickDateView_startColor, Color.WHITE)
        endColor = typedArray.getInt(R.styleable.PickDateView_endColor, Color.WHITE)
        lineColor = typedArray.getInt(R.styleable.PickDateView_lineColor, Color.WHITE)
        // If the attribute is missing, the text size falls back to 14sp converted to pixels, which
        // matches the COMPLEX_UNIT_PX unit used in buildDateView.
        tvSize = typedArray.getDimension(R.styleable.PickDateView_tvSize, SizeUtils.sp2px(14f).toFloat())
        addDateView()
        onClick()
    }

    /**
     * The order of the children fixes the on-screen order: begin, bar, end, bar, period.
     */
    private fun addDateView() {
        orientation = LinearLayout.HORIZONTAL
        addView(beginDateView)
        addView(buildLine())
        addView(endDateView)
        addView(buildLine())
        addView(timeView)
    }

    /**
     * Each label gets a gradient background, running from startColor to endColor at angle 0, with
     * the configured corners and stroke; type decides which icons it shows.
     */
    private fun buildDateView(context: Context, text: String, type: Type): TextView {
        val paddingLeft = SizeUtils.dp2px(6f)
        val paddingTop = SizeUtils.dp2px(3f)

        return TextView(context).apply {
            setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize)
            gravity = Gravity.CENTER_VERTICAL
            typeface = Typeface.defaultFromStyle(tvStyle)
            compoundDrawablePadding = SizeUtils.dp2px(0f)
            layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            background = DrawableCreator.Builder()
                    .setGradientColor(startColor, endColor)
                    .setGradientAngle(0)
                    .setCornersRadius(cornersRadius)
                    .setStrokeWidth(strokeWidth)
                    .setStrokeColor(strokeColor)
                    .build()

            setText(text)
            setTextViewIcon(type, this)
        }
    }

    /**
     * Each separator is a 10x2dp bar in lineColor with 5dp of margin on each side, centred
     * vertically between the labels.
     */
    private fun buildLine(): View {
        val margin = SizeUtils.dp2px(5f)
        val lineWidth = SizeUtils.dp2px(10f)
        val lineHeight = SizeUtils.dp2px(2f)

        return View(context).apply {
            setBackgroundColor(lineColor)
            layoutParams = LinearLayout.LayoutParams(
                    lineWidth,
                    lineHeight
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                setMargins(margin, 0, margin, 0)
            }
        }
    }

    /**
     * Both dialogs start from EXAMPLE_DATE, but each click calls updateTime with the current value
     * before show, so the user sees the current date.
     */
    private fun buildPickDateDialog(context: Context, dateViewType: DateViewType): CustomizeDatePickerDialog {
        return CustomizeDatePickerDialog(context, EXAMPLE_DATE).apply {
            setOnDateSelectedListener { selectedDate ->
                when (dateViewType) {
                    DateViewType.BEGIN_DATE -> {
                        // This is a lexicographic String comparison, so it matches date order only
                        // while both strings share one zero-padded format. On rejection a toast is
                        // shown, and neither the date, the period nor the callback changes.
                        if (selectedDate > endDate) {
                            ToastUtils2.showShortToast("开始时间不能超过结束时间")
                            return@setOnDateSelectedListener
                        }
                        beginDate = selectedDate
                    }
                    DateViewType.END_DATE -> {
                        if (selectedDate < beginDate) {
                            ToastUtils2.showShortToast("结束时间不能早于开始时间")
                            return@setOnDateSelectedListener
                        }
                        endDate = selectedDate
                    }
                }
                // Any accepted pick turns the period into CUSTOM_DATE. Because the setter skips
                // the range lookup for CUSTOM_DATE, the date just chosen is kept.
                dateType = DateType.CUSTOM_DATE
                onPickDate.invoke(beginDate, endDate)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun buildPopupWindow(context: Context): PopupWindow {
        // CUSTOM_DATE is left out, so the list holds only the seven preset labels, in enum order,
        // and a list position indexes this list.
        val dateTypeArr = DateType.values()
                .filter { it != DateType.CUSTOM_DATE }
                .map { it.s }
                .toMutableList()
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.popupwindow_select_times_layout, null)
        val listView = view.findViewById<ListView>(R.id.list_times)
        val timesAdapter = StringListAdapter(dateTypeArr, context)
        listView.adapter = timesAdapter

        val popupWidth = ConvertUtils.dp2px(120f)

        // The last argument makes the popup focusable, so it takes input while it is shown.
        val window = PopupWindow(view, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            //设置是否是外部可点击
            isOutsideTouchable = false
        }

        // The tapped label is mapped back to its enum by comparing text; the fallback to
        // CUSTOM_DATE would apply only if no label matched.
        listView.setOnItemClickListener { _, _, position, _ ->
            val selectItem = DateType.values().find { it.s == dateTypeArr[position] }
                    ?: DateType.CUSTOM_DATE
            dateType = selectItem
            // The dateType setter has already set this range. Assigning it again here gives the
            // same result as long as TimeUtils returns the same values for the same label.
            val beginAndEnd = TimeUtils.getPeriodRangeToMonthEnd(dateTypeArr[position])
            beginDate = beginAndEnd[0]
            endDate = beginAndEnd[1]
            onPickDate(beginDate, endDate)
            // The popup is dismissed only after the callback returns.
            window.dismiss()
        }
        return window
    }

    private fun onClick() {
        beginDateView.setOnClickListener {
            beginPickDialog.run {
                updateTime(beginDate)
                show()
            }
        }
        endDateView.setOnClickListener {
            endPickDialog.run {
                updateTime(endDate)
                show()
            }
        }
        timeView.setOnClickListener {
            // Gravity.END lines up the popup's end edge with the end edge of the period label,
            // directly below it.
            PopupWindowCompat.showAsDropDown(popupWindow, timeView, 0, 0, Gravity.END)
        }
    }

    /**
     * LENGTH (the period label) shows a calendar icon at the start and an arrow at the end; POINT
     * (the date labels) shows only the arrow.
     */
    private fun setTextViewIcon(type: Type, tv: TextView) {
        val iconSize = SizeUtils.dp2px(8f)

        val drawableRemove = ResourceUtils.getDrawable(R.drawable.arrow_down_triangle).tintDrawable(textColor).also {
            it.setBounds(0, 0, iconSize, iconSize)
        }

        val drawableWenZS = ResourceUtils.getDrawable(R.drawable.calendar).tintDrawable(textColor).also {
            it.setBounds(0, 0, iconSize, iconSize)
        }

        tv.compoundDrawablePadding = SizeUtils.dp2px(3f)
        when (type) {
            Type.LENGTH -> {
                tv.setCompoundDrawablesWithIntrinsicBounds(drawableWenZS, null, drawableRemove, null)
            }
            Type.POINT -> {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRemove, null)
            }
        }
    }

    /**
     * mutate() gives the wrapped drawable its own state, so the tint does not spread to other
     * drawables loaded from the same resource.
     */
    private fun Drawable.tintDrawable(color: Int): Drawable {
        return DrawableCompat.wrap(this).mutate().apply {
            DrawableCompat.setTint(this, color)
        }
    }

    enum class DateType(val s: String) {
        TODAY("今日"),
        YESTERDAY("昨日"),
        THIS_WEEK("本周"),
        LAST_WEEK("上周"),
        THIS_MONTH("本月"),
        LAST_MONTH("上月"),
        THREE_MONTH("近三个月"),
        CUSTOM_DATE("自定义时间")
    }

    private enum class DateViewType {
        BEGIN_DATE, END_DATE
    }

    private enum class Type {
        POINT, LENGTH
    }

    companion object {
        private const val EXAMPLE_DATE = "2333-01-01"
    }
}
