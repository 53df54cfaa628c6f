/*
 * Shared UI and formatting helpers: they launch the picture viewer, load product images, format
 * amounts, build dialogs, handle keys and focus, and map bill type ids and print field names to
 * labels and values. Java sees them as static methods of CommonHelpersKt. Decimal places for
 * prices and totals, and the picture switch, are read through MmkvUtils on every call, so a
 * changed setting applies without a restart. The plain functions near the end wrap the extension
 * functions so that Java callers get ordinary static methods.
 */
@file:JvmName("CommonHelpersKt")

package com.ixlevel.checkin.utils.ui

import com.blankj.utilcode.util.BarUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.common.PictureViewPagerActivity
import com.ixlevel.checkin.app.CheckInApplication
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.PTypeImageModel
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.print.bluetooth.Field
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * A null or empty url opens nothing, and the viewer starts at the single image, index 0.
 */
fun openPictureViewer(activity: Activity, url: String?) {
    if (url.isNullOrEmpty()) return

    val intent = Intent(activity, PictureViewPagerActivity::class.java)
    intent.putExtra("EXTRA_IMAGE_URLS", arrayListOf(url))
    intent.putExtra("EXTRA_CURRENT_ITEM", 0)
    activity.startActivity(intent)
}

/**
 * Copies the list into an ArrayList so it can go into the intent extra under the same keys as
 * openPictureViewer. An empty list still starts the viewer.
 */
fun openPictureViewers(activity: Activity, url: List<String>) {
    val intent = Intent(activity, PictureViewPagerActivity::class.java)
    intent.putExtra("EXTRA_IMAGE_URLS", arrayListOf<String>().apply {
        addAll(url)
    })
    intent.putExtra("EXTRA_CURRENT_ITEM", 0)
    activity.startActivity(intent)
}

/**
 * Reads the whole file into memory, and `use` closes the stream. A missing or unreadable file is
 * logged and gives an empty array, so callers cannot tell it apart from a real empty file.
 */
fun File.toBytes(): ByteArray {
    return try {
        FileInputStream(this).use { inputStream ->
            inputStream.readBytes()  // Kotlin扩展函数直接读取所有字节
        }
    } catch (e: IOException) {
        e.printStackTrace()
        ByteArray(0)
    }
}


/**
 * Blank or unparsable text gives 0.0 rather than an error. For example, " 3.5 " gives 3.5, while
 * "" and "abc" both give 0.0.
 */
fun EditText.toDouble(): Double {
    val s = text.toString().trim()
    return if (s.isEmpty()) 0.0 else try { s.toDouble() } catch (e: Exception) { 0.0 }
}

/**
 * Uses the application instance as context, so this works without an activity. A null message is
 * passed on as null text.
 */
fun showToast(message: Any?) {
    Toast.makeText(CheckInApplication.getInstance(),message?.toString(), Toast.LENGTH_SHORT).show()
}

fun View.setViewFullHeight(activity: FragmentActivity, isLightMode: Boolean) {
    // Give the view the bar height from the bar helper, then apply the bar style to the activity
    val view = this
    // The view must already have layout params, because the height is written into the existing
    // object and then assigned back so the change takes effect.
    val layoutParams = view.layoutParams
    layoutParams.height = BarUtils.getStatusBarHeight()
    view.layoutParams = layoutParams
    BarUtils.transparentStatusBar(activity)
    BarUtils.setStatusBarLightMode(activity, isLightMode)
}

/**
 * Null or blank input gives "". The "." check keeps whole numbers intact, so "100" stays "100"
 * instead of losing its zeros. "12.500000" becomes "12.5", and "10.0" becomes "10." and then "10".
 */
fun removeTrailingZeros(s: String?): String {
    if (s.isNullOrBlank()) return ""
    // Strip trailing zeros after the decimal point, then a dangling point
    return if (s.contains(".")) Regex("0*$").replace(s, "").removeSuffix(".") else s
}

/**
 * Uses `value =` (setValue), so it must run on the main thread.
 */
fun MutableLiveData<Int>.increment() {
    // Adds one to the current value (none counts as 0)
    value = (value ?: 0) + 1
}

/**
 * Focus is only restored when the field had it before, so a field without focus is never given
 * focus here.
 */
fun EditText.setTextKeepFocus(text: String) {
    // Drop focus while the text is set, then restore it
    val hasFocus = hasFocus()
    if (hasFocus) {
        clearFocus()
    }
    setText(text)
    if (hasFocus) {
        requestFocus()
    }
}

fun Double.keep2DecimalString(): String {
    return NumberFormatUtils.keepDecimalWithRound(this, 2)
}

fun Double.keep4DecimalString(): String {
    return NumberFormatUtils.keepDecimalWithRound(this, 4)
}


/**
 * Only disPlayPrice == 1 shows the number, with the decimal places stored under "DitPrice". Any
 * other flag, such as 0 or 2, gives "***".
 */
fun Double.formatPrice(disPlayPrice: Int): String{
    return if (disPlayPrice == 1)  NumberFormatUtils.keepDecimalWithRound(this, MmkvUtils.getInt("DitPrice")) else "***"
}

/**
 * Same rule as formatPrice, but the decimal places come from the "DitTotal" setting.
 */
fun Double.formatTotal(disPlayPrice: Int): String{
    return if (disPlayPrice == 1)  NumberFormatUtils.keepDecimalWithRound(this, MmkvUtils.getInt("DitTotal")) else "***"
}

/**
 * Ignores the display flag, so the total is always shown with the "DitTotal" decimal places.
 */
fun Double.formatTotalAlways(): String{
    return NumberFormatUtils.keepDecimalWithRound(this, MmkvUtils.getInt("DitTotal"))
}

/**
 * A null factor is passed as 0.0, and the product is rounded to 2 places.
 */
fun calculateRounded(value: Double, factor: Double?): Double {
    return NumberFormatUtils.round(NumberFormatUtils.multiply(value, factor ?: 0.0), 2)
}




/**
 * Prefers the image with OrdID 1 and its URL. If there is none, or its URL is null, it falls back
 * to the first image's MobileThumbUrl. A null or empty list gives "", which shows the default
 * picture.
 */
fun loadCommodityImage(imageView: ImageView, ImageList: List<PTypeImageModel>?){
    val url = if (ImageList.isNullOrEmpty()){
        ""
    } else{
        val modelOrdTg1 = ImageList.firstOrNull { it.OrdID ==1 }
        modelOrdTg1?.URL ?: ImageList.first().MobileThumbUrl
    }

    imageView.loadCommodityImageByUrl(url)
}

fun ImageView.loadCommodityImageByUrl(url: String?) {
    // An empty string sets the default drawable directly without Glide. A null url still goes on
    // to Glide.
    if (url !=null && url.isEmpty()){
        this.setImageResource(R.drawable.img_default_goods)
        return
    }

    val ctx = context
    // Returns early for a destroyed or finishing activity, because Glide.with refuses to start a
    // load for a destroyed activity.
    if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return

    Glide.with(context)
        .load(url)
        .placeholder(R.drawable.img_default_goods)
        .into(this)
}

fun add(value1: Double, value2: Double): Double {
    return NumberFormatUtils.add(value1, value2)
}

/**
 * Bill type ids fall into two label groups; any other id gives "".
 */
fun getReceiptTotalLabel(VChType: Int): String {
    return when (VChType){
        VChType2.XSD.id, VChType2.JHTD.id, VChType2.XSDD.id,
        VChType2.XSHHD.id, VChType2.ZHTJXSDD.id, VChType2.ZHTJXSD.id ->  "收款总额"

        VChType2.JHD.id, VChType2.XSTH.id, VChType2.JHDD.id,
        VChType2.JHHHD.id, VChType2.YBFY.id ->  "付款总额"
        else -> ""
    }
}

/**
 * Sorts bill type ids into three partner labels; unknown ids give "".
 */
fun getPartnerLabel(VChType: Int): String {
    return when (VChType){
        VChType2.XSDD.id, VChType2.XSD.id, VChType2.XSTH.id,
        VChType2.XSHHD.id, VChType2.ZHTJXSD.id, VChType2.ZHTJXSDD.id ->  "客户"

        VChType2.JHDD.id, VChType2.JHD.id, VChType2.JHTD.id,
        VChType2.JHHHD.id ->  "供应商"

        VChType2.SKD.id, VChType2.FKD.id, VChType2.QTRKD.id,
        VChType2.QTCKD.id, VChType2.YBFY.id ->  "往来单位"

        else -> ""
    }
}



@ColorInt
fun getColorById(id: Int): Int{
    return androidx.core.content.ContextCompat.getColor(CheckInApplication.getInstance(), id)
}

/**
 * Combines ID and status, so PTypeID 15 with PStatus 0 gives "15_0". The same product with a
 * different status gets a separate key.
 */
fun PType.getPTypeKey(): String {
    return "${PTypeID}_${PStatus}"
}

/**
 * Each column can arrive under either of two field names, so both map to the same account value.
 * Unknown names print as "".
 */
fun getAccountFieldValue(account: PrintAccount, tableField: Field): String {
    return when (tableField.FieldName) {
        "PTypeATypeName", "PFullName" -> account.AFullName
        "PTotal", "PTypeTotal" -> account.Total
        "Remark", "PComment" -> account.Remarks
        else -> ""
    }
}

/**
 * "PTypeATypeName" returns a fixed label instead of item data. Every other known name, in either
 * spelling, maps to a PrintPType property, and unknown names give "".
 */
fun getPrintFieldValue(printPType: PrintPType, tableField: Field): String {
    return when (tableField.FieldName) {
        "PTypeATypeName" -> "账户名称"
        "PTotal", "PTypeTotal" -> printPType.DiscountTotal
        "Remark", "PComment" -> printPType.Remarks
        "PBaseEntryCode", "UBarCode" -> printPType.BarCode
        "PTypeQty", "PQty" -> printPType.Qty
        "PStandard", "Standard" -> printPType.Standard
        "PFullName" -> printPType.PTypeName
        "PJobManCode", "PGoodsNumber" -> printPType.JobNumber
        "PTypeDiscount", "PDiscount" -> printPType.Discount
        "PTypePrice", "PMSalePrice" -> printPType.Price
        "Area", "PArea" -> printPType.Area
        "Type", "PType" -> printPType.Type
        "PUserCode" -> printPType.PUserCode
        "AssQty" -> printPType.AssistUnitName
        else -> ""
    }
}

fun View.setVisible(flag: Boolean) {
    //是否显示View
    visibility = if (flag) View.VISIBLE else View.GONE
}

fun Fragment.showConfirmDialog(title: String, msg:String, negativeBtnText:String,
                               positiveBtnText:String, negativeClick:() -> Unit,
                               positiveClick: () -> Unit
){
    //显示确定框
    val builder = AlertDialog.Builder(requireContext())
    builder.setTitle(title)
    builder.setMessage(msg)
    builder.setNegativeButton(negativeBtnText) { _, _ ->
        negativeClick()
    }
    builder.setPositiveButton(positiveBtnText) { _, _ ->
        positiveClick()
    }
    builder.show()
}

fun Fragment.setBackListener(
    view: View,
    onBackClick: () -> Unit
) {
    // A view only receives key events while it is focusable and holds focus, which is why focus is
    // requested before the listener is set.
    view.isFocusable = true
    view.isFocusableInTouchMode = true
    view.requestFocus()
    view.setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the down action runs the callback, so one press fires it once. The matching up
            // event is returned unhandled.
            if (event.action == KeyEvent.ACTION_DOWN) {
                onBackClick()
                true // Consume the event
            } else {
                false
            }
        } else {
            false
        }
    }
}

/**
 * Both null and "" become the placeholder text "无". Blank strings such as " " are kept as they
 * are.
 */
fun String?.emptyToNone(): String{
    return if (this == null || this.isEmpty()) "无" else this
}

val String?.nullToEmpty: String
    get() = this ?: ""

/**
 * True for exactly five bill type ids.
 */
fun Int.isPaymentType(): Boolean =
    this == VChType2.SKD.id
            || this == VChType2.FKD.id
            || this == VChType2.YBFY.id
            || this == VChType2.XJFY.id
            || this == VChType2.TXCXZZ.id

/**
 * True for exactly nineteen bill type ids.
 */
fun Int.isStockBillType(): Boolean{
    return this == VChType2.XSD.id
            || this == VChType2.JHD.id
            || this == VChType2.XSTH.id
            || this == VChType2.JHTD.id
            || this == VChType2.XSDD.id
            || this == VChType2.JHDD.id
            || this == VChType2.TJDB.id
            || this == VChType2.BJDB.id
            || this == VChType2.QTRKD.id
            || this == VChType2.QTCKD.id
            || this == VChType2.BSD.id
            || this == VChType2.BYD.id
            || this == VChType2.PDD.id
            || this == VChType2.XSHHD.id
            || this == VChType2.JHHHD.id
            || this == VChType2.CXID.id
            || this == VChType2.ZHTJXSD.id
            || this == VChType2.ZHTJXSDD.id
            || this == VChType2.CZD.id
}

fun EditText.hideKeyboard(){
    // 隐藏键盘
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this field's window token, so the field must be attached to a window. HIDE_NOT_ALWAYS
    // leaves a keyboard that the user opened on purpose.
    imm.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

fun EditText.selectEnd() {
    // Puts the cursor after the last character.
    setSelection(this.text.length)
}

/**
 * Unlike showConfirmDialog, the cancel button only dismisses the dialog and runs no callback.
 */
fun showSureDialog(
    context: Context,
    title: String,
    content: String,
    positiveText: String,
    sureFunc: () -> Unit
) {
    val builder: AlertDialog.Builder =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(positiveText) { _, _ -> sureFunc() }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
    builder.create().show()
}

/**
 * Picture display counts as enabled when the setting has never been stored.
 */
fun isCommodityPictureEnabled(): Boolean {
    return MmkvUtils.getBoolean("CommodityPicture", true)
}

/**
 * The extension and the two-argument function compile to the same JVM signature (double, Double),
 * so this one needs a different JVM name to avoid a clash.
 */
@JvmName("calculateRoundedBy")
fun Double.calculateRounded(factor: Double?): Double = calculateRounded(this, factor)

@ColorInt
@JvmName("getColorOf")
fun Int.getColorById(): Int = getColorById(this)

/**
 * The Double.formatTotal extension also compiles to (double, int), so this wrapper needs its own
 * JVM name.
 */
@JvmName("formatTotalOf")
fun formatTotal(value: Double, disPlayPrice: Int): String = value.formatTotal(disPlayPrice)

/** A count shown as is, or "***" when the figures are hidden. */
fun formatTotal(value: Int, show: Boolean): String = if (show) value.toString() else "***"

@JvmName("formatTotalAlwaysOf")
fun formatTotalAlways(value: Double): String = value.formatTotalAlways()

/**
 * Same result as file.toBytes(), including the empty array on read failure.
 */
fun readFileBytes(file: File): ByteArray = file.toBytes()

@JvmName("formatPriceOf")
fun formatPrice(value: Double, disPlayPrice: Int): String = value.formatPrice(disPlayPrice)

@JvmName("formatScaleOf")
fun formatScale(value: java.math.BigDecimal?, scale: Int): String = value.formatScale(scale)

fun parseOrDefault(value: String?): java.math.BigDecimal = value.parseOrDefault()

/**
 * No JvmName is needed here, because the nullToEmpty property compiles to getNullToEmpty.
 */
fun nullToEmpty(value: String?): String = value ?: ""

@JvmName("emptyToNoneOf")
fun emptyToNone(value: String?): String = value.emptyToNone()

/**
 * Rounds to 2 places, for example 1.005 through NumberFormatUtils.keepDecimalWithRound with scale
 * 2.
 */
@JvmName("keep2DecimalStringOf")
fun keep2DecimalString(value: Double): String = value.keep2DecimalString()

/**
 * Same as keep2DecimalString, but with 4 places.
 */
@JvmName("keep4DecimalStringOf")
fun keep4DecimalString(value: Double): String = value.keep4DecimalString()

/** "12.500000" gives "12.5" (see removeTrailingZeros). */
fun String?.trimTrailingZeros(): String = removeTrailingZeros(this)
