/*
 * Turns a print data object and the field settings for a voucher type into an ordered list of
 * Parcelable preview items for a receipt printer preview. buildPrintPreview is the entry point: it
 * reads three field groups from the settings (header, table, footer) and emits header text lines,
 * a divider, table rows chosen by voucher kind, a second divider and footer lines. Table rows come
 * from layoutColumns, which splits the paper's half-width character budget into equal columns and
 * wraps over-wide cells onto extra rows. It counts CJK and full-width characters as two units. The
 * nested entity classes are the item types of that list, and each writes its fields to a Parcel
 * and reads them back in a fixed order.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.os.Parcel
import android.os.Parcelable
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.HHPrintEntity
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintFieldEnum
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.entity.hh.PrintSettingInit
import com.ixlevel.checkin.utils.printing.PrintUtils

/**
 * 打印预览补充UI组件
 */
object HHPrintPreviewHelper {

    /**
     * 根据每一项的title长度定位他们的位置，以等宽距的形式去表达。
     *
     * @param printerPaperWidth 每行可显示的英文(半角)字符数
     * @param titleList         要显示的文字
     */
    private fun layoutColumns(printerPaperWidth: Int, titleList: List<String>): List<List<TextAndPositionPreviewEntity>> {
        // Empty input gives no rows, so callers that check isEmpty skip the table.
        if (titleList.isEmpty()) return emptyList()

        val result = arrayListOf<MutableList<TextAndPositionPreviewEntity>>()
        // Columns are equal. For example, 32 units and 3 titles give itemWidth 10, so columns
        // start at 0, 10 and 20 and each cell may use 9 units, leaving one unit as a gap. Integer
        // division drops the remainder, so 32 % 3 = 2 units stay unused at the right edge.
        val itemWidth = printerPaperWidth / titleList.size
        val maxWorkWidth = itemWidth - 1
        var currentStart = 0
        titleList.forEach {
            // A cell narrower than the working width stays whole. A cell of width maxWorkWidth or
            // more goes through wrapText: with a limit of 9, "ProductName" (11 units) becomes
            // "ProductNa" on row 0 and "me" on row 1, both at the same start position.
            if (getDisplayWidth(it) < maxWorkWidth) {
                // Short text goes on the first row, beside the first piece of any wrapped column.
                if (result.lastOrNull() == null) result.add(arrayListOf())
                result.first().add(TextAndPositionPreviewEntity(it, currentStart))
            } else {
                wrapText(it, maxWorkWidth).forEachIndexed { index, s ->
                    if (result.getOrNull(index) == null) result.add(index, arrayListOf())
                    result[index].add(TextAndPositionPreviewEntity(s, currentStart))
                }
            }

            // The start advances by one whole column even when a cell wrapped, so every column
            // keeps a fixed start on all rows.
            currentStart += itemWidth
        }

        return result
    }

    /**
     * 中文字符占2个字符宽度
     */
    fun getDisplayWidth(str: String): Int {
        // Each UTF-16 char adds 2 if isCjkChar accepts its block and 1 otherwise, so "A商品"
        // measures 5.
        var width = 0
        str.toCharArray().forEach { c ->
            width += if (isCjkChar(c)) {
                2
            } else {
                1
            }
        }

        return width
    }

    /**
     * 判断是否为中文字符或其他宽字符（全角符号等）
     */
    private fun isCjkChar(c: Char): Boolean {
        // getDisplayWidth and wrapText both use this block set, so measuring and wrapping agree on
        // every character's width.
        val block = Character.UnicodeBlock.of(c)
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION
    }

    /**
     * 根据纸张宽度计算每行可显示的英文(半角)字符数
     */
    fun getCharsPerLine(printerPoperWidth: String): Int {
        // Any unrecognised width string falls back to the 58mm value of 32 units. These counts
        // bound every column layout and every divider length in this object.
        return when (printerPoperWidth) {
            "110mm" -> 70
            "80mm" -> 48
            "58mm" -> 32
            else -> 32
        }
    }

    /**
     * 根据纸张宽度获取字体大小
     */
    fun getFontSize(printerPoperWidth: String): Float {
        // The font size runs opposite to the paper width, and unknown widths are treated as 58mm.
        return when (printerPoperWidth) {
            "110mm" -> 8F
            "80mm" -> 10F
            "58mm" -> 12F
            else -> 12F
        }
    }

    /**
     * 以固定宽(maxCharPerLine)显示文本并换行
     *
     * @param content        要显示的内容
     * @param maxCharPerLine 每行最大英文(半角)字符显示宽度
     */
    fun wrapText(content: String, maxCharPerLine: Int): List<String> {
        // Greedy fill: a char joins the current line unless it would push the width past the
        // limit. If it would, the line is closed and the char starts the next one. With a limit of
        // 5, "AB商品C" gives "AB商" (4 units) and then "品C" (3 units).
        val result = mutableListOf<String>()
        var lineBuilder = StringBuilder()
        var lineWidth = 0

        for (char in content.toCharArray()) {
            val charWidth = if (isCjkChar(char)) {
                2
            } else {
                1
            }

            if (lineWidth + charWidth > maxCharPerLine) {
                // 当前行放不下了，换行
                result.add(lineBuilder.toString())
                lineBuilder = StringBuilder().append(char)
                lineWidth = charWidth
            } else {
                lineBuilder.append(char)
                lineWidth += charWidth
            }
        }

        // The last partial line is flushed here. Empty content gives an empty list.
        if (lineBuilder.isNotEmpty()) {
            result.add(lineBuilder.toString())
        }

        return result
    }

    /**
     * 获取打印字段的标题
     */
    private fun getTitleList(hhPrintEntityList: List<HHPrintEntity>): List<String> {
        val result = arrayListOf<String>()
        // Field order is kept, so the titles line up with the values built from the same filtered
        // list.
        hhPrintEntityList.forEach { result.add(it.title) }
        return result
    }

    /**
     * 按纸张宽度重复分隔文本，生成分隔线
     */
    private fun buildDividerLine(dividerStr: String, printerPaperWidth: String): PrintAndPreviewEntity {
        // The divider is repeated as many whole times as fit. "-" on 80mm paper gives 48 copies,
        // and a two-unit divider such as "=-" gives 24. Any width left over stays blank.
        val charDisplaySize = getDisplayWidth(dividerStr)
        val splitLineCount = getCharsPerLine(printerPaperWidth) / charDisplaySize
        val dividerText = StringBuilder().apply {
            repeat(splitLineCount) {
                append(dividerStr)
            }
        }.toString()

        // The item keeps both the single divider unit and the full repeated line.
        return DividerLinePrintPreviewEntity(dividerStr, dividerText)
    }

    /**
     * 获取自定义标题
     */
    fun getCustomTitle(printEntity: PrintEntity2, vchType: Int): String? {
        // Only the first field group is searched, the same header group that buildPrintPreview
        // reads. Null or empty settings return null.
        val lineEntity = PrintSettingInit(vchType).getTableSetting()
        if (lineEntity.isNullOrEmpty()) return null

        // The first CustomTitle field found wins. Its content is placed before the entity title.
        lineEntity[0].forEach {
            if (it.id == PrintFieldEnum.CustomTitle.id) {
                return it.content + printEntity.title
            }
        }

        return null
    }

    /**
     * 获取每组打印字段的标题
     */
    private fun getTitleLists(printFields: List<List<HHPrintEntity>>): List<List<String>> {
        // The output keeps one title list per group from groupByLineBreaks, in the same order, so
        // each title list matches a value group built from the same groups.
        if (printFields.isEmpty()) return emptyList()

        val result = arrayListOf<List<String>>()
        printFields.forEach { outerItem ->
            val titles = arrayListOf<String>()
            outerItem.forEach { innerItem ->
                titles.add(innerItem.title)
            }
            result.add(titles)
        }

        return result
    }

    /**
     * 拆分打印项：按换行标志把打印字段拆分成换行段。
     */
    private fun groupByLineBreaks(
        printFields: List<HHPrintEntity>
    ): List<List<HHPrintEntity>> {
        if (printFields.isEmpty()) return emptyList()

        val result = arrayListOf<List<HHPrintEntity>>()
        var current = arrayListOf<HHPrintEntity>()

        // The LineOne to LineFive markers close the current group and are not kept themselves. A
        // leading marker or two markers in a row create no empty group. Of the other fields only
        // types 0 and 1 are collected, so [A, LineOne, B, C] gives [[A], [B, C]].
        printFields.forEach { item ->
            when (item.id) {
                PrintFieldEnum.LineOne.id, PrintFieldEnum.LineTwo.id, PrintFieldEnum.LineThree.id,
                PrintFieldEnum.LineFour.id, PrintFieldEnum.LineFive.id -> {
                    if (current.isNotEmpty()) {
                        result.add(current)
                        current = arrayListOf()
                    }
                }

                else -> {
                    when (item.type) {
                        0, 1 -> current.add(item)
                    }
                }
            }
        }

        // The trailing group has no closing marker, so it is added here.
        if (current.isNotEmpty()) {
            result.add(current)
        }

        return result
    }

    /**
     * 商品字段值对齐
     */
    private fun getProductRowValues(
        product: PrintPType,
        printFields: List<List<HHPrintEntity>>,
        index: Int?
    ): List<List<String>> {
        // Walks the same groups as the title rows. Each known field id maps to one product
        // property, with null or empty text replaced through valueOrPlaceholder.
        if (printFields.isEmpty()) return emptyList()

        val result = arrayListOf<List<String>>()

        printFields.forEach { outerItem ->
            val titles = arrayListOf<String>()
            outerItem.forEach { innerItem ->
                when (innerItem.id) {
                    PrintFieldEnum.PName.id -> {
                        var value = valueOrPlaceholder(product.PTypeName)
                        // With numbering on, the name gets the 1-based index in front of it, so
                        // index 3 and a name give "3、name".
                        if (index != null) value = "$index、$value"
                        titles.add(value)
                    }
                    PrintFieldEnum.PNum.id -> {
                        titles.add(valueOrPlaceholder(product.PUserCode))
                    }
                    PrintFieldEnum.PStandard.id -> {
                        titles.add(valueOrPlaceholder(product.Standard))
                    }
                    PrintFieldEnum.PArea.id -> {
                        titles.add(valueOrPlaceholder(product.Area))
                    }
                    PrintFieldEnum.Ptype.id -> {
                        titles.add(valueOrPlaceholder(product.Type))
                    }
                    PrintFieldEnum.PQty.id -> {
                        // Quantity and unit name are joined into one cell.
                        titles.add(valueOrPlaceholder(product.Qty + product.Uname))
                    }
                    PrintFieldEnum.PPrice.id -> {
                        titles.add(valueOrPlaceholder(product.Price))
                    }
                    PrintFieldEnum.PDiscount.id -> {
                        titles.add(valueOrPlaceholder(product.Discount))
                    }
                    PrintFieldEnum.PTotal.id -> {
                        titles.add(valueOrPlaceholder(product.DiscountTotal))
                    }
                    PrintFieldEnum.PBarcode.id -> {
                        titles.add(valueOrPlaceholder(product.BarCode))
                    }
                    PrintFieldEnum.AidTotal.id -> {
                        titles.add(valueOrPlaceholder(product.AssistUnitName))
                    }
                    PrintFieldEnum.PRemark.id -> {
                        titles.add(valueOrPlaceholder(product.Remarks))
                    }
                    PrintFieldEnum.PJobNumber.id -> {
                        titles.add(valueOrPlaceholder(product.JobNumber))
                    }
                    PrintFieldEnum.CXXSSL.id -> {
                        // CXXSSL reads the same Qty property as PQty, but without the unit.
                        titles.add(valueOrPlaceholder(product.Qty))
                    }
                    PrintFieldEnum.CXZMKC.id -> {
                        titles.add(valueOrPlaceholder(product.stockQty))
                    }
                }
            }
            // A group with no mapped field produces no row list and is dropped, so the groups
            // after it move up one place. A field with no mapping adds no cell, so that row has
            // fewer columns than its title row and a different column width.
            if (titles.isNotEmpty()) result.add(titles)
        }

        return result
    }

    /**
     * 商品打印都保持一样
     *
     * @param list              商品列表
     * @param toBeProcessedList 需要显示的文字
     * @param printerPoperWidth 打印机宽度
     * @param isNumber          是否带有序号
     */
    private fun buildProductPreview(
        list: List<PrintPType>,
        toBeProcessedList: List<HHPrintEntity>,
        printerPoperWidth: String,
        isNumber: Boolean
    ): List<PrintAndPreviewEntity> {
        val result = arrayListOf<PrintAndPreviewEntity>()

        // 先把传入字段按换行标志分组；后续 title 与商品行都复用这份拆分结果
        val groupedTitleFields = groupByLineBreaks(toBeProcessedList)

        // 每组生成一行或多行商品表头；同一组字段按列宽定位对齐
        getTitleLists(groupedTitleFields).forEach { titleList ->
            val columnTitleList = layoutColumns(getCharsPerLine(printerPoperWidth), titleList)
            // This is empty only when the title group itself is empty.
            if (columnTitleList.isEmpty()) return@forEach

            columnTitleList.forEach { titleRow ->
                result.add(TextTablePrintPreviewEntity(titleRow))
            }
        }

        // 每个商品对应一个预览块：先保留换行插入点，再把同组字段格式化成对齐后的行
        list.forEachIndexed { index, data ->
            var num: Int? = null
            result.add(WrapPrintPreviewEntity())
            if (isNumber) {
                // Numbering is 1-based from the product's position in the list.
                num = index + 1
            }
            getProductRowValues(data, groupedTitleFields, num).forEach { columnTextList ->
                val formattedLines = layoutColumns(getCharsPerLine(printerPoperWidth), columnTextList)
                if (formattedLines.isEmpty()) return@forEach

                formattedLines.forEach { formattedLine ->
                    result.add(TextTablePrintPreviewEntity(formattedLine))
                }
            }
        }

        return result
    }

    private fun valueOrPlaceholder(value: String?): String {
        // Null and empty values both become the fixed placeholder text, so a cell built through
        // this method is never empty.
        return if (value.isNullOrEmpty()) "无" else value
    }

    /**
     * 筛选日报打印字段
     */
    private fun keepDailyReportFields(printFields: List<HHPrintEntity>): MutableList<HHPrintEntity> {
        // Only the four daily-report field ids are kept, in their original order. Every other
        // field in the group is dropped.
        val result = arrayListOf<HHPrintEntity>()
        printFields.forEach {
            if (it.id == PrintFieldEnum.RBBCName.id || it.id == PrintFieldEnum.RBBXS.id || it.id == PrintFieldEnum.RBBSK.id || it.id == PrintFieldEnum.RBBYS.id) {
                result.add(it)
            }
        }

        return result
    }

    private fun getTitles(printFields: List<HHPrintEntity>): List<String> {
        val result = arrayListOf<String>()
        // Same mapping as getTitleList: one title per field, in the same order.
        printFields.forEach { result.add(it.title) }

        return result
    }

    private fun getDailyReportValues(
        printFields: List<HHPrintEntity>,
        dailyReport: PrintEntity2.PrintDailyReportData
    ): List<String> {
        val result = arrayListOf<String>()
        // Produces one value per filtered field in the same order, so each value sits under its
        // title. The name cell combines the two values as name(code). The other three values are
        // used as they are, without a placeholder.
        printFields.forEach {
            when (it.id) {
                PrintFieldEnum.RBBCName.id -> {
                    result.add("${dailyReport.name}(${dailyReport.code})")
                }

                PrintFieldEnum.RBBXS.id -> {
                    result.add(dailyReport.xs)
                }

                PrintFieldEnum.RBBSK.id -> {
                    result.add(dailyReport.sk)
                }

                PrintFieldEnum.RBBYS.id -> {
                    result.add(dailyReport.ys)
                }
            }
        }

        return result
    }

    private fun buildDailyReportPreview(
        dailyReports: List<PrintEntity2.PrintDailyReportData>,
        toBeProcessedList: List<HHPrintEntity>,
        printerPoperWidth: String
    ): List<PrintAndPreviewEntity> {
        val result = arrayListOf<PrintAndPreviewEntity>()

        // The title rows come once. Then each report adds a Wrap item and its value rows, like
        // buildProductPreview but without grouping by line markers.
        val filteredList = keepDailyReportFields(toBeProcessedList)
        val titleList = getTitles(filteredList)
        val columnTttleList = layoutColumns(getCharsPerLine(printerPoperWidth), titleList)
        if (columnTttleList.isNotEmpty()) {
            columnTttleList.forEach {
                result.add(TextTablePrintPreviewEntity(it))
            }
        }

        dailyReports.forEach { report ->
            result.add(WrapPrintPreviewEntity())

            val values = getDailyReportValues(filteredList, report)
            val columnList = layoutColumns(getCharsPerLine(printerPoperWidth), values)
            if (columnList.isNotEmpty()) {
                columnList.forEach {
                    result.add(TextTablePrintPreviewEntity(it))
                }
            }
        }

        return result
    }

    /**
     * 筛选账户流水打印字段
     *
     * @param printFields      打印项
     */
    private fun filterAccountFields(printFields: List<HHPrintEntity>): List<HHPrintEntity> {
        return printFields.filter {
            // No line-marker grouping happens here, so all three account fields share one set of
            // rows.
            it.id == PrintFieldEnum.PAccountName.id || it.id == PrintFieldEnum.PTotal.id || it.id == PrintFieldEnum.PRemark.id
        }
    }

    /**
     * 获取账户流水打印值
     *
     * @param printFields 打印字段
     * @param item        账户数据
     */
    private fun getAccountValues(printFields: List<HHPrintEntity>, item: PrintAccount): List<String> {
        val result = ArrayList<String>()
        // The loop follows the filtered field order, so the values line up with the title columns.
        for (field in printFields) {
            when (field.id) {
                PrintFieldEnum.PAccountName.id -> {
                    result.add(valueOrPlaceholder(item.AFullName))
                }

                PrintFieldEnum.PTotal.id -> {
                    result.add(valueOrPlaceholder(item.Total))
                }

                PrintFieldEnum.PRemark.id -> {
                    result.add(valueOrPlaceholder(item.Remarks))
                }
            }
        }
        return result
    }

    /**
     * 构建账户流水打印内容
     */
    private fun buildAccountPreview(
        accountList: List<PrintAccount>,
        toBeProcessedList: List<HHPrintEntity>,
        printerPoperWidth: String
    ): List<PrintAndPreviewEntity> {
        val result = arrayListOf<PrintAndPreviewEntity>()

        // Same shape as the daily report: title rows first, then for each account a Wrap item
        // followed by its value rows.
        val filteredList = filterAccountFields(toBeProcessedList)
        val titleFields = getTitleList(filteredList)
        val titleRows = layoutColumns(getCharsPerLine(printerPoperWidth), titleFields)
        if (titleRows.isNotEmpty()) {
            titleRows.forEach { row ->
                result.add(TextTablePrintPreviewEntity(row))
            }
        }

        accountList.forEach { account ->
            result.add(WrapPrintPreviewEntity())
            val values = getAccountValues(filteredList, account)
            val valueRows = layoutColumns(getCharsPerLine(printerPoperWidth), values)
            if (valueRows.isNotEmpty()) {
                valueRows.forEach { row ->
                    result.add(TextTablePrintPreviewEntity(row))
                }
            }
        }

        return result
    }

    /**
     * 替换商品名称字段的标题
     */
    private fun replaceProductName(printFields: List<HHPrintEntity>, title: String) {
        // Changes the title of every PName field in place. Callers set it just before each product
        // section is built, and the new title stays on those objects afterwards.
        printFields.forEach {
            if (it.id == PrintFieldEnum.PName.id) {
                it.title = title
            }
        }
    }

    /**
     * 构建UI打印内容(预览)
     *
     * @param printEntity       打印数据对象
     * @param vchType           单据类型
     * @param printerPaperWidth 打印机宽度
     * @param dividerStr        分隔线文本
     * @param numberBool        是否带有序号
     */
    fun buildPrintPreview(
        printEntity: PrintEntity2,
        vchType: Int,
        printerPaperWidth: String,
        dividerStr: String,
        numberBool: Boolean
    ): List<PrintAndPreviewEntity> {
        // Indexes 0, 1 and 2 of this setting are read below (header, table fields and footer), so
        // indexing throws unless it holds at least three groups.
        val lineEntity = PrintSettingInit(vchType).getTableSetting()
        val contentList = arrayListOf<PrintAndPreviewEntity>()

        //单据标题
        lineEntity[0].forEach {
            // Each header field id maps to a labelled line. An unknown id gives an empty string,
            // which is skipped below, and so is a custom title whose content is empty.
            val content = when (it.id) {
                PrintFieldEnum.CustomTitleContent.id -> {
                    it.content
                }
                PrintFieldEnum.BillNum.id -> {
                    //单号：xxxxxxxxx
                    "单号：" + printEntity.Number
                }
                PrintFieldEnum.Supplier.id -> {
                    //商品供应商：xx供应商
                    "商品供应商：" + printEntity.Supply
                }
                PrintFieldEnum.CustomerName.id -> {
                    "客户名称：" + printEntity.BName
                }
                PrintFieldEnum.CustomerTel.id -> {
                    "客户联系人/电话：" + printEntity.PersonAndTel
                }
                PrintFieldEnum.CustomerAddress.id -> {
                    "客户地址：" + printEntity.Address
                }
                PrintFieldEnum.EType.id -> {
                    //经手人：张三
                    "经手人：" + printEntity.EName
                }
                PrintFieldEnum.Warehouse.id -> {
                    //仓库：体验仓
                    "仓库：" + printEntity.KName
                }
                PrintFieldEnum.OutWarehouse.id -> {
                    //发货仓库：移库出体验仓
                    "发货仓库：" + printEntity.KOutName
                }
                PrintFieldEnum.InWarehouse.id -> {
                    //收货仓库：移库入体验仓
                    "收货仓库：" + printEntity.KName
                }
                PrintFieldEnum.ExOutWarehouse.id -> {
                    //换出仓库：调入库
                    "换出仓库：" + printEntity.KOutName
                }
                PrintFieldEnum.ExIneWarehouse.id -> {
                    //换入仓库：调入库
                    "换入仓库：" + printEntity.KName
                }
                PrintFieldEnum.BillDate.id -> {
                    //单据日期：20240101
                    "单据日期：" + printEntity.Date
                }
                PrintFieldEnum.SalePerson.id -> {
                    //业务员：张三
                    "业务员：" + printEntity.EName
                }
                PrintFieldEnum.SaleDate.id -> {
                    //销售日期：20240101
                    "销售日期：" + printEntity.Date
                }
                else -> {
                    ""
                }
            }
            if (content.isNotEmpty()) {
                contentList.add(TextSignleLinePrintPreviewEntity(content))
            }
        }

        // This divider between the header and the table is always added.
        contentList.add(buildDividerLine(dividerStr, printerPaperWidth))

        // The body is chosen by voucher kind. A type that matches none of the three branches gets
        // no body, which leaves the two dividers next to each other.
        if (PrintUtils.isGoodsVch(vchType)) {
            //商品经营
            if (vchType == VChType2.XSHHD.id) {
                // For XSHHD the inbound list (PList) is printed first. The PName title must be set
                // just before each build, because buildProductPreview reads its titles from this
                // same mutated list.
                replaceProductName(lineEntity[1], "换入商品")
                contentList.addAll(buildProductPreview(printEntity.PList, lineEntity[1], printerPaperWidth, numberBool))
                contentList.add(buildDividerLine(dividerStr, printerPaperWidth))
                replaceProductName(lineEntity[1], "换出商品")
                contentList.addAll(buildProductPreview(printEntity.PList2, lineEntity[1], printerPaperWidth, numberBool))
            } else if (vchType == VChType2.JHHHD.id) {
                // JHHHD reverses the order: PList2 under the outbound title first, then PList.
                replaceProductName(lineEntity[1], "换出商品")
                contentList.addAll(buildProductPreview(printEntity.PList2, lineEntity[1], printerPaperWidth, numberBool))
                contentList.add(buildDividerLine(dividerStr, printerPaperWidth))
                replaceProductName(lineEntity[1], "换入商品")
                contentList.addAll(buildProductPreview(printEntity.PList, lineEntity[1], printerPaperWidth, numberBool))
            } else if (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id) {
                //组合套件
                replaceProductName(lineEntity[1], "套件商品")
                // Kit vouchers print PList as the kit items and then PList2 as their detail lines.
                // Each section gets its own title rows.
                contentList.addAll(buildProductPreview(printEntity.PList, lineEntity[1], printerPaperWidth, numberBool))
                contentList.add(buildDividerLine(dividerStr, printerPaperWidth))
                replaceProductName(lineEntity[1], "套件商品明细")
                contentList.addAll(buildProductPreview(printEntity.PList2, lineEntity[1], printerPaperWidth, numberBool))
            } else {
                // Every other goods voucher prints a single section from PList under the
                // configured name title.
                contentList.addAll(buildProductPreview(printEntity.PList, lineEntity[1], printerPaperWidth, numberBool))
            }
        } else if (PrintUtils.isAccountVch(vchType)) {
            // 账户流水
            val account = printEntity.AccountSubjects
            contentList.addAll(buildAccountPreview(account, lineEntity[1], printerPaperWidth))
        } else if (vchType == VChType2.RBBID.id) {
            // 日报打印特殊处理
            val dailyReports = printEntity.rbbData
            contentList.addAll(buildDailyReportPreview(dailyReports, lineEntity[1], printerPaperWidth))
        }

        // The footer follows the second divider. As in the header, entries whose text is empty are
        // dropped.
        contentList.add(buildDividerLine(dividerStr, printerPaperWidth))
        lineEntity[2].forEach {
            // Several footer ids read the same property: HHJBSLC reuses QtyTotal, and HHCE reuses
            // Total.
            val content = when (it.id) {
                PrintFieldEnum.Qty.id -> {
                    //合计数量：200
                    "合计数量：" + printEntity.QtyTotal
                }
                PrintFieldEnum.Total.id -> {
                    //合计金额：￥20000.2
                    "合计金额：" + printEntity.Total
                }
                PrintFieldEnum.PreferentialAmount.id -> {
                    //优惠金额：￥20000.2
                    "优惠金额：" + printEntity.YH
                }
                PrintFieldEnum.AfterAmount.id -> {
                    //优惠后金额：￥20.2
                    "优惠后金额：" + printEntity.YHTotal
                }
                PrintFieldEnum.FJSM.id -> {
                    //附加说明：说明
                    "附加说明：" + printEntity.Comment
                }
                PrintFieldEnum.ZY.id -> {
                    //摘要：摘要内容
                    "摘要：" + printEntity.Summary
                }
                PrintFieldEnum.HHJBSLC.id -> {
                    //换货基本数量差：200
                    "换货基本数量差：" + printEntity.QtyTotal
                }
                PrintFieldEnum.HRSL.id -> {
                    //换入数量：10
                    "换入数量：" + printEntity.inTotal
                }
                PrintFieldEnum.HCSL.id -> {
                    //换出数量：10
                    "换出数量：" + printEntity.outTotal
                }
                PrintFieldEnum.HRJE.id -> {
                    //换入金额：20000.2
                    "换入金额：" + printEntity.InMoney
                }
                PrintFieldEnum.HCJE.id -> {
                    //换出金额：200
                    "换出金额：" + printEntity.OutMoney
                }
                PrintFieldEnum.HHCE.id -> {
                    //换货差额：20000.2
                    "换货差额：" + printEntity.Total
                }
                PrintFieldEnum.BCYS.id -> {
                    //本次应收：￥111
                    "本次应收：" + printEntity.bc
                }
                PrintFieldEnum.LJYS.id -> {
                    //累计应收：￥222
                    "累计应收：" + printEntity.lj
                }
                PrintFieldEnum.YSYE.id -> {
                    //预收余额：￥111
                    "预收余额：" + printEntity.yj
                }
                PrintFieldEnum.CustomEndContent.id -> {
                    it.content
                }
                PrintFieldEnum.RXSHJ.id -> {
                    //销售合计：xx元
                    "销售合计：" + printEntity.rbbxshj
                }
                PrintFieldEnum.RTHHJ.id -> {
                    //退货合计：xx元
                    "退货合计：" + printEntity.rbbthhj
                }
                PrintFieldEnum.RHHHJ.id -> {
                    //换货合计：xx元
                    "换货合计：" + printEntity.rbbhhhj
                }
                PrintFieldEnum.RSKHJ.id -> {
                    //收款合计：xx元
                    "收款合计：" + printEntity.rbbskhj
                }
                PrintFieldEnum.RFKHJ.id -> {
                    //付款合计：xx元
                    "付款合计：" + printEntity.rbbfkhj
                }
                PrintFieldEnum.RYISHJ.id -> {
                    //应收合计：xx元
                    "应收合计：" + printEntity.rbbyishj
                }
                PrintFieldEnum.RYUSHJ.id -> {
                    //预收合计：xx元
                    "预收合计：" + printEntity.rbbyushj
                }
                PrintFieldEnum.RYHHJ.id -> {
                    //优惠合计：xx元
                    "优惠合计：" + printEntity.rbbyhhj
                }
                PrintFieldEnum.CXHJXL.id -> {
                    //合计销量：xx元
                    "合计销量：" + printEntity.AllSaleQty
                }
                PrintFieldEnum.CXHJZMKC.id -> {
                    //合计账面库存：xx元
                    "合计账面库存：" + printEntity.AllStockQty
                }
                else -> {
                    ""
                }
            }
            if (content.isNotEmpty()) {
                contentList.add(TextSignleLinePrintPreviewEntity(content))
            }
        }

        return contentList
    }

    /**
     * 打印预览项
     */
    interface PrintAndPreviewEntity : Parcelable

    /**
     * Marks the start of a product, account or report block and carries no data. It writes a
     * single 1, and createFromParcel gives a new item for any non-zero value and null for 0.
     */
    class WrapPrintPreviewEntity() : PrintAndPreviewEntity {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<WrapPrintPreviewEntity> {

            override fun createFromParcel(parcel: Parcel) =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    WrapPrintPreviewEntity()
                }

            override fun newArray(size: Int): Array<WrapPrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One full-line text entry, used for header and footer lines.
     */
    class TextSignleLinePrintPreviewEntity(val text: String) : PrintAndPreviewEntity {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<TextSignleLinePrintPreviewEntity> {
            /**
             * readString is followed by !!, so reading throws if a null string was written.
             */
            override fun createFromParcel(parcel: Parcel) =
                TextSignleLinePrintPreviewEntity(
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<TextSignleLinePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * One printed row of positioned cells, as produced by layoutColumns.
     */
    class TextTablePrintPreviewEntity(val textPreviewList: List<TextAndPositionPreviewEntity>) :
        PrintAndPreviewEntity {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The count is written first, then each cell inline through its own writeToParcel, so
            // the reader can pull exactly that many cells in the same order.
            parcel.writeInt(textPreviewList.size)
            textPreviewList.forEach { it.writeToParcel(parcel, 0) }
        }

        companion object CREATOR : Parcelable.Creator<TextTablePrintPreviewEntity> {
            override fun createFromParcel(parcel: Parcel): TextTablePrintPreviewEntity {
                var tempCount = parcel.readInt()
                val rows = ArrayList<TextAndPositionPreviewEntity>(tempCount)
                // Counts down from the stored count and reads the cells back in the order they
                // were written.
                while (tempCount != 0) {
                    rows.add(TextAndPositionPreviewEntity.CREATOR.createFromParcel(parcel))
                    tempCount -= 1
                }

                return TextTablePrintPreviewEntity(rows)
            }

            override fun newArray(size: Int): Array<TextTablePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * itemDividingText is the repeated unit, and text is the full line built by buildDividerLine.
     */
    class DividerLinePrintPreviewEntity(
        val itemDividingText: String,
        val text: String
    ) : PrintAndPreviewEntity {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(itemDividingText)
            parcel.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<DividerLinePrintPreviewEntity> {
            override fun createFromParcel(parcel: Parcel) =
                DividerLinePrintPreviewEntity(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<DividerLinePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * position is the starting column in half-width units, a multiple of the column width computed
     * in layoutColumns.
     */
    class TextAndPositionPreviewEntity(val text: String, val position: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeInt(position)
        }

        companion object CREATOR : Parcelable.Creator<TextAndPositionPreviewEntity> {
            /**
             * Reads text first and then position, matching the write order in writeToParcel.
             */
            override fun createFromParcel(parcel: Parcel) =
                TextAndPositionPreviewEntity(
                    parcel.readString()!!,
                    parcel.readInt()
                )

            override fun newArray(size: Int): Array<TextAndPositionPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds an image reference and a position, which are written and read back in that order.
     */
    class ImagePrintPreviewEntity(private val url: String, private val position: Int) : PrintAndPreviewEntity {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeInt(position)
        }

        companion object CREATOR : Parcelable.Creator<ImagePrintPreviewEntity> {
            override fun createFromParcel(parcel: Parcel) =
                ImagePrintPreviewEntity(
                    parcel.readString()!!,
                    parcel.readInt()
                )

            override fun newArray(size: Int): Array<ImagePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
