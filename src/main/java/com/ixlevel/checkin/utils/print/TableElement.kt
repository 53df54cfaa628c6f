/*
 * Holds one table element decoded from JSON: a class name, a position and size as BigDecimal, an
 * optional kind, text, a field name and its rows, which default to an empty list. equals, hashCode
 * and toString cover all nine properties.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/** 表格元素 */
@JsonClass(generateAdapter = true)
class TableElement(
    @Json(name = "ClassName")
    val className: String,
    @Json(name = "Left")
    val left: BigDecimal,
    @Json(name = "Top")
    val top: BigDecimal,
    @Json(name = "Width")
    val width: BigDecimal,
    @Json(name = "Height")
    val height: BigDecimal,
    @Json(name = "ElementKind")
    val elementKind: BigDecimal?,
    @Json(name = "ElementText")
    val elementText: String,
    @Json(name = "FieldName")
    val fieldName: String,
    @Json(name = "Rows")
    val rows: List<TableRow> = emptyList(),
) {
    /**
     * BigDecimal equals also compares scale, so Left 1.0 and Left 1.00 make two elements unequal;
     * rows are compared item by item through TableRow.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableElement) return false

        if (className != other.className) return false
        if (left != other.left) return false
        if (top != other.top) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (elementKind != other.elementKind) return false
        if (elementText != other.elementText) return false
        if (fieldName != other.fieldName) return false
        if (rows != other.rows) return false

        return true
    }

    /**
     * Mixes the nine fields with multiplier 31, and a null elementKind counts as 0. BigDecimal
     * hashCode also depends on scale, so this agrees with equals.
     */
    override fun hashCode(): Int {
        var result = className.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + (elementKind?.hashCode() ?: 0)
        result = 31 * result + elementText.hashCode()
        result = 31 * result + fieldName.hashCode()
        result = 31 * result + rows.hashCode()
        return result
    }

    /**
     * Prints the JSON names, not the Kotlin property names.
     */
    override fun toString(): String {
        return "TableElement(ClassName=$className, Left=$left, Top=$top, Width=$width, Height=$height, ElementKind=$elementKind, ElementText=$elementText, FieldName=$fieldName, Rows=$rows)"
    }


}
