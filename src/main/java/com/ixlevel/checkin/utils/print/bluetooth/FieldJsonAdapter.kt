/*
 * Converts JSON objects to and from Field instances with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table, keeps the values it reads in locals, and
 * records in a bitmask which properties were present. It then calls Field's Kotlin
 * default-argument constructor through reflection, so that properties missing from the JSON take
 * their declared defaults. toJson writes every property back in declaration order. The reflected
 * constructor is looked up on the first read and reused after that.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE - do not modify by hand
 */
@Suppress(
    "UNCHECKED_CAST", "DEPRECATION", "NULLABLE_TYPE_PARAMETER_AGAINST_NOT_NULL_TYPE_PARAMETER",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "REDUNDANT_PROJECTION"
)
class FieldJsonAdapter(moshi: Moshi) : JsonAdapter<Field>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("DBDataField", "DataLength", "DataHeight",
            "DataType", "Digit", "DisName", "DisplayStyle", "FieldName", "FieldType", "FontSize",
            "FontStyle", "ID", "PrintEdition", "VchType", "Value", "LineNum", "MarginLeft")

    /**
     * One String adapter serves all five nullable text properties, and JSON null for any of them
     * is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "DBDataField")

    /**
     * One Int adapter serves all twelve numeric properties, and fromJson rejects JSON null for any
     * of them.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "DataLength")

    /**
     * This starts as null and is filled by the first fromJson call. Because it is volatile, other
     * threads see the stored value, and threads that race on the first call each store an equal
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Field>? = null

    override fun toString(): String {
        // The capacity of 27 is the exact length of "GeneratedJsonAdapter(Field)".
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Field").append(')')
        }
    }

    /**
     * The locals start at the same values as the constructor defaults. The values passed for
     * absent properties are ignored, because their mask bits stay set.
     */
    override fun fromJson(reader: JsonReader): Field? {
        var DBDataField: String? = null
        var DataLength: Int? = 0
        var DataHeight: Int? = 0
        var DataType: Int? = 0
        var Digit: Int? = 0
        var DisName: String? = null
        var DisplayStyle: Int? = 0
        var FieldName: String? = null
        var FieldType: Int? = 0
        var FontSize: Int? = 0
        var FontStyle: Int? = 0
        var ID: String? = null
        var PrintEdition: Int? = 0
        var VchType: Int? = 0
        var Value: String? = null
        var LineNum: Int? = 0
        var MarginLeft: Int? = 0
        // Bit n stands for option n, and every bit starts set, meaning "use the default". Reading
        // a key clears its bit. For example, a JSON object with only DataLength and Value clears
        // bits 1 and 14, which gives 0xFFFFBFFD.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the table are skipped together with their values, so extra JSON
                    // properties do not cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    DBDataField = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffe clears only bit 0. Each later branch clears the next bit up,
                    // ending with bit 16 for MarginLeft.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A present but null numeric value throws a JsonDataException that names the
                    // property. An absent key keeps the default instead.
                    DataLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DataLength", "DataLength", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    DataHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DataHeight", "DataHeight", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    DataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DataType", "DataType", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    Digit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Digit", "Digit", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    DisName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    DisplayStyle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("DisplayStyle",
                            "DisplayStyle",
                            reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    FieldName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    FieldType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FieldType", "FieldType",
                            reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    FontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FontSize", "FontSize",
                            reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    FontStyle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FontStyle", "FontStyle",
                            reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    ID = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    PrintEdition = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("PrintEdition",
                            "PrintEdition", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    VchType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("VchType", "VchType", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    Value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    LineNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LineNum", "LineNum", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    // If a key appears twice, the last value wins, and its bit stays cleared.
                    MarginLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("MarginLeft", "MarginLeft", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // The 17 property types are followed by an Int for the mask and the marker type. This
        // picks the synthetic constructor that Kotlin emits for data classes with default
        // arguments, not the public one.
        val localConstructor: Constructor<Field> = constructorRef ?:
                Field::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with their defaults, and the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            DBDataField,
            DataLength,
            DataHeight,
            DataType,
            Digit,
            DisName,
            DisplayStyle,
            FieldName,
            FieldType,
            FontSize,
            FontStyle,
            ID,
            PrintEdition,
            VchType,
            Value,
            LineNum,
            MarginLeft,
            mask0,
            null)
    }

    override fun toJson(writer: JsonWriter, value_: Field?) {
        // A null Field cannot be written directly. The message points to nullSafe, which wraps the
        // adapter so that null values are written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All 17 keys are written on every call. Whether a null string property appears as null or
        // is left out depends on the writer's serializeNulls setting.
        writer.name("DBDataField")
        nullableStringAdapter.toJson(writer, value_.DBDataField)
        writer.name("DataLength")
        intAdapter.toJson(writer, value_.DataLength)
        writer.name("DataHeight")
        intAdapter.toJson(writer, value_.DataHeight)
        writer.name("DataType")
        intAdapter.toJson(writer, value_.DataType)
        writer.name("Digit")
        intAdapter.toJson(writer, value_.Digit)
        writer.name("DisName")
        nullableStringAdapter.toJson(writer, value_.DisName)
        writer.name("DisplayStyle")
        intAdapter.toJson(writer, value_.DisplayStyle)
        writer.name("FieldName")
        nullableStringAdapter.toJson(writer, value_.FieldName)
        writer.name("FieldType")
        intAdapter.toJson(writer, value_.FieldType)
        writer.name("FontSize")
        intAdapter.toJson(writer, value_.FontSize)
        writer.name("FontStyle")
        intAdapter.toJson(writer, value_.FontStyle)
        writer.name("ID")
        nullableStringAdapter.toJson(writer, value_.ID)
        writer.name("PrintEdition")
        intAdapter.toJson(writer, value_.PrintEdition)
        writer.name("VchType")
        intAdapter.toJson(writer, value_.VchType)
        writer.name("Value")
        nullableStringAdapter.toJson(writer, value_.Value)
        writer.name("LineNum")
        intAdapter.toJson(writer, value_.LineNum)
        writer.name("MarginLeft")
        intAdapter.toJson(writer, value_.MarginLeft)
        writer.endObject()
    }
}
