/*
 * Converts CustomConfigEntity to and from a JSON object whose member names match its property
 * names. fromJson stores each known member in a local and clears that member's bit in a mask, then
 * builds the entity through the Kotlin default-argument constructor, so members never seen keep
 * their declared defaults. That constructor is found by reflection on the first decode and cached
 * for later calls.
 */
package com.ixlevel.checkin.entity.hh

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomConfigEntityJsonAdapter(moshi: Moshi) : JsonAdapter<CustomConfigEntity>() {

  /**
   * selectName returns the position in this list, so this order must match the when branches 0 to
   * 6 in fromJson, and a name not listed gives -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("Content", "DisplayCaption", "ControlName", "IsVisible", "IsRequired",
      "TypeID", "BasicTypeOther")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "Content")

  /**
   * Shared by all three Int properties, while stringAdapter serves only TypeID, the one non-null
   * String property.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "IsVisible")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(),"TypeID")

  @Volatile
  private var constructorRef: Constructor<CustomConfigEntity>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CustomConfigEntity").append(')') }

  override fun fromJson(reader: JsonReader): CustomConfigEntity {
      var content:String? = null
      var displayCaption:String? = null
      var controlName:String? = null
      var isVisible:Int = 0
      var isRequired:Int = 0
      var typeID:String = ""
      var basicTypeOther:Int =0
      // Starts with all bits set and member n clears bit n, e.g. input with only Content and
      // TypeID leaves 0xfffffffe and 0xffffffdf combined, 0xffffffde, so bits 1 to 4 and 6 still
      // request defaults.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  content = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffe.toInt()
              }
              1 -> {
                  displayCaption = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffd.toInt()
              }
              2 -> {
                  controlName = nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xfffffffb.toInt()
              }
              3-> {
                  // An explicit JSON null for a non-null property is rejected with the exception
                  // from Util.unexpectedNull rather than left at its default.
                  isVisible = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IsVisible",
                      "IsVisible", reader)
                  mask0 = mask0 and 0xfffffff7.toInt()
              }
              4-> {
                  isRequired = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("IsRequired",
                      "IsRequired", reader)
                  mask0 = mask0 and 0xffffffef.toInt()
              }
              5-> {
                  typeID = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("TypeID",
                      "TypeID", reader)
                  mask0 = mask0 and 0xffffffdf.toInt()
              }
              6-> {
                  basicTypeOther = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("BasicTypeOther",
                      "BasicTypeOther", reader)
                  mask0 = mask0 and 0xffffffbf.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipValue consumes the whole unknown value, including any nested object or
                  // array, so the reader is positioned at the next name.
                  reader.skipValue()
              }
          }
      }
      // The looked-up signature is the seven property types, then an Int for the mask and the
      // marker type, matching the argument order passed to newInstance.
      reader.endObject()
      // The synthetic constructor fills in defaults for every field whose mask bit is still set
      val constructorRef = this.constructorRef ?:
              CustomConfigEntity::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.java, Int::class.java,
              String::class.java,Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
              }
      return constructorRef.newInstance(
          content,
          displayCaption,
          controlName,
          isVisible,
          isRequired,
          typeID,
          basicTypeOther,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, entity: CustomConfigEntity?) {
      if (entity == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Names are written in the same order as options, each followed by its value through the
      // matching delegate adapter.
      writer.beginObject()
      writer.name("Content")
      nullableStringAdapter.toJson(writer, entity.Content)
      writer.name("DisplayCaption")
      nullableStringAdapter.toJson(writer, entity.DisplayCaption)
      writer.name("ControlName")
      nullableStringAdapter.toJson(writer, entity.ControlName)
      writer.name("IsVisible")
      intAdapter.toJson(writer, entity.IsVisible)
      writer.name("IsRequired")
      intAdapter.toJson(writer, entity.IsRequired)
      writer.name("TypeID")
      stringAdapter.toJson(writer, entity.TypeID)
      writer.name("BasicTypeOther")
      intAdapter.toJson(writer, entity.BasicTypeOther)
      writer.endObject()
  }
}
