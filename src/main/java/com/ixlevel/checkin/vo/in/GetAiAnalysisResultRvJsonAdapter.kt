/*
 * Converts GetAiAnalysisResultRv to and from JSON for Moshi. fromJson matches each key to an index
 * through options, hands the value to a per-type adapter, and clears one bit in a mask for each
 * field it finds. It then calls the class's defaults constructor, so fields missing from the JSON
 * keep their Kotlin defaults. toJson writes all four fields in a fixed order. The reflective
 * constructor is looked up on first use and cached in a volatile field that every call shares.
 */
package com.ixlevel.checkin.vo.`in`

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetAiAnalysisResultRvJsonAdapter(moshi: Moshi) : JsonAdapter<GetAiAnalysisResultRv>() {

    /**
     * Volatile so other threads see the cached constructor; if two threads race, both look it up
     * and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<GetAiAnalysisResultRv>? = null

    /**
     * The order of these names sets the indexes 0 to 3 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "code", "data", "msg")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
    private val nullableListOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        ), emptySet(), "data"
    )
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msg")

    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("GetAiAnalysisResultRv").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): GetAiAnalysisResultRv {
        reader.beginObject()
        // Every bit set means "use the default". Clearing bit i marks constructor parameter i as
        // supplied. For example, JSON with only "code" gives -1 and ...11101, which is -3, so
        // success, data and msg take their defaults.
        var mask0 = -1
        // This placeholder is ignored unless bit 0 is cleared; otherwise the constructor uses the
        // default true.
        var success: Boolean = false
        var code: String? = null
        var data: List<Map<String, String>>? = null
        var msg: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for success throws instead of falling back to the default.
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 4294967294L.toInt()
                }
                1 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    data = nullableListOfMapOfStringStringAdapter.fromJson(reader)
                    // An explicit JSON null is accepted here and still counts as supplied.
                    mask0 = mask0 and 4294967291L.toInt()
                }
                3 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }
            }
        }
        reader.endObject()
        // The parameters are the four fields, then the int mask and the marker type, matching the
        // arguments passed below.
        val localConstructor: Constructor<GetAiAnalysisResultRv> = this.constructorRef ?: GetAiAnalysisResultRv::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            String::class.java,
            List::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // code may still be null here when absent; bit 1 stays set, so the constructor substitutes
        // "".
        return localConstructor.newInstance(success, code, data, msg, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: GetAiAnalysisResultRv?) {
        if (value == null) {
            // A null value is rejected; callers that need null must wrap the adapter with
            // nullSafe().
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // All four names are written in declaration order, and null data or msg go through the
        // nullable adapters.
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("data")
        nullableListOfMapOfStringStringAdapter.toJson(writer, value.data)
        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
