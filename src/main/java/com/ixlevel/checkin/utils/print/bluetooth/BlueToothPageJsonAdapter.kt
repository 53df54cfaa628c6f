/*
 * Moshi adapter for BlueToothPage. fromJson matches keys by their index in options and clears one
 * bit of mask0 for each key it reads: bit 0 BlankLine, bit 1 TableIndex, bit 2 Fields. It then
 * calls the data class's synthetic default-argument constructor through reflection. That
 * constructor applies the declared default for each bit still set. toJson always writes all three
 * keys.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BlueToothPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlueToothPage>() {
  /**
   * The order of these names sets the indices 0, 1 and 2 that fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("BlankLine",
      "TableIndex", "Fields")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "BlankLine")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "TableIndex")

  private val nullableListOfFieldAdapter: JsonAdapter<List<Field>?> =
      moshi.adapter<List<Field>?>(Types.newParameterizedType(List::class.java, Field::class.java),
      emptySet(), "Fields")

  @Volatile
  private var constructorRef: Constructor<BlueToothPage>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BlueToothPage").append(')') }

  override fun fromJson(reader: JsonReader): BlueToothPage {
    var localBlankLine: Int? = 0
    // This false is only a placeholder: if the key is absent its bit stays set and the constructor
    // substitutes the declared default true.
    var localTableIndex: Boolean? = false
    var localFields: List<Field>? = null
    // All bits set means every default applies. Example: JSON holding only BlankLine gives -1 and
    // 0xfffffffe = 0xfffffffe, so TableIndex becomes true and Fields null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null here throws instead of falling back to the default 0.
          localBlankLine = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BlankLine",
              "BlankLine", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          localTableIndex = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TableIndex",
              "TableIndex", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Null is accepted and still clears the bit, so an explicit null stays null.
          localFields = nullableListOfFieldAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Defaults are applied by the synthetic constructor for every field whose mask bit is still set.
    val localConstructor = this.constructorRef ?: BlueToothPage::class.java.getDeclaredConstructor(Int::class.java, Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        localBlankLine,
        localTableIndex,
        localFields,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: BlueToothPage?) {
    if (value == null) {
      // A null top-level value is rejected here; nullable use needs nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("BlankLine")
    intAdapter.toJson(writer, value.BlankLine)
    writer.name("TableIndex")
    booleanAdapter.toJson(writer, value.TableIndex)
    writer.name("Fields")
    nullableListOfFieldAdapter.toJson(writer, value.Fields)
    writer.endObject()
  }
}
