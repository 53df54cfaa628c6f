/*
 * Holds one table row decoded from JSON: a class name, left and top positions and its cells, all
 * mutable. equals, hashCode and toString cover the four properties.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/** 行内容 */
@JsonClass(generateAdapter = true)
class TableRow(

    @Json(name = "ClassName")
    var className: String,
    @Json(name = "Left")
    var left: BigDecimal,
    @Json(name = "Top")
    var top: BigDecimal,
    @Json(name = "Cells")
    var cells: List<TableCell>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TableRow) return false

        if (className != other.className) return false
        if (left != other.left) return false
        if (top != other.top) return false
        if (cells != other.cells) return false

        return true
    }

    /**
     * All four properties are vars, so changing a row changes this hash; a row must not be altered
     * while it is a key in a hash-based collection. BigDecimal scale counts here, as it does in
     * equals.
     */
    override fun hashCode(): Int {
        var result = className.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + cells.hashCode()
        return result
    }

    override fun toString(): String {
        return "TableRow(ClassName=$className, Left=$left, Top=$top, Cells=$cells)"
    }


}
