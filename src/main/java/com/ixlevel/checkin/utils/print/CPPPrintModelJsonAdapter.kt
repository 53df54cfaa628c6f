/*
 * Converts CPPPrintModel to and from JSON with Moshi, one property at a time. Moshi supplies one
 * delegate adapter per property type when the adapter is built. fromJson reads keys in any order
 * into nullable locals and then builds the model. It fails if any of the four keys is missing or
 * holds JSON null. toJson always writes the four keys in one fixed order.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CPPPrintModelJsonAdapter(moshi: Moshi) : JsonAdapter<CPPPrintModel>() {
  /**
   * selectName returns the position of a key in this list, so 0 to 3 here must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ReportName", "ReportKind",
      "PageSetting", "Pages")

  /**
   * The last argument only names the property, for use in Moshi's messages if no adapter can be
   * found.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ReportName")

  /**
   * Int::class.java is the primitive int, so a value that is not a whole number that fits in an
   * int makes the read fail.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "ReportKind")

  private val pageSettingAdapter: JsonAdapter<PageSetting> =
      moshi.adapter(PageSetting::class.java, emptySet(), "PageSetting")

  /**
   * The parameterised List<TemplatePage> type lets Moshi find an element adapter for TemplatePage
   * and build list handling around it.
   */
  private val listOfTemplatePageAdapter: JsonAdapter<List<TemplatePage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TemplatePage::class.java),
      emptySet(), "Pages")

  /**
   * The capacity of 35 is the exact length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 13 for the class name and 1 for ")".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CPPPrintModel").append(')') }

  /**
   * The locals start as null so that a key that never appears can be told apart after the loop. A
   * key whose value is JSON null throws unexpectedNull at once. If a key appears twice, the later
   * value replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): CPPPrintModel {
    var reportName: String? = null
    var reportKind: Int? = null
    var pageSetting: PageSetting? = null
    var pages: List<TemplatePage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For a key that is not listed, selectName returns -1 and leaves the name unread, which is
      // why the -1 branch calls skipName.
      when (reader.selectName(options)) {
        0 -> reportName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ReportName",
            "ReportName", reader)
        1 -> reportKind = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ReportKind",
            "ReportKind", reader)
        2 -> pageSetting = pageSettingAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("PageSetting", "PageSetting", reader)
        3 -> pages = listOfTemplatePageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("Pages",
            "Pages", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops the whole value, including any nested objects or arrays, so the loop
          // continues at the next key.
          reader.skipValue()
        }
      }
    }
    // The object is closed before the model is built, so on success the reader sits just after
    // this object.
    reader.endObject()
    // An object with ReportName, ReportKind and PageSetting but no "Pages" key reaches this point
    // with pages still null. It then throws missingProperty for "Pages".
    return CPPPrintModel(
        ReportName = reportName ?: throw Util.missingProperty("ReportName", "ReportName", reader),
        ReportKind = reportKind ?: throw Util.missingProperty("ReportKind", "ReportKind", reader),
        PageSetting = pageSetting ?: throw Util.missingProperty("PageSetting", "PageSetting",
            reader),
        Pages = pages ?: throw Util.missingProperty("Pages", "Pages", reader)
    )
  }

  /**
   * Keys that were skipped on read are not written back. A model that is read and then written out
   * loses them, and its keys come out in this order whatever the input order was.
   */
  override fun toJson(writer: JsonWriter, value_: CPPPrintModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ReportName")
    stringAdapter.toJson(writer, value_.ReportName)
    writer.name("ReportKind")
    intAdapter.toJson(writer, value_.ReportKind)
    writer.name("PageSetting")
    pageSettingAdapter.toJson(writer, value_.PageSetting)
    writer.name("Pages")
    listOfTemplatePageAdapter.toJson(writer, value_.Pages)
    writer.endObject()
  }
}
