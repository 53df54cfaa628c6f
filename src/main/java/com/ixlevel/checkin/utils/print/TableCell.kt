/*
 * Carries the text, size, border, alignment, font and image settings of one table cell as
 * read-only properties with value-based equality. equals and hashCode both cover all fourteen
 * constructor properties, so cells with matching settings behave as the same element in sets and
 * as the same map key. toString lists those same properties in declaration order.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonClass

/**
 * Asks Moshi for a dedicated adapter for this class; JSON keys match the property names, and an
 * absent LeftLine, RightLine, TopLine, BottomLine or FormatKind takes its default of 1 or 0.
 */
@JsonClass(generateAdapter = true)
class TableCell (val CellText: String?,
                 val OrigHeight: Int?,
                 val OrigWidth: Int?,
                 val LeftLine: Int = 1,
                 val RightLine: Int = 1,
                 val TopLine: Int = 1,
                 val BottomLine: Int = 1,
                 val HorzAlign: Int?,
                 val VertAlign: Int?,
                 val FontSize: Int?,
                 val FormatKind: Int = 0,
                 val FontStyle:String?,
                 val ImgPath:String?,
                 val ImageStreamStr:String?) {
    /**
     * Compares in declaration order and returns at the first property that differs; nullable Ints
     * compare by value, and two nulls count as equal. A property added to the constructor has to
     * be added here, in hashCode and in toString to keep the three consistent.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is TableCell -> return false
            this.CellText != other.CellText -> return false
            this.OrigHeight != other.OrigHeight -> return  false
            this.OrigWidth != other.OrigWidth -> return  false
            this.LeftLine != other.LeftLine -> return  false
            this.RightLine != other.RightLine -> return false
            this.TopLine != other.TopLine -> return false
            this.BottomLine != other.BottomLine -> return false
            this.HorzAlign != other.HorzAlign -> return  false
            this.VertAlign != other.VertAlign -> return  false
            this.FontSize != other.FontSize -> return  false
            this.FormatKind != other.FormatKind -> return  false
            this.FontStyle != other.FontStyle -> return  false
            this.ImgPath != other.ImgPath -> return  false
            this.ImageStreamStr != other.ImageStreamStr -> return  false

            else -> return true
        }
    }

    /**
     * Folds each property into the result with the multiply-by-31 scheme, in the same order as
     * equals, using 0 for null so equal cells hash alike. Int.hashCode is the int itself, so the
     * non-null Ints are added directly, and overflow wraps silently. With CellText null and
     * OrigHeight 2, the result goes from 0 to 31*0+2 = 2 before OrigWidth is folded in.
     */
    override fun hashCode(): Int {
        var result = CellText?.hashCode() ?: 0
        result = 31 * result + (OrigHeight?.hashCode() ?: 0)
        result = 31 * result + (OrigWidth?.hashCode() ?: 0)
        result = 31 * result + LeftLine
        result = 31 * result + (RightLine)
        result = 31 * result + (TopLine)
        result = 31 * result + (BottomLine)
        result = 31 * result + (HorzAlign?.hashCode() ?: 0)
        result = 31 * result + (VertAlign?.hashCode() ?: 0)
        result = 31 * result + (FontSize?.hashCode() ?: 0)
        result = 31 * result + (FormatKind)
        result = 31 * result + (FontStyle?.hashCode() ?: 0)
        result = 31 * result + (ImgPath?.hashCode() ?: 0)
        result = 31 * result + (ImageStreamStr?.hashCode() ?: 0)
        return result
    }

    /**
     * Each absent nullable property prints as the text null.
     */
    override fun toString(): String {
        return "TableCell(" +
                "CellText=$CellText, " +
                "OrigHeight=$OrigHeight, " +
                "OrigWidth=$OrigWidth, " +
                "LeftLine=$LeftLine, " +
                "RightLine=$RightLine, " +
                "TopLine=$TopLine, " +
                "BottomLine=$BottomLine, " +
                "HorzAlign=$HorzAlign, " +
                "VertAlign=$VertAlign, " +
                "FontSize=$FontSize, " +
                "FormatKind=$FormatKind, " +
                "FontStyle=$FontStyle, " +
                "ImgPath=$ImgPath, " +
                "ImageStreamStr=$ImageStreamStr" +
                ")"
    }
}
