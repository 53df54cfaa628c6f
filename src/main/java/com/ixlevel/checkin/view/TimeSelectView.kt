/*
 * Shows a begin date, an end date and a period label, and lets the user either pick each date from
 * its own date dialog or choose a preset period from a dropdown list. Both paths write the shared
 * beginDate and endDate strings, update the three text views and then call the listener set
 * through setListener. In the init block, attributes are read before initView because the white
 * flag decides the tinting there. initView runs before initEvent because the click handlers attach
 * to views bound in initView. Callers read the result through getSelectTime and getSelectTimeText.
 */
package com.ixlevel.checkin.view

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.report.StringListAdapter
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.DensityUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog

class TimeSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs, 0) {

    /**
     * Read from the first attribute of the TimeSelectView styleable; when true, initView tints the
     * texts, the icons and the line white.
     */
    private var white: Boolean = false

    private lateinit var tvBegin: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvTime: TextView
    private lateinit var rlTime: RelativeLayout


    /**
     * Each dialog is built on its first tap and kept, so later taps reuse the same instance.
     */
    private var beginDatePickerDialog: CustomizeDatePickerDialog? = null
    private var endDatePickerDialog: CustomizeDatePickerDialog? = null

    private var popupWindow: PopupWindow? = null

    /**
     * Both start as today's date and are kept as plain Strings, in the same form the dialogs and
     * DateUtils.getPeriodRange hand back.
     */
    private var beginDate = DateUtils.getToday()
    private var endDate = DateUtils.getToday()

    /**
     * The default does nothing, so changes made before setListener is called notify no one.
     */
    private var mListen: (() -> Unit) = {

    }

    // Runs after the property initializers above so the dates and listener are already set
    init {
        initCustomAttrs(context, attrs)
        initView(context)
        initEvent()
    }

    private fun initCustomAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeSelectView)
        white = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    private fun initEvent() {
        tvBegin.setOnClickListener {
            // The first tap builds the dialog seeded with beginDate; later taps call updateTime
            // because a preset from the popup may have changed beginDate since the dialog was
            // built.
            if (beginDatePickerDialog == null) {
                beginDatePickerDialog = CustomizeDatePickerDialog(context, beginDate).apply {
                    // The dates are Strings, so this check is a lexicographic comparison; a
                    // rejected date leaves the state, the texts and the listener untouched.
                    setOnDateSelectedListener { date ->
                        if (date > endDate) {
                            ToastUtils2.showShortToast("开始时间不能超过结束时间")
                        } else {
                            this@TimeSelectView.beginDate = date
                            tvBegin.text = date
                            // Any manually picked date marks the range as custom, and
                            // getSelectTimeText maps that label to an empty string.
                            tvTime.text = "自定义时间"
                            mListen()
                        }
                    }
                }
            } else {
                beginDatePickerDialog?.updateTime(beginDate)
            }
            beginDatePickerDialog?.show()
        }

        tvEnd.setOnClickListener {
            if (endDatePickerDialog == null) {
                endDatePickerDialog = CustomizeDatePickerDialog(context, endDate).apply {
                    // This mirrors the begin check: an end date that compares below beginDate only
                    // shows a toast, and nothing else changes.
                    setOnDateSelectedListener { date ->
                        if (date < beginDate) {
                            ToastUtils2.showShortToast("结束时间不能早于开始时间")
                        } else {
                            this@TimeSelectView.endDate = date
                            tvEnd.text = date
                            tvTime.text = "自定义时间"
                            mListen()
                        }
                    }
                }
            } else {
                endDatePickerDialog?.updateTime(endDate)
            }
            endDatePickerDialog?.show()
        }

        rlTime.setOnClickListener {
            // The popup and its list are built once, on the first tap, and then reused; the popup
            // width is fixed to rlTime's width at that moment.
            if (this@TimeSelectView.popupWindow == null) {
                val popupWindowLayout =
                    LayoutInflater.from(context)
                        .inflate(R.layout.popupwindow_select_time, null)
                val listView: ListView = popupWindowLayout.findViewById(R.id.lv_time_select)
                val times = arrayListOf(
                    "今日",
                    "昨日",
                    "本周",
                    "上周",
                    "本月",
                    "上月",
                    "近三个月"
                )

                val adapter = StringListAdapter(
                    times,
                    context
                )
                listView.adapter = adapter
                // The final true makes the popup focusable, so it takes touches while it is shown.
                popupWindow =
                    PopupWindow(popupWindowLayout, rlTime.width, LayoutParams.WRAP_CONTENT, true)
                popupWindow?.let {
                    it.setBackgroundDrawable(ColorDrawable(0))
                    it.isOutsideTouchable = false
                    // Picking a label asks DateUtils.getPeriodRange for a range whose first
                    // element becomes the begin date and whose second becomes the end date. The
                    // label stays in tvTime, so getSelectTimeText returns it.
                    listView.setOnItemClickListener { _, _, position, _ ->
                        tvTime.text = times[position]
                        val range = DateUtils.getPeriodRange(times[position])
                        tvBegin.text = range[0]
                        tvEnd.text = range[1]
                        beginDate = range[0]
                        endDate = range[1]
                        this@TimeSelectView.popupWindow?.dismiss()
                        mListen()
                    }
                }
            }
            // 设置好参数之后再show
            PopupWindowCompat.showAsDropDown(popupWindow!!, rlTime, 0, 0, Gravity.RIGHT)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initView(context: Context) {

        // The layout is inflated without attaching and then added, so it becomes the single child
        // of this RelativeLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_time_select, this, false)
        addView(view)
        tvBegin = view.findViewById(R.id.tv_begin_date)
        tvEnd = view.findViewById(R.id.tv_end_date)
        tvTime = view.findViewById(R.id.tv_time)
        rlTime = view.findViewById(R.id.rl_time_select)
        if (white) {
            val whiteColor = ContextCompat.getColor(context, R.color.white)
            tvBegin.setTextColor(whiteColor)
            tvEnd.setTextColor(whiteColor)
            tvTime.setTextColor(whiteColor)
            val imageView = view.findViewById<ImageView>(R.id.report_time_select_img)
            imageView.imageTintList = ColorStateList.valueOf(whiteColor)
            val imageView1 = view.findViewById<ImageView>(R.id.iv_arrow1)
            imageView1.imageTintList = ColorStateList.valueOf(whiteColor)
            val imageView2 = view.findViewById<ImageView>(R.id.iv_arrow2)
            imageView2.imageTintList = ColorStateList.valueOf(whiteColor)
            val imageView3 = view.findViewById<ImageView>(R.id.iv_arrow3)
            imageView3.imageTintList = ColorStateList.valueOf(whiteColor)
            view.findViewById<View>(R.id.vm_line).setBackgroundColor(whiteColor)
            context.resources.getDrawable(R.drawable.drawable_rec_white)
        }

        // The initial state matches the first preset: both dates are today and the label shows the
        // today entry.
        tvBegin.text = beginDate
        tvEnd.text = endDate
        tvTime.text = "今日"
    }

    /**
     * Returns the current begin and end date strings as they were last accepted, in that order.
     */
    fun getSelectTime(): Pair<String, String> {
        return Pair(beginDate, endDate)
    }

    /**
     * Returns the preset label currently shown, or an empty string once a date has been picked
     * manually.
     */
    fun getSelectTimeText(): String {
        val selectedText = tvTime.text.toString()
        if ("自定义时间" == selectedText) {
            return ""
        }
        return selectedText
    }

    /**
     * This replaces any earlier listener, so only the last one set is called.
     */
    fun setListener(listener: (() -> Unit)) {
        this.mListen = listener
    }
}
