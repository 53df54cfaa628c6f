/*
 * Holds one print page setup (printer, paper, margins, spacing, orientation, size and row options)
 * and has Moshi generate its JSON adapter.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * JSON keys must match these capitalized names exactly. A key missing for a parameter with a
 * default takes that default, while a missing non-null parameter without one makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class PageSetting(
    val PrinterName: String,
    val PaperName: String,
    val SavePrinterName: Int,
    val LeftMarginUM: BigDecimal,
    val TopMarginUM: BigDecimal,
    val BottomMarginUM: BigDecimal,
    val RightMarginUM: BigDecimal,
    val SubfieldRowSpaceUM: BigDecimal,
    val SubfieldColSpaceUM: BigDecimal,
    val PaperOrientation: BigDecimal,
    val PaperHeightUM: Int,
    val PaperWidthUM: BigDecimal,
    val FixedRowCount: Int = 0,
    val MaxRowCount: Int = 1,
    val ShowTotalInPerPage: Int = 1,
    val ShowHeaderInPerPage: Int = 1,
    val ShowFooterInPerPage: Int = 1,
    val FixedPaperHeight: Int = 1,
    val ImagePath: String
)
