/*
 * Converts TemplatePage values to and from JSON, passing nested GroupInfo and the ReportElements
 * list to adapters that Moshi supplies once, at construction. fromJson streams through the object,
 * keeps the last value seen for each of the five known keys and skips anything else. Only after
 * endObject does it check that every key was present. toJson writes the keys back in declaration
 * order, so a round trip drops unknown keys.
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
 * Moshi adapter for [TemplatePage]; every property is required and must not be null.
 */
class TemplatePageJsonAdapter(moshi: Moshi) : JsonAdapter<TemplatePage>() {
    /**
     * The indices 0 to 4 that selectName returns follow this order and drive the branches in
     * fromJson, so adding a key needs both an entry here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ClassName", "Width", "Height",
        "GroupInfo", "ReportElements")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "ClassName")
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
            moshi.adapter<BigDecimal>(BigDecimal::class.java, emptySet(), "Width")
    private val groupInfoAdapter: JsonAdapter<GroupInfo> =
            moshi.adapter<GroupInfo>(GroupInfo::class.java, emptySet(), "GroupInfo")
    private val listOfTableElementAdapter: JsonAdapter<List<TableElement>> =
            moshi.adapter<List<TableElement>>(Types.newParameterizedType(List::class.java,
            TableElement::class.java), emptySet(), "ReportElements")

    /**
     * Capacity 34 equals the result length: 21 prefix characters, 12 for TemplatePage and 1 for
     * the parenthesis.
     */
    override fun toString(): String = StringBuilder(34).apply {
        append("GeneratedJsonAdapter(").append("TemplatePage").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): TemplatePage {
        var className: String? = null
        var width: BigDecimal? = null
        var height: BigDecimal? = null
        var groupInfo: GroupInfo? = null
        var reportElements: List<TableElement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options; skipName consumes that key so that skipValue
            // then discards exactly its value.
            when (reader.selectName(options)) {
                0 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ClassName", "ClassName", reader)
                1 -> width = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Width", "Width", reader)
                2 -> height = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Height", "Height", reader)
                3 -> groupInfo = groupInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("GroupInfo", "GroupInfo", reader)
                // An empty ReportElements array is accepted and yields an empty list; only null or
                // absence fails.
                4 -> reportElements = listOfTableElementAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ReportElements", "ReportElements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"ClassName":"p","Width":210,"Height":297,"GroupInfo":{}} has no
        // ReportElements, so it passes the loop and then throws missingProperty here.
        return TemplatePage(
                ClassName = className ?: throw Util.missingProperty("ClassName", "ClassName",
                reader),
                Width = width ?: throw Util.missingProperty("Width", "Width", reader),
                Height = height ?: throw Util.missingProperty("Height", "Height", reader),
                GroupInfo = groupInfo ?: throw Util.missingProperty("GroupInfo", "GroupInfo", reader),
                ReportElements = reportElements ?:
                throw Util.missingProperty("ReportElements", "ReportElements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplatePage?) {
        // The parameter is nullable only because of the JsonAdapter signature; a null page is
        // rejected rather than written as JSON null, which a nullSafe() wrapper would handle.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ClassName")
        stringAdapter.toJson(writer, value.ClassName)
        writer.name("Width")
        bigDecimalAdapter.toJson(writer, value.Width)
        writer.name("Height")
        bigDecimalAdapter.toJson(writer, value.Height)
        writer.name("GroupInfo")
        groupInfoAdapter.toJson(writer, value.GroupInfo)
        writer.name("ReportElements")
        listOfTableElementAdapter.toJson(writer, value.ReportElements)
        writer.endObject()
    }
}
