/*
 * Reads and writes TableCell objects as JSON with Moshi. fromJson makes one pass over the object's
 * keys, matching each against options and decoding it with one of three shared delegate adapters.
 * Along the way it clears a bit in mask0 whenever LeftLine, RightLine, TopLine, BottomLine or
 * FormatKind is present. After the object closes, it builds the cell through a reflected
 * constructor that also takes the mask, and caches that constructor in constructorRef. toJson
 * writes all fourteen keys in the same order as options.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Moshi 自动适配文件 */
class TableCellJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TableCell>() {

    /**
     * Each name's position is the index selectName returns, so the when branches in fromJson
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "CellText", "OrigHeight",
        "OrigWidth", "LeftLine",
        "RightLine", "TopLine",
        "BottomLine", "HorzAlign",
        "VertAlign", "FontSize",
        "FormatKind", "FontStyle",
        "ImgPath", "ImageStreamStr"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "CellText")

    /**
     * Uses the boxed Integer type, so JSON null is accepted; it is shared by OrigHeight,
     * OrigWidth, HorzAlign, VertAlign and FontSize.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "OrigHeight")

    /**
     * Uses the primitive int type, so the five properties read with it fail on JSON null instead
     * of holding null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "LeftLine")

    /**
     * Volatile so that a stored lookup is seen by other threads; if two threads race, each only
     * repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TableCell>? = null

    /**
     * Capacity 31 is the exact length: 21 prefix characters, 9 for TableCell and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("TableCell").append(')')
    }

    override fun fromJson(reader: JsonReader): TableCell {
        reader.beginObject()
        // Starts with every bit set. A present LeftLine clears bit 3, which is its parameter
        // index, because 0xfffffff7 is -1 without the value 8.
        var mask0 = -1
        var cellText: String? = null
        var origHeight: Int? = null
        var origWidth: Int? = null
        // These are placeholders: a primitive parameter cannot receive null through reflection, so
        // an absent key passes 0 and its mask bit stays set.
        var leftLine: Int? = 0
        var rightLine: Int? = 0
        var topLine: Int? = 0
        var bottomLine: Int? = 0
        var horzAlign: Int? = null
        var vertAlign: Int? = null
        var fontSize: Int? = null
        var formatKind: Int? = 0
        var fontStyle: String? = null
        var imgPath: String? = null
        var imageStreamStr: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cellText = nullableStringAdapter.fromJson(reader)
                1 -> origHeight = nullableIntAdapter.fromJson(reader)
                2 -> origWidth = nullableIntAdapter.fromJson(reader)
                3 -> {
                    leftLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LeftLine",
                        "LeftLine", reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    rightLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("RightLine",
                        "RightLine", reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    topLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TopLine",
                        "TopLine", reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    bottomLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "BottomLine", "BottomLine", reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> horzAlign = nullableIntAdapter.fromJson(reader)
                8 -> vertAlign = nullableIntAdapter.fromJson(reader)
                9 -> fontSize = nullableIntAdapter.fromJson(reader)
                10 -> {
                    formatKind = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FormatKind",
                        "FormatKind", reader)
                    mask0 = mask0 and 0xfffffbffL.toInt()
                }
                11 -> fontStyle = nullableStringAdapter.fromJson(reader)
                12 -> imgPath = nullableStringAdapter.fromJson(reader)
                13 -> imageStreamStr = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName is needed before
                    // skipValue discards the value, nested values included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match TableCell's declaration exactly, followed by the int mask
        // and the marker; otherwise getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<TableCell> = this.constructorRef ?:
            TableCell::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker slot. For example, an object holding only LeftLine 2
        // passes leftLine 2, 0 for the other four integer slots, and mask0 -9.
        return localConstructor.newInstance(cellText, origHeight, origWidth, leftLine, rightLine,
            topLine, bottomLine, horzAlign, vertAlign, fontSize, formatKind, fontStyle, imgPath,
            imageStreamStr, mask0, null)
    }

    /**
     * Null values are still handed to the delegates; whether they appear in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TableCell?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CellText")
        nullableStringAdapter.toJson(writer, value_.CellText)
        writer.name("OrigHeight")
        nullableIntAdapter.toJson(writer, value_.OrigHeight)
        writer.name("OrigWidth")
        nullableIntAdapter.toJson(writer, value_.OrigWidth)
        writer.name("LeftLine")
        intAdapter.toJson(writer, value_.LeftLine)
        writer.name("RightLine")
        intAdapter.toJson(writer, value_.RightLine)
        writer.name("TopLine")
        intAdapter.toJson(writer, value_.TopLine)
        writer.name("BottomLine")
        intAdapter.toJson(writer, value_.BottomLine)
        writer.name("HorzAlign")
        nullableIntAdapter.toJson(writer, value_.HorzAlign)
        writer.name("VertAlign")
        nullableIntAdapter.toJson(writer, value_.VertAlign)
        writer.name("FontSize")
        nullableIntAdapter.toJson(writer, value_.FontSize)
        writer.name("FormatKind")
        intAdapter.toJson(writer, value_.FormatKind)
        writer.name("FontStyle")
        nullableStringAdapter.toJson(writer, value_.FontStyle)
        writer.name("ImgPath")
        nullableStringAdapter.toJson(writer, value_.ImgPath)
        writer.name("ImageStreamStr")
        nullableStringAdapter.toJson(writer, value_.ImageStreamStr)
        writer.endObject()
    }
}
