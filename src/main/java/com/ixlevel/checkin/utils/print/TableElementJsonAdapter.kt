/*
 * Reads and writes TableElement objects as JSON with Moshi. fromJson decodes each known key
 * through a delegate adapter, rejects JSON null for every property except ElementKind, and skips
 * unknown keys. After the object closes, it checks that the seven required properties were
 * present. It then calls a reflected constructor, cached in constructorRef, that also takes mask0,
 * so an absent Rows falls back to its empty-list default. toJson writes all nine keys in options
 * order.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

/** Moshi 自动适配文件 */
class TableElementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TableElement>() {

    /**
     * Each name's position is the index selectName returns, and it must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ClassName", "Left",
        "Top", "Width",
        "Height", "ElementKind",
        "ElementText", "FieldName",
        "Rows"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "ClassName")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "Left")

    /**
     * Uses the same BigDecimal type as bigDecimalAdapter, but is declared nullable so that
     * ElementKind may hold null.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "ElementKind")

    /**
     * Built for List<TableRow>, so array items are decoded by whatever adapter this Moshi instance
     * resolves for TableRow.
     */
    private val listOfTableRowAdapter: JsonAdapter<List<TableRow>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TableRow::class.java),
        emptySet(), "Rows")

    @Volatile
    private var constructorRef: Constructor<TableElement>? = null

    /**
     * Capacity 34 is the exact length: 21 prefix characters, 12 for TableElement and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TableElement").append(')')
    }

    override fun fromJson(reader: JsonReader): TableElement {
        reader.beginObject()
        // Only bit 8 is ever cleared, because Rows, at parameter index 8, is the one property with
        // a default; 0xfffffeff equals -257.
        var mask0 = -1
        var className: String? = null
        var left: BigDecimal? = null
        var top: BigDecimal? = null
        var width: BigDecimal? = null
        var height: BigDecimal? = null
        var elementKind: BigDecimal? = null
        var elementText: String? = null
        var fieldName: String? = null
        var rows: List<TableRow>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once, while a missing key is only reported after
                // endObject.
                0 -> {
                    className = stringAdapter.fromJson(reader)
                    if (className == null) {
                        throw Util.unexpectedNull("ClassName", "ClassName", reader)
                    }
                }
                1 -> {
                    left = bigDecimalAdapter.fromJson(reader)
                    if (left == null) {
                        throw Util.unexpectedNull("Left", "Left", reader)
                    }
                }
                2 -> {
                    top = bigDecimalAdapter.fromJson(reader)
                    if (top == null) {
                        throw Util.unexpectedNull("Top", "Top", reader)
                    }
                }
                3 -> {
                    width = bigDecimalAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("Width", "Width", reader)
                    }
                }
                4 -> {
                    height = bigDecimalAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("Height", "Height", reader)
                    }
                }
                // ElementKind is not checked, so both null and absence leave it null.
                5 -> {
                    elementKind = nullableBigDecimalAdapter.fromJson(reader)
                }
                6 -> {
                    elementText = stringAdapter.fromJson(reader)
                    if (elementText == null) {
                        throw Util.unexpectedNull("ElementText", "ElementText", reader)
                    }
                }
                7 -> {
                    fieldName = stringAdapter.fromJson(reader)
                    if (fieldName == null) {
                        throw Util.unexpectedNull("FieldName", "FieldName", reader)
                    }
                }
                // A present Rows must be an array. If the key is absent, rows stays null with bit
                // 8 still set, and the constructor uses emptyList().
                8 -> {
                    rows = listOfTableRowAdapter.fromJson(reader)
                    if (rows == null) {
                        throw Util.unexpectedNull("Rows", "Rows", reader)
                    }
                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName is needed because selectName leaves an unmatched name unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The nine parameter types, then the mask int and the marker, must match TableElement's
        // declaration exactly; ElementKind's slot uses BigDecimal and Rows uses the raw List type.
        val localConstructor: Constructor<TableElement> = constructorRef ?:
            TableElement::class.java.getDeclaredConstructor(String::class.java, BigDecimal::class.java, BigDecimal::class.java,
                BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, String::class.java,
                String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // Arguments are evaluated left to right, so if ClassName and Left are both absent, the
        // error names ClassName. The trailing null fills the marker slot.
        return localConstructor.newInstance(className ?: throw Util.missingProperty("ClassName",
            "ClassName", reader), left ?: throw Util.missingProperty("Left", "Left", reader),
            top ?: throw Util.missingProperty("Top", "Top", reader), width ?: throw
            Util.missingProperty("Width", "Width", reader), height ?: throw
            Util.missingProperty("Height", "Height", reader), elementKind, elementText ?: throw
            Util.missingProperty("ElementText", "ElementText", reader), fieldName ?: throw
            Util.missingProperty("FieldName", "FieldName", reader), rows, mask0, null)
    }

    /**
     * Null values go to the delegates unchanged; whether they appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: TableElement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ClassName")
        stringAdapter.toJson(writer, value_.className)
        writer.name("Left")
        bigDecimalAdapter.toJson(writer, value_.left)
        writer.name("Top")
        bigDecimalAdapter.toJson(writer, value_.top)
        writer.name("Width")
        bigDecimalAdapter.toJson(writer, value_.width)
        writer.name("Height")
        bigDecimalAdapter.toJson(writer, value_.height)
        writer.name("ElementKind")
        nullableBigDecimalAdapter.toJson(writer, value_.elementKind)
        writer.name("ElementText")
        stringAdapter.toJson(writer, value_.elementText)
        writer.name("FieldName")
        stringAdapter.toJson(writer, value_.fieldName)
        writer.name("Rows")
        listOfTableRowAdapter.toJson(writer, value_.rows)
        writer.endObject()
    }
}
