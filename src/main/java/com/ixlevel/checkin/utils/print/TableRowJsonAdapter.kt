/*
 * Converts TableRow values to and from JSON objects with the keys ClassName, Left, Top and Cells.
 * The adapters for each field type are fetched from Moshi once, at construction. Reading keeps
 * each known key in a nullable local, skips unknown keys, and builds the row only after the object
 * ends. Because of this, a JSON null and a missing key fail with different errors.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

/**
 * Moshi adapter for [TableRow]; every property is required and must not be null.
 */
class TableRowJsonAdapter(moshi: Moshi) : JsonAdapter<TableRow>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the branch
     * numbers in fromJson; reordering it would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ClassName", "Left", "Top",
        "Cells")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "ClassName")
    /**
     * One BigDecimal adapter serves both Left and Top.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
            moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(), "Left")
    private val listOfTableCellAdapter: JsonAdapter<List<TableCell>> =
            moshi.adapter<List<TableCell>>(Types.newParameterizedType(List::class.java,
            TableCell::class.java), emptySet(), "Cells")

    /**
     * Capacity 30 is the exact result length: 21 prefix characters, 8 for TableRow and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(30).apply {
        append("GeneratedJsonAdapter(").append("TableRow").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): TableRow {
        var className: String? = null
        var left: BigDecimal? = null
        var top: BigDecimal? = null
        var cells: List<TableCell>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins, while an explicit
            // JSON null throws at once instead of being stored.
            when (reader.selectName(options)) {
                0 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ClassName", "ClassName", reader)
                1 -> left = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Left", "Left", reader)
                2 -> top = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Top", "Top", reader)
                3 -> cells = listOfTableCellAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Cells", "Cells", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in property order, so an object lacking both Left and Cells reports Left.
        return TableRow(
                className = className ?: throw Util.missingProperty("ClassName", "ClassName",
                reader),
                left = left ?: throw Util.missingProperty("Left", "Left", reader),
                top = top ?: throw Util.missingProperty("Top", "Top", reader),
                cells = cells ?: throw Util.missingProperty("Cells", "Cells", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TableRow?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ClassName")
        stringAdapter.toJson(writer, value.className)
        writer.name("Left")
        bigDecimalAdapter.toJson(writer, value.left)
        writer.name("Top")
        bigDecimalAdapter.toJson(writer, value.top)
        writer.name("Cells")
        listOfTableCellAdapter.toJson(writer, value.cells)
        writer.endObject()
    }
}
