/*
 * Converts ProductDiyConfigEntity to and from JSON objects with Moshi, using the seven property
 * names in options as keys. fromJson reads keys in any order into locals and records which keys
 * appeared in a bitmask. It then builds the entity through the Kotlin default-arguments
 * constructor, so absent keys take the data class defaults. toJson writes every property back
 * under the same names in declaration order.
 */
package com.ixlevel.checkin.entity.hh

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductDiyConfigEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductDiyConfigEntity>() {
    /**
     * selectName returns an index into this list, so the when branches in fromJson depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Content", "BsfCaption",
            "ControlName", "Visible", "Must", "TypeID", "FieldDataType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "Content")

    /**
     * Shared by Visible, Must and FieldDataType; a JSON null comes back as null here, and fromJson
     * rejects it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
            "Visible")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "TypeID")

    // cached synthetic constructor that applies defaults for fields missing from the JSON
    @Volatile
    private var constructorRef: Constructor<ProductDiyConfigEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProductDiyConfigEntity)"

    override fun fromJson(reader: JsonReader): ProductDiyConfigEntity {
        var Visible: Int = 0
        var Must: Int = 0
        var FieldDataType: Int = 0
        // Bit i set means parameter i was not seen and should get its default; starting at -1
        // marks all seven as missing.
        var mask0 = -1
        reader.beginObject()
        var Content: String? = null
        var BsfCaption: String? = null
        var ControlName: String? = null
        var TypeID: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    Content = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0; for example, JSON with only Content and Must leaves mask0 at
                    // 0xffffffee, so BsfCaption, ControlName, Visible, TypeID and FieldDataType
                    // get their declared defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    BsfCaption = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    ControlName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // A JSON null for this non-null Int throws the exception from
                    // Util.unexpectedNull instead of falling back to DISABLE.
                    Visible = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("Visible", "Visible", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    Must = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("Must", "Must", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    TypeID = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("TypeID", "TypeID", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    FieldDataType = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("FieldDataType", "FieldDataType", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // Looked up once and then cached; the parameter list is the seven properties, then the Int
        // mask, then the marker type. Threads racing here may each look it up and store an
        // equivalent constructor.
        val localConstructor: Constructor<ProductDiyConfigEntity> = this.constructorRef
                ?: ProductDiyConfigEntity::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Locals for missing keys are placeholders (0 or null), and the constructor ignores them
        // wherever the mask bit is still set; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
                Content,
                BsfCaption,
                ControlName,
                Visible,
                Must,
                TypeID,
                FieldDataType,
                mask0,
                null
        )
    }

    /**
     * Passing null throws; callers that need null output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ProductDiyConfigEntity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in declaration order, and null string properties are handed to the
        // writer as null values.
        writer.name("Content")
        nullableStringAdapter.toJson(writer, value.Content)
        writer.name("BsfCaption")
        nullableStringAdapter.toJson(writer, value.BsfCaption)
        writer.name("ControlName")
        nullableStringAdapter.toJson(writer, value.ControlName)
        writer.name("Visible")
        intAdapter.toJson(writer, value.Visible)
        writer.name("Must")
        intAdapter.toJson(writer, value.Must)
        writer.name("TypeID")
        stringAdapter.toJson(writer, value.TypeID)
        writer.name("FieldDataType")
        intAdapter.toJson(writer, value.FieldDataType)
        writer.endObject()
    }
}
