/*
 * Converts Pages to and from a JSON object with one key per field, passing every value to a single
 * shared BlueToothPage adapter obtained from Moshi. Reading accepts the keys in any order and
 * matches each one by its index in a fixed options table. Any key that is missing leaves its field
 * null. Writing emits all four keys in a fixed order, nulls included.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PagesJsonAdapter(moshi: Moshi) : JsonAdapter<Pages>() {

    /**
     * Each name's index here is the branch number selectName returns in fromJson, so reordering
     * this list changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("EndPage",
            "HanderPage",
            "TablePage",
            "TitlePage")

    /**
     * One adapter serves all four fields because they share the same type.
     */
    private val nullableBlueToothPageAdapter: JsonAdapter<BlueToothPage?> =
            moshi.adapter(BlueToothPage::class.java, emptySet(), "EndPage")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Pages").append(')')
    }

    override fun fromJson(reader: JsonReader): Pages {
        reader.beginObject()
        var endPage: BlueToothPage? = null
        var handerPage: BlueToothPage? = null
        var tablePage: BlueToothPage? = null
        var titlePage: BlueToothPage? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. A result of -1 means the name is not in
            // options, so both the name and its value are skipped.
            when (reader.selectName(options)) {
            0 -> {
                endPage = nullableBlueToothPageAdapter.fromJson(reader)
            }
            1 -> {
                handerPage = nullableBlueToothPageAdapter.fromJson(reader)
            }
            2 -> {
                tablePage = nullableBlueToothPageAdapter.fromJson(reader)
            }
            3 -> {
                titlePage = nullableBlueToothPageAdapter.fromJson(reader)
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return Pages(
                EndPage = endPage,
                HanderPage = handerPage,
                TablePage = tablePage,
                TitlePage = titlePage
                )
    }

    override fun toJson(writer: JsonWriter, value: Pages?) {
        // A null Pages is refused here rather than written as JSON null. Wrapping the adapter with
        // nullSafe() handles that case.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("EndPage")
        nullableBlueToothPageAdapter.toJson(writer, value.EndPage)
        writer.name("HanderPage")
        nullableBlueToothPageAdapter.toJson(writer, value.HanderPage)
        writer.name("TablePage")
        nullableBlueToothPageAdapter.toJson(writer, value.TablePage)
        writer.name("TitlePage")
        nullableBlueToothPageAdapter.toJson(writer, value.TitlePage)
        writer.endObject()
    }
}
