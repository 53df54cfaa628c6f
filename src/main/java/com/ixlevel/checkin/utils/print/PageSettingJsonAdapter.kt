/*
 * Converts PageSetting objects to and from JSON objects whose keys are the capitalised property
 * names, using Moshi. Reading walks the object once. Each key is matched against a prepared option
 * list and its value is stored in a local. After the object closes, required values are checked.
 * Every value then goes to PageSetting's default-arguments constructor with a bit mask that marks
 * which defaulted properties were absent, and that constructor is found by reflection on first use
 * and then cached. Writing emits all nineteen keys in one fixed order with the same three value
 * adapters.
 */
package com.ixlevel.checkin.utils.print

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Uses the Moshi instance only during construction, to fetch the String, primitive int and
 * BigDecimal adapters that both directions share.
 */
class PageSettingJsonAdapter(moshi: Moshi) : JsonAdapter<PageSetting>() {

    @Volatile
    private var constructorRef: Constructor<PageSetting>? = null

    /**
     * Key list matched by selectName; a key's position here is the index used by the when branches
     * in fromJson, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options
    private val stringAdapter: JsonAdapter<String>
    private val intAdapter: JsonAdapter<Int>
    private val bigDecimalAdapter: JsonAdapter<BigDecimal>

    init {
        options = JsonReader.Options.of("PrinterName", "PaperName", "SavePrinterName", "LeftMarginUM", "TopMarginUM", "BottomMarginUM", "RightMarginUM", "SubfieldRowSpaceUM", "SubfieldColSpaceUM", "PaperOrientation", "PaperHeightUM", "PaperWidthUM", "FixedRowCount", "MaxRowCount", "ShowTotalInPerPage", "ShowHeaderInPerPage", "ShowFooterInPerPage", "FixedPaperHeight", "ImagePath")
        var emptySet: Set<Nothing> = emptySet()
        // Each lookup passes an empty qualifier set, so Moshi returns its plain adapter for the
        // type; the trailing name only labels errors from the lookup.
        stringAdapter = moshi.adapter(String::class.java, emptySet, "PrinterName")
        emptySet = emptySet()
        // javaPrimitiveType gives int rather than Integer, the same type the constructor lookup
        // below declares for the Int parameters.
        intAdapter = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet, "SavePrinterName")
        emptySet = emptySet()
        bigDecimalAdapter = moshi.adapter(BigDecimal::class.java, emptySet, "LeftMarginUM")

    }

    override fun toString(): String {
        // Capacity 33 is exactly the length of the result: 21 characters for the prefix with its
        // opening parenthesis, 11 for the type name and 1 for the closing parenthesis.
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("PageSetting").append(')')
        return sb.toString()
    }

    /**
     * Reads one JSON object into a PageSetting. A JSON null for any known key makes reading fail,
     * a key that appears twice keeps its last value, and unknown keys are skipped. Required
     * properties absent from the object throw via missingProperty only after the whole object has
     * been consumed.
     */
    override fun fromJson(reader: JsonReader): PageSetting {
        var printerName: String? = null
        var paperName: String? = null
        var savePrinterName: Int? = null
        var leftMarginUM: BigDecimal? = null
        var topMarginUM: BigDecimal? = null
        var bottomMarginUM: BigDecimal? = null
        var rightMarginUM: BigDecimal? = null
        var subfieldRowSpaceUM: BigDecimal? = null
        var subfieldColSpaceUM: BigDecimal? = null
        var paperOrientation: BigDecimal? = null
        var paperHeightUM: Int? = null
        var paperWidthUM: BigDecimal? = null
        // These six start at 0 only to fill their constructor arguments; while a property's mask
        // bit stays set, the constructor ignores the passed value and uses PageSetting's own
        // default.
        var fixedRowCount: Int? = 0
        var maxRowCount: Int? = 0
        var showTotalInPerPage: Int? = 0
        var showHeaderInPerPage: Int? = 0
        var showFooterInPerPage: Int? = 0
        var fixedPaperHeight: Int? = 0
        var imagePath: String? = null
        // A set bit tells the constructor to use the property's default value
        var mask0 = -1
        reader.beginObject()
        // selectName returns the matching index into options, or -1 for a key not in the list.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> printerName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("PrinterName", "PrinterName", reader)
            1 -> paperName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("PaperName", "PaperName", reader)
            2 -> savePrinterName = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("SavePrinterName", "SavePrinterName", reader)
            3 -> leftMarginUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("LeftMarginUM", "LeftMarginUM", reader)
            4 -> topMarginUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("TopMarginUM", "TopMarginUM", reader)
            5 -> bottomMarginUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("BottomMarginUM", "BottomMarginUM", reader)
            6 -> rightMarginUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("RightMarginUM", "RightMarginUM", reader)
            7 -> subfieldRowSpaceUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("SubfieldRowSpaceUM", "SubfieldRowSpaceUM", reader)
            8 -> subfieldColSpaceUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("SubfieldColSpaceUM", "SubfieldColSpaceUM", reader)
            9 -> paperOrientation = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("PaperOrientation", "PaperOrientation", reader)
            10 -> paperHeightUM = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("PaperHeightUM", "PaperHeightUM", reader)
            11 -> paperWidthUM = bigDecimalAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("PaperWidthUM", "PaperWidthUM", reader)
            12 -> {
                fixedRowCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("FixedRowCount", "FixedRowCount", reader)
                // 0xffffefff has only bit 12 clear, so the AND turns off the FixedRowCount bit and
                // keeps the rest; starting from -1 the mask becomes 0xffffefff, and reading
                // MaxRowCount afterwards also clears bit 13, giving 0xffffcfff.
                mask0 = mask0 and 0xffffefff.toInt()
            }
            13 -> {
                maxRowCount = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("MaxRowCount", "MaxRowCount", reader)
                mask0 = mask0 and 0xffffdfff.toInt()
            }
            14 -> {
                showTotalInPerPage = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ShowTotalInPerPage", "ShowTotalInPerPage", reader)
                mask0 = mask0 and 0xffffbfff.toInt()
            }
            15 -> {
                showHeaderInPerPage = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ShowHeaderInPerPage", "ShowHeaderInPerPage", reader)
                mask0 = mask0 and 0xffff7fff.toInt()
            }
            16 -> {
                showFooterInPerPage = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ShowFooterInPerPage", "ShowFooterInPerPage", reader)
                mask0 = mask0 and 0xfffeffff.toInt()
            }
            17 -> {
                fixedPaperHeight = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("FixedPaperHeight", "FixedPaperHeight", reader)
                mask0 = mask0 and 0xfffdffff.toInt()
            }
            18 -> imagePath = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("ImagePath", "ImagePath", reader)
            -1 -> {
                // skipName drops the unmatched key, and skipValue then drops its whole value,
                // including any nested object or array, so the reader is positioned at the next
                // key.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // The parameter list follows PageSetting's declared parameters in order, then adds an int
        // for the mask and the marker type that tells the default-arguments constructor apart from
        // the normal one; any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<PageSetting> = this.constructorRef
            ?: PageSetting::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, BigDecimal::class.java, BigDecimal::class.java,
                BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
                BigDecimal::class.java, Int::class.javaPrimitiveType, BigDecimal::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // Arguments go in constructor order, ending with the mask and a null marker. The elvis
        // throws run in argument order, so the error names the first missing required property;
        // with both PaperName and ImagePath absent it names PaperName.
        return localConstructor.newInstance(printerName ?: throw Util.missingProperty("PrinterName", "PrinterName", reader),
            paperName ?: throw Util.missingProperty("PaperName", "PaperName", reader),
            savePrinterName ?: throw Util.missingProperty("SavePrinterName", "SavePrinterName", reader),
            leftMarginUM ?: throw Util.missingProperty("LeftMarginUM", "LeftMarginUM", reader),
            topMarginUM ?: throw Util.missingProperty("TopMarginUM", "TopMarginUM", reader),
            bottomMarginUM ?: throw Util.missingProperty("BottomMarginUM", "BottomMarginUM", reader),
            rightMarginUM ?: throw Util.missingProperty("RightMarginUM", "RightMarginUM", reader),
            subfieldRowSpaceUM ?: throw Util.missingProperty("SubfieldRowSpaceUM", "SubfieldRowSpaceUM", reader),
            subfieldColSpaceUM ?: throw Util.missingProperty("SubfieldColSpaceUM", "SubfieldColSpaceUM", reader),
            paperOrientation ?: throw Util.missingProperty("PaperOrientation", "PaperOrientation", reader),
            paperHeightUM ?: throw Util.missingProperty("PaperHeightUM", "PaperHeightUM", reader),
            paperWidthUM ?: throw Util.missingProperty("PaperWidthUM", "PaperWidthUM", reader),
            fixedRowCount,
            maxRowCount,
            showTotalInPerPage,
            showHeaderInPerPage,
            showFooterInPerPage,
            fixedPaperHeight,
            imagePath ?: throw Util.missingProperty("ImagePath", "ImagePath", reader),
            mask0,
            null)
    }

    /**
     * Every key is written, so reading the output back clears all six mask bits and takes each
     * stored value rather than a default. A null value is rejected instead of being written as
     * JSON null; wrapping the adapter with nullSafe() handles that case.
     */
    override fun toJson(writer: JsonWriter, value_: PageSetting?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Key order here matches the options list, though reading does not depend on key order.
        writer.beginObject()
        writer.name("PrinterName")
        stringAdapter.toJson(writer, value_.PrinterName)
        writer.name("PaperName")
        stringAdapter.toJson(writer, value_.PaperName)
        writer.name("SavePrinterName")
        intAdapter.toJson(writer, value_.SavePrinterName)
        writer.name("LeftMarginUM")
        bigDecimalAdapter.toJson(writer, value_.LeftMarginUM)
        writer.name("TopMarginUM")
        bigDecimalAdapter.toJson(writer, value_.TopMarginUM)
        writer.name("BottomMarginUM")
        bigDecimalAdapter.toJson(writer, value_.BottomMarginUM)
        writer.name("RightMarginUM")
        bigDecimalAdapter.toJson(writer, value_.RightMarginUM)
        writer.name("SubfieldRowSpaceUM")
        bigDecimalAdapter.toJson(writer, value_.SubfieldRowSpaceUM)
        writer.name("SubfieldColSpaceUM")
        bigDecimalAdapter.toJson(writer, value_.SubfieldColSpaceUM)
        writer.name("PaperOrientation")
        bigDecimalAdapter.toJson(writer, value_.PaperOrientation)
        writer.name("PaperHeightUM")
        intAdapter.toJson(writer, value_.PaperHeightUM)
        writer.name("PaperWidthUM")
        bigDecimalAdapter.toJson(writer, value_.PaperWidthUM)
        writer.name("FixedRowCount")
        intAdapter.toJson(writer, value_.FixedRowCount)
        writer.name("MaxRowCount")
        intAdapter.toJson(writer, value_.MaxRowCount)
        writer.name("ShowTotalInPerPage")
        intAdapter.toJson(writer, value_.ShowTotalInPerPage)
        writer.name("ShowHeaderInPerPage")
        intAdapter.toJson(writer, value_.ShowHeaderInPerPage)
        writer.name("ShowFooterInPerPage")
        intAdapter.toJson(writer, value_.ShowFooterInPerPage)
        writer.name("FixedPaperHeight")
        intAdapter.toJson(writer, value_.FixedPaperHeight)
        writer.name("ImagePath")
        stringAdapter.toJson(writer, value_.ImagePath)
        writer.endObject()
    }
}
