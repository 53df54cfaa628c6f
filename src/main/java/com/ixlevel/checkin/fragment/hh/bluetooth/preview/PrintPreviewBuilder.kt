/*
 * Turns a print template and one voucher's data into an ordered list of preview entities that lay
 * out a receipt for a given paper width. buildPreview is the entry point. It walks the template's
 * title, header, table and end pages in that order, resolves each Field by its FieldName through
 * the lookup functions, and puts divider lines and blank lines between sections. Table columns are
 * twice a field's DataLength wide in characters. splitFieldsByWidth packs columns into row groups
 * that fit charCount, and the row builders turn character offsets into pixel x positions using
 * pixelWidth / charCount. Nothing is kept between calls, so each call builds a new list.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.preview

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.DividerLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.ImagePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.TextAndPositionPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextSignleLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextTablePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitleListPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitlePreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.WrapPrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.TextWrapper
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.print.bluetooth.BlueToothPrintData
import com.ixlevel.checkin.utils.print.bluetooth.Field

/**
 * Holds no fields; every result is built from the arguments of the call.
 */
object PrintPreviewBuilder {
    /**
     * Builds entities in print order: the title list, the header lines, a divider, the goods or
     * account table, the TablePage blank lines, a divider, the end-page fields, then the EndPage
     * blank lines. Missing template pages are skipped through the null-safe chains, but both
     * dividers around the table are always added. separateItems puts a blank line before each
     * table item, and dividerStr is repeated to fill the paper width.
     */
    fun buildPreview(
        printEntity: PrintEntity2,
        vchType2: VChType2,
        dividerStr: String,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        template: BlueToothPrintData,
        separateItems: Boolean
    ): List<PrintAndPreviewEntity> {
        val entities = arrayListOf<PrintAndPreviewEntity>()

        // All title fields go into one entity, added only when the list is non-empty; FontStyle 1
        // and FontSize 1 are passed on as flag 1, and any other value of either becomes 0.
        template.Pages?.TitlePage?.Fields?.takeIf { it.isNotEmpty() }?.let { items ->
            entities.add(TitleListPreviewEntity(items.map {
                TitlePreviewEntity(it.DisName ?: "", if (it.FontStyle == 1) 1 else 0, if (it.FontSize == 1) 1 else 0)
            }))
        }
        // Each header field becomes its own single line through getEntityFieldText, in template
        // order.
        template.Pages?.HanderPage?.Fields?.let { items ->
            items.forEach {
                val entity = getEntityFieldText(printEntity, it)
                entities.add(TextSignleLinePrintPreviewEntity(entity, if (it.FontStyle == 1) 1 else 0))
            }
        }
        // Separates the header from the table; it is added even when there is no table page.
        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
        // An empty or missing table field list skips the whole table, including its column header
        // rows, but not the blank lines below it.
        template.Pages?.TablePage?.Fields?.takeIf { it.isNotEmpty() }?.let { items ->
            val tableIndex = template.Pages?.TablePage?.TableIndex ?: false
            // The voucher type decides which item lists print and in what order; a type that is
            // neither a goods nor an account voucher gets no table rows.
            if (isGoodsVoucher(vchType2)) {
                when (vchType2) {
                    // For XSHHD, PList prints first and PList2 second, each with its own header
                    // rows and a divider between them; JHHHD below uses the opposite order.
                    VChType2.XSHHD -> {
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList,
                                items, printerPaperWidth, tableIndex, "换入商品", separateItems
                            )
                        )
                        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList2,
                                items, printerPaperWidth, tableIndex, "换出商品", separateItems
                            )
                        )
                    }
                    VChType2.JHHHD -> {
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList2,
                                items, printerPaperWidth, tableIndex, "换出商品", separateItems
                            )
                        )
                        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList,
                                items, printerPaperWidth, tableIndex, "换入商品", separateItems
                            )
                        )
                    }
                    // CZD and the ZHTJXSD pair follow the same two-section pattern, each with its
                    // own list order and section titles.
                    VChType2.CZD -> {
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList2,
                                items, printerPaperWidth, tableIndex, "出库商品", separateItems
                            )
                        )
                        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList,
                                items, printerPaperWidth, tableIndex, "入库商品", separateItems
                            )
                        )
                    }
                    VChType2.ZHTJXSD, VChType2.ZHTJXSDD -> {
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList,
                                items, printerPaperWidth, tableIndex, "套件商品", separateItems
                            )
                        )
                        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList2,
                                items, printerPaperWidth, tableIndex, "套件商品明细", separateItems
                            )
                        )
                    }
                    else -> {
                        // Every other goods voucher prints only PList under a single section
                        // title.
                        entities.addAll(
                            buildGoodsEntries(
                                printEntity.PList,
                                items, printerPaperWidth, tableIndex, "商品名称", separateItems
                            )
                        )
                    }
                }
            } else if (isAccountVoucher(vchType2)) {
                // Account vouchers print AccountSubjects with the same column layout as goods,
                // reading values through getAccountFieldValue.
                entities.addAll(
                    buildAccountEntries(
                        printEntity.AccountSubjects,
                        items, printerPaperWidth, template.Pages?.TablePage?.TableIndex
                            ?: false, "账户名称", separateItems
                    )
                )
            }
        }
        // BlankLine adds empty lines after the table; null or zero adds none, and a negative count
        // gives an empty range.
        for (i in 0 until (template.Pages?.TablePage?.BlankLine ?: 0)) {
            entities.add(WrapPrintPreviewEntity())
        }
        entities.add(makeDividerLine(dividerStr, printerPaperWidth))
        // Each end field is checked in turn: first as an image, then as the SFKZE account lines,
        // and last as an ordinary text line.
        template.Pages?.EndPage?.Fields?.forEach {
            val image = getImageField(it)
            if (image != null) {
                // Image size is given in template columns: DataLength and DataHeight are doubled
                // to character widths and scaled by pixels per character. For example, DataLength
                // 10 on paper with pixelWidth 384 and charCount 32 gives 10 * 2 * 12 = 240 pixels.
                val imageWidth = (image.DataLength * 2f * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount)).toInt()
                val imageHeight = (image.DataHeight * 2f * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount)).toInt()
                val imageEntity = ImagePrintPreviewEntity(
                    image.DisName ?: "",
                    image.MarginLeft,
                    imageWidth,
                    imageHeight,
                    printerPaperWidth.pixelWidth
                )
                entities.add(imageEntity)
            } else {
                // A non-empty result replaces the normal text line for this field, giving one line
                // per account with no DisName prefix and no bold flag; an empty result falls
                // through to getEntityFieldText.
                val rpAccounts = getRpAccountLines(printEntity, it)
                if (rpAccounts.isNotEmpty()) {
                    entities.addAll(rpAccounts.map {
                        TextSignleLinePrintPreviewEntity(
                            it
                        )
                    })
                    // Ends only this field's iteration, like continue, so later end fields still
                    // print.
                    return@forEach
                }
                val entity = getEntityFieldText(printEntity, it)
                entities.add(TextSignleLinePrintPreviewEntity(entity, if (it.FontStyle == 1) 1 else 0))
            }
        }
        // The trailing blank lines use the end page's own BlankLine count.
        for (i in 0 until (template.Pages?.EndPage?.BlankLine ?: 0)) {
            entities.add(WrapPrintPreviewEntity())
        }
        return entities
    }

    /**
     * Only PrintImage1 and PrintImage2 count as images. The same Field is returned so buildPreview
     * can read its DataLength, DataHeight, MarginLeft and DisName; null means the field is text.
     */
    internal fun getImageField(field: Field): Field? {
        when (field.FieldName) {
            "PrintImage2", "PrintImage1" -> {
                return field
            }
        }
        return null
    }

    /**
     * Maps an account column to a PrintAccount property, and several names share one property, so
     * PTotal and PTypeTotal both read Total. Unknown names and empty values both become the
     * placeholder "无", so an empty value never leaves the cell empty.
     */
    private fun getAccountFieldValue(item: PrintAccount, field: Field): String {
        val value = when (field.FieldName) {
            "PTotal" -> item.Total
            "Remark" -> item.Remarks
            "PFullName" -> item.AFullName
            "PTypeTotal" -> item.Total
            "PTypeATypeName" -> item.AFullName
            "AFullName" -> item.AFullName
            "PComment" -> item.Remarks
            else -> {
                "无"
            }
        }
        // ifEmpty catches only an empty string; a value made of spaces passes through unchanged.
        return value.ifEmpty { "无" }
    }

    /**
     * Maps a goods column to PrintPType data. Unlike the account lookup, empty values are returned
     * as they are. Only unknown names give "无", nullable properties fall back to an empty string,
     * SeizeSeat gives a single space, and PTypeATypeName returns a fixed label. PQty and PTypeQty
     * join quantity and unit with no separator, so Qty 3 with Uname "box" gives "3box".
     */
    private fun getGoodsFieldValue(item: PrintPType, field: Field): String {
        return when (field.FieldName) {
            "PTypeATypeName" -> "账户名称"
            "PR0001" -> item.RecPrice ?: ""
            "PTotal" -> item.DiscountTotal
            "Remark" -> item.Remarks
            "SeizeSeat" -> " "
            "PBaseEntryCode" -> item.BarCode
            "PStandard" -> item.Standard
            "PFullName" -> item.PTypeName
            "UsefulLifeDay" -> item.UsefulLifeDay ?: ""
            "PJobManCode" -> item.JobNumber
            "PGoodsNumber" -> item.JobNumber
            "UBarCode" -> item.BarCode
            "PTypeDiscount" -> item.Discount
            "PTypePrice" -> item.Price
            "PTypeTotal" -> item.DiscountTotal
            "Area" -> item.Area
            "Type" -> item.Type
            "PArea" -> item.Area
            "PType" -> item.Type
            "PComment" -> item.Remarks
            "DiscountPrice" -> item.DiscountPrice
            "PUserCode" -> item.PUserCode
            "KTypeName" -> item.KTypeName ?: ""
            "Standard" -> item.Standard
            "PDiscount" -> item.Discount
            "PMSalePrice" -> item.Price
            "AssQty" -> item.AssistUnitName
            "PQty", "PTypeQty" -> "${item.Qty}${item.Uname}"
            else -> "无"
        }
    }

    /**
     * Only the SFKZE field produces lines: one per RPAccounts entry, with each entry after the
     * first indented by four spaces. Any other field, or a null list, gives an empty list, which
     * buildPreview treats as no account lines.
     */
    internal fun getRpAccountLines(entity: PrintEntity2, field: Field): List<String> {
        val lines = mutableListOf<String>()
        if (field.FieldName == "SFKZE") {
            entity.RPAccounts?.withIndex()?.forEach {
                lines.add("${if (it.index > 0) "    " else ""}${it.value}")
            }
        }
        return lines
    }

    /**
     * Resolves a header or end field against the voucher. Most names read one PrintEntity2
     * property, and several names share one. PrintDate takes the current time from DateUtils, so
     * it differs between builds, and unknown names give "无".
     */
    internal fun getEntityFieldText(entity: PrintEntity2, field: Field): String {
        var text = when (field.FieldName) {
            "K2Name" -> entity.KOutName
            "TelAndAddress" -> "客户联系人/电话：${entity.PersonAndTel}"
            "LinkMan" -> entity.Person
            "Total" -> entity.Total
            "OutMoney" -> entity.OutMoney
            "OutTotal" -> entity.OutMoney
            "OutNum" -> entity.outTotal
            "OutQty" -> entity.outTotal
            "SeizeSeat" -> " "
            "Comment" -> entity.Summary
            "KFullName2" -> entity.KOutName
            "ArTotal" -> entity.lj
            "TotalQty" -> entity.QtyTotal
            "HHStatisticalQty" -> entity.QtyTotal
            "InMoney" -> entity.InMoney
            "InTotal" -> entity.InMoney
            "StoreAddress" -> entity.Address
            "EFullName" -> entity.EName
            "KTypeName" -> entity.KName
            "Summary" -> entity.Summary
            "YRTotal" -> entity.yj
            "BCYSYF" -> entity.bc
            "BFullName" -> entity.BName
            "InNum" -> entity.inTotal
            "InQty" -> entity.inTotal
            "PrintDate" -> DateUtils.getNowTimestamp()
            "Explain" -> entity.Comment
            "Preference" -> entity.YH
            "BillCode" -> entity.Number
            "BillDate" -> entity.Date
            "YouHui" -> entity.YH
            "YouHuiHou" -> entity.YHTotal
            "DifferenceMoney" -> entity.Total
            "DefBFullName" -> entity.Supply
            "KFullName" -> entity.KName
            "InKTypeName" -> entity.KName
            "OutKTypeName" -> entity.KOutName
            "TotalMoney" -> entity.Total
            "BillNumber" -> entity.Number
            "StatisticalQty" -> entity.QtyTotal

            "CustomHeader" -> {
                field.DisName
            }
            "CustomTail" -> {
                field.DisName
            }
            else -> "无"
        }
        // Every field except CustomHeader, CustomTail and TelAndAddress is shown as label and
        // value; for example, DisName "No" with Number "A1" gives "No：A1". Those three already
        // carry their full text.
        text = if (field.FieldName != "CustomHeader" && field.FieldName != "CustomTail"
            && field.FieldName != "TelAndAddress"
        ) {
            "${field.DisName}：$text"
        } else {
            text
        }
        // Only the unprefixed branches can still be null here, when a custom field has no DisName,
        // and that case prints an empty line.
        return text ?: ""
    }

    /**
     * Repeats dividerStr as many whole times as fit in charCount, going by measured width. A
     * one-column "-" on 32-character paper gives 32 copies, a two-column pattern gives 16, and
     * leftover columns stay empty. dividerStr needs a non-zero measured width, because the count
     * comes from integer division.
     */
    private fun makeDividerLine(dividerStr: String, printerPaperWidth: PrintUtil.PrintPaperWidth): PrintAndPreviewEntity {
        val strWidth = TextWrapper.measureWidth(dividerStr)
        val counts = printerPaperWidth.charCount / strWidth
        val dividerBuff = StringBuilder()
        repeat(counts) {
            dividerBuff.append(dividerStr)
        }
        val dividerLineStr = dividerBuff.toString()
        return DividerLinePrintPreviewEntity(dividerStr, dividerLineStr)
    }

    /**
     * Vouchers listed here get an account table from AccountSubjects; buildPreview checks
     * isGoodsVoucher first, so a type in both sets would print goods.
     */
    internal fun isAccountVoucher(vchType2: VChType2): Boolean = when (vchType2) {
        VChType2.SKD -> true
        VChType2.FKD -> true
        VChType2.YBFY -> true
        VChType2.XJFY -> true
        VChType2.TXCXZZ -> true
        VChType2.QTSR -> true
        else -> false
    }

    /**
     * Vouchers whose table lists goods from PList and, for the two-section types in buildPreview,
     * also from PList2.
     */
    internal fun isGoodsVoucher(vchType2: VChType2): Boolean = when (vchType2) {
        VChType2.XSD -> true
        VChType2.JHD -> true
        VChType2.XSTH -> true
        VChType2.JHTD -> true
        VChType2.XSDD -> true
        VChType2.JHDD -> true
        VChType2.QTRKD -> true
        VChType2.QTCKD -> true
        VChType2.BSD -> true
        VChType2.BYD -> true
        VChType2.XSHHD -> true
        VChType2.JHHHD -> true
        VChType2.ZHTJXSD -> true
        VChType2.ZHTJXSDD -> true
        VChType2.CKRKD -> true
        VChType2.CKCKD -> true
        VChType2.PDD -> true
        VChType2.TJDB -> true
        VChType2.BJDB -> true
        VChType2.YHSQD -> true
        VChType2.CZD -> true
        else -> false
    }

    /**
     * Builds the column header rows for one row group. Each column starts at the sum of the widths
     * before it, converted to pixels. A long label is wrapped, and wrapped line i goes into row i,
     * so a long label adds rows while the other columns appear only in the first row.
     */
    private fun buildSimpleFieldRows(
        fields: List<Field>,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        title: String
    ): List<List<TextAndPositionPreviewEntity>> {
        if (fields.isEmpty()) {
            return emptyList()
        }
        val lines = arrayListOf<MutableList<TextAndPositionPreviewEntity>>()
        var currPosition = 0
        fields.forEach {
            val isBold = it.FontStyle == 1
            val rowColCounts = it.DataLength * 2
            // The PFullName column shows the section title passed in by the caller, so each goods
            // section has its own header label.
            val name = if (it.FieldName == "PFullName") {
                title
            } else {
                it.DisName ?: ""
            }
            var position = 0
            val charactersSize = TextWrapper.measureWidth(name)
            // A label stays on one line only if it measures less than the column width minus two;
            // with DataLength 4 (8 columns), that means width 5 or less.
            if (charactersSize < rowColCounts - 2) {
                if (lines.getOrNull(position) == null) {
                    lines.add(arrayListOf())
                }
                // Single-line labels always go into the first row, which the check above creates
                // on first use.
                lines.first().add(
                    TextAndPositionPreviewEntity(
                        name,
                        ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                        if (isBold) 1 else 0, charactersSize, rowColCounts
                    )
                )
            } else {
                val wrapStr = TextWrapper.wrapText(name, rowColCounts - 2)
                // position advances together with index, so row index either already exists or is
                // appended just before it is used.
                wrapStr.forEachIndexed { index, it ->
                    if (lines.getOrNull(position) == null) {
                        lines.add(position, arrayListOf())
                    }
                    position++
                    lines[index].add(
                        TextAndPositionPreviewEntity(
                            it,
                            ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                            if (isBold) 1 else 0, TextWrapper.measureWidth(it), rowColCounts
                        )
                    )
                }
            }
            // Moves the start column on for the next field; with charCount 32 and pixelWidth 384,
            // columns 16 and 12 wide start at x 0 and x 192.
            currPosition += rowColCounts
        }
        return lines
    }

    /**
     * Builds the data rows of one account item for one row group, using the same column positions
     * as the header rows. With an index, the first column gets index + 1 and the enumeration mark
     * as a prefix, so item 0 shows as 1.
     */
    private fun buildAccountFieldRows(
        fields: List<Field>,
        item: PrintAccount,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        index: Int?
    ): List<List<TextAndPositionPreviewEntity>> {
        if (fields.isEmpty()) {
            return emptyList()
        }
        val lines = arrayListOf<MutableList<TextAndPositionPreviewEntity>>()
        var currPosition = 0
        fields.forEachIndexed { fIndex, it ->
            val isBold = it.FontStyle == 1
            var position = 0
            val rowColCounts = it.DataLength * 2
            var name = getAccountFieldValue(item, it)
            if (index != null && fIndex == 0) {
                name = "${index + 1}、${name}"
            }
            val charactersSize = TextWrapper.measureWidth(name)
            // Unlike the header check, a value may fill the whole column width on one line. Longer
            // values are wrapped to the width minus two, and wrapped line i goes into row i, so
            // every column's continuation lines share rows.
            if (charactersSize <= rowColCounts) {
                if (lines.getOrNull(position) == null) {
                    lines.add(position, arrayListOf())
                }
                lines.first().add(
                    TextAndPositionPreviewEntity(name,
                        ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                        if (isBold) 1 else 0, TextWrapper.measureWidth(name), rowColCounts)
                )
            } else {
                val wraps = TextWrapper.wrapText(name, rowColCounts - 2)
                wraps.forEachIndexed { lineIndex, wrapLine ->
                    if (lines.getOrNull(lineIndex) == null) {
                        lines.add(lineIndex, arrayListOf())
                    }
                    lines[lineIndex].add(
                        TextAndPositionPreviewEntity(wrapLine,
                            ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                            if (isBold) 1 else 0, TextWrapper.measureWidth(wrapLine), rowColCounts)
                    )
                }
            }
            currPosition += rowColCounts
        }
        return lines
    }

    /**
     * Goods counterpart of buildAccountFieldRows, with the same layout and numbering; values come
     * from getGoodsFieldValue.
     */
    private fun buildGoodsFieldRows(
        fields: List<Field>,
        item: PrintPType,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        index: Int?
    ): List<List<TextAndPositionPreviewEntity>> {
        if (fields.isEmpty()) {
            return emptyList()
        }
        val lines = arrayListOf<MutableList<TextAndPositionPreviewEntity>>()
        var currPosition = 0
        fields.forEachIndexed { fIndex, field ->
            val isBold = field.FontStyle == 1
            var position = 0
            val rowColCounts = field.DataLength * 2
            var name = getGoodsFieldValue(item, field)
            if (index != null && fIndex == 0) {
                name = "${index + 1}、${name}"
            }
            val charactersSize = TextWrapper.measureWidth(name)
            // Example: a 12-column field holding a value of width 14 wraps to width 10 and gives
            // two rows, while a shorter column beside it shows only in the first.
            if (charactersSize <= rowColCounts) {
                if (lines.getOrNull(position) == null) {
                    lines.add(position, arrayListOf())
                }
                lines.first().add(
                    TextAndPositionPreviewEntity(name,
                        ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                        if (isBold) 1 else 0, TextWrapper.measureWidth(name), rowColCounts)
                )
            } else {
                val wraps = TextWrapper.wrapText(name, rowColCounts - 2)
                wraps.forEachIndexed { lineIndex, wrapLine ->
                    if (lines.getOrNull(lineIndex) == null) {
                        lines.add(lineIndex, arrayListOf())
                    }
                    lines[lineIndex].add(
                        TextAndPositionPreviewEntity(wrapLine,
                            ((currPosition * (printerPaperWidth.pixelWidth / printerPaperWidth.charCount))).toInt(),
                            if (isBold) 1 else 0, TextWrapper.measureWidth(wrapLine), rowColCounts)
                    )
                }
            }
            currPosition += rowColCounts
        }
        return lines
    }

    // Groups the fields into rows whose total width fits the paper width.
    private fun splitFieldsByWidth(
        maxPaperWidth: Int,
        fields: List<Field>
    ): List<List<Field>> {
        // An empty field list gives no groups, and the callers then add no table rows.
        if (fields.isEmpty()) {
            return listOf()
        }
        val result = arrayListOf<List<Field>>()
        var array = arrayListOf<Field>()
        var currentWidth = 0
        fields.forEach {
            // Field order is kept, and a group is closed as soon as the next field would push it
            // past maxPaperWidth. For maxPaperWidth 32 and DataLength 8, 6, 4 (widths 16, 12, 8),
            // the groups are [16, 12] and [8].
            val width = it.DataLength * 2
            if (currentWidth + width > maxPaperWidth) {
                result.add(array)
                array = arrayListOf()
                currentWidth = 0
            }
            array.add(it)
            currentWidth += width
        }
        // Adds the last open group, which holds at least one field whenever the list was
        // non-empty.
        if (array.isNotEmpty()) {
            result.add(array)
        }
        return result
    }


    /**
     * Lays out one goods section. The header rows of every row group come first, then for each
     * item the rows of every group in the same order, so a wide template prints each item over
     * several lines. Each row list becomes one TextTablePrintPreviewEntity.
     */
    private fun buildGoodsEntries(
        items: List<PrintPType>,
        fields: List<Field>,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        tableIndex: Boolean,
        title: String,
        separateItems: Boolean
    ): List<PrintAndPreviewEntity> {
        val entities = arrayListOf<PrintAndPreviewEntity>()
        val rowGroups = splitFieldsByWidth(
            printerPaperWidth.charCount, fields
        )
        rowGroups.forEach {
            val lines = buildSimpleFieldRows(it, printerPaperWidth, title)
            if (lines.isNotEmpty()) {
                lines.forEach { array ->
                    entities.add(
                        TextTablePrintPreviewEntity(
                            array
                        )
                    )
                }
            }
        }
        // Numbering uses the item's position in this list, so each section restarts at 1, and only
        // the first row group carries the number.
        items.forEachIndexed { index, item ->
            if (separateItems) {
                entities.add(WrapPrintPreviewEntity())
            }
            rowGroups.forEachIndexed { splitIndex, rowFields ->
                val lines = buildGoodsFieldRows(
                    rowFields, item,
                    printerPaperWidth,
                    if (tableIndex) {
                        if (splitIndex == 0) {
                            index
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                )
                if (lines.isNotEmpty()) {
                    lines.forEach { array ->
                        entities.add(
                            TextTablePrintPreviewEntity(
                                array
                            )
                        )
                    }
                }
            }
        }
        return entities
    }

    /**
     * Account version of buildGoodsEntries, with the same grouping, header rows and numbering;
     * values are filled in through buildAccountFieldRows.
     */
    private fun buildAccountEntries(
        items: List<PrintAccount>,
        fields: List<Field>,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        tableIndex: Boolean,
        title: String,
        separateItems: Boolean
    ): List<PrintAndPreviewEntity> {
        val entities = arrayListOf<PrintAndPreviewEntity>()
        val rowGroups = splitFieldsByWidth(
            printerPaperWidth.charCount, fields
        )
        rowGroups.forEach {
            val lines = buildSimpleFieldRows(it, printerPaperWidth, title)
            if (lines.isNotEmpty()) {
                lines.forEach { array ->
                    entities.add(
                        TextTablePrintPreviewEntity(
                            array
                        )
                    )
                }
            }
        }
        // separateItems puts one blank line before every item, including the first one after the
        // header rows.
        items.forEachIndexed { index, item ->
            if (separateItems) {
                entities.add(WrapPrintPreviewEntity())
            }
            rowGroups.forEachIndexed { splitIndex, rowFields ->
                val lines = buildAccountFieldRows(
                    rowFields, item,
                    printerPaperWidth,
                    if (tableIndex) {
                        if (splitIndex == 0) {
                            index
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                )
                if (lines.isNotEmpty()) {
                    lines.forEach { array ->
                        entities.add(
                            TextTablePrintPreviewEntity(
                                array
                            )
                        )
                    }
                }
            }
        }
        return entities
    }
}
