/*
 * Moshi adapter for BlueToothPrintData, reading an object with a single "Pages" key and skipping
 * any other key. Pages has no declared default, so a missing key and an explicit null both give
 * null. The primary constructor is therefore called directly, without a mask or reflection.
 */
package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BlueToothPrintDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BlueToothPrintData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Pages")

  private val nullablePagesAdapter: JsonAdapter<Pages?> = moshi.adapter<Pages?>(Pages::class.java,
      emptySet(), "Pages")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BlueToothPrintData").append(')') }

  override fun fromJson(reader: JsonReader): BlueToothPrintData {
    var localPages: Pages? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A repeated "Pages" key overwrites the earlier value, so the last one wins.
        0 -> localPages = nullablePagesAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return BlueToothPrintData(
        localPages
    )
  }

  override fun toJson(writer: JsonWriter, value: BlueToothPrintData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Pages")
    // The key is written even when Pages is null, producing "Pages":null rather than omitting it.
    nullablePagesAdapter.toJson(writer, value.Pages)
    writer.endObject()
  }
}
