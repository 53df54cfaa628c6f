/*
 * Reads and writes GroupInfo as a JSON object with the single key "FieldName", using Moshi's
 * string adapter. A missing key or a JSON null value makes the read throw. Any other key is
 * skipped. Writing a null GroupInfo throws instead of emitting null.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupInfo>() {
  /**
   * selectName returns 0 for "FieldName" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("FieldName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "FieldName")

  /**
   * The capacity of 31 is the exact length of "GeneratedJsonAdapter(GroupInfo)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("GroupInfo").append(')') }

  /**
   * For input such as {"FieldName":"x","Extra":1}, "Extra" is skipped and the result is
   * GroupInfo("x"). For {} the read reaches the constructor with fieldName still null and throws
   * missingProperty.
   */
  override fun fromJson(reader: JsonReader): GroupInfo {
    var fieldName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fieldName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("FieldName",
            "FieldName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value of the unknown key, even a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // fieldName can only be non-null here if the key was seen with a non-null string value.
    return GroupInfo(
        FieldName = fieldName ?: throw Util.missingProperty("FieldName", "FieldName", reader)
    )
  }

  /**
   * The output always has exactly one key, so any other keys from the input are lost on a round
   * trip.
   */
  override fun toJson(writer: JsonWriter, value_: GroupInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("FieldName")
    stringAdapter.toJson(writer, value_.FieldName)
    writer.endObject()
  }
}
