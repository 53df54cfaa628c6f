/*
 * Turns one bill (PrintEntity2) into an ordered, flat list of preview entities: a title block,
 * single-line header fields, a divider, a body table chosen by bill type (product lists, account
 * rows or daily-report rows), another divider, and footer summary lines. The print settings for
 * the bill type supply three field groups used by position: header, body columns and footer. All
 * table text passes through splitIntoColumns, which gives each cell an equal slot of the line and
 * wraps long cells onto extra lines. The product column title in the body settings is changed in
 * place before each product block, so each rename must come before the build that reads it. The
 * public width helpers map a paper-width key to a font size, a pixel width or a
 * characters-per-line count.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.hh.HHPrintEntity
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintFieldEnum
import com.ixlevel.checkin.entity.hh.PrintFieldEnum.*
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.entity.hh.PrintSettingInit
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.DividerLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.TextAndPositionPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextSignleLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextTablePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitleListPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitlePreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.WrapPrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.TextWrapper
import com.ixlevel.checkin.utils.ui.isPaymentType
import com.ixlevel.checkin.utils.ui.isStockBillType

/**
 * Holds no state of its own; every call reads the print settings again through PrintSettingInit.
 */
object PrintPreviewBuilder {
    /**
     * 构建打印预览数据
     * @param printEntity 打印数据；
     * @param lan 打印单据类型；
     * @param printerPaperWidth 打印纸张宽度；
     * @param dividerStr 打印分割线；
     * @param flag 商品行是否显示序号，如果有多个商品，每行前面显示序号;true显示，false不显示
     *
     */
    fun buildPrintPreview(
        printEntity: PrintEntity2,
        lan: Int,
        printerPaperWidth: PrintUtil.PrintPaperWidth,
        dividerStr: String,
        flag: Boolean
    ): List<PrintAndPreviewEntity> {

        // Groups are read by index, so the settings for lan must hold at least three groups: 0 for
        // header lines, 1 for body columns, 2 for footer lines.
        val ps = PrintSettingInit(lan).getTableSetting()
        val preview = mutableListOf<PrintAndPreviewEntity>().apply {
            // buildHeaderTitle returns null when the settings are empty or hold no CustomTitle
            // field; the empty string then stands in, so a title entity is always the first
            // element of the result.
            val title = buildHeaderTitle(printEntity, lan) ?: ""
            val list = listOf(TitlePreviewEntity(title, 1, 0))
            add(TitleListPreviewEntity(list))
        }
        // Each header field yields at most one line, in settings order. CustomTitle is not matched
        // here because it is consumed by buildHeaderTitle; it and any other unmatched id fall to
        // the else branch.
        ps[0].forEach {
            val contents = when (it.id) {
                CustomTitleContent.id -> it.content
                SaleDate.id -> "销售日期：${printEntity.Date}"
                SalePerson.id -> "业务员：" + printEntity.EName
                BillDate.id -> "单据日期：" + printEntity.Date
                Warehouse.id -> "仓库：" + printEntity.KName
                OutWarehouse.id -> "发货仓库：" + printEntity.KOutName
                InWarehouse.id -> "收货仓库：" + printEntity.KName
                ExOutWarehouse.id -> "换出仓库：" + printEntity.KOutName
                ExIneWarehouse.id -> "换入仓库：" + printEntity.KName
                OutboundWarehouse.id -> "出库仓库:" + printEntity.KOutName
                InboundWarehouse.id -> "入库仓库:" + printEntity.KName
                EType.id -> "经手人：" + printEntity.EName
                CustomerAddress.id -> "客户地址：" + printEntity.Address
                CustomerTel.id -> "客户联系人/电话：" + printEntity.PersonAndTel
                CustomerName.id -> "客户名称：" + printEntity.BName
                BillNum.id -> "单号：" + printEntity.Number
                Supplier.id -> "商品供应商：" + printEntity.Supply
                else -> ""
            }
            // Matched fields always carry a label prefix, so a line is added even when the bill
            // value is empty; only unmatched ids, or a CustomTitleContent with empty content, are
            // skipped.
            if (contents.isNotEmpty())
                preview.add(TextSignleLinePrintPreviewEntity(contents))
        }

        // Separates the header lines from the body table.
        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
        // The branches are tested in order, so a bill type that passes isStockBillType never
        // reaches the payment or daily-report branches. A type that matches none adds no body, and
        // the two dividers end up next to each other.
        when {
            lan.isStockBillType() -> {
                when (lan) {
                    // This type prints PList first and then PList2, each under its own name-column
                    // title; JHHHD below uses the same two lists in the opposite order.
                    VChType2.XSHHD.id -> {
                        // The rename changes the title on the field objects in ps[1].
                        // buildProductPreview copies titles into entities when it runs, so the
                        // block already built keeps its title after the next rename.
                        ps[1].renameProductColumn("换入商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
                        ps[1].renameProductColumn("换出商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList2,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                    }
                    VChType2.JHHHD.id -> {
                        ps[1].renameProductColumn("换出商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList2,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
                        ps[1].renameProductColumn("换入商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                    }
                    // Prints PList2 before PList, each under its own renamed name column, with a
                    // divider between the two blocks.
                    VChType2.CZD.id -> {
                        ps[1].renameProductColumn("出库商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList2,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
                        ps[1].renameProductColumn("入库商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                    }
                    // Both kit bill types share this layout: the PList block comes first, then the
                    // PList2 block.
                    VChType2.ZHTJXSD.id, VChType2.ZHTJXSDD.id -> {
                        ps[1].renameProductColumn("套件商品")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
                        ps[1].renameProductColumn("套件商品明细")
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList2,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                    }
                    else -> {
                        // Other stock types print a single PList block, and the name-column title
                        // is left as ps[1] currently holds it.
                        preview.addAll(
                            buildProductPreview(
                                printEntity.PList,
                                ps[1],
                                printerPaperWidth,
                                flag
                            )
                        )
                    }
                }
            }
            // Payment bills list account subjects using only the account fields of ps[1]; the
            // line-number flag does not apply here.
            lan.isPaymentType() -> {
                preview.addAll(
                    buildAccountPreview(
                        printEntity.AccountSubjects,
                        ps[1],
                        printerPaperWidth
                    )
                )
            }
            // The daily report uses only the four report fields of ps[1] and takes its rows from
            // rbbData.
            lan == VChType2.RBBID.id -> {
                preview.addAll(
                    buildDailyReportPreview(
                        printEntity.rbbData,
                        ps[1],
                        printerPaperWidth
                    )
                )
            }
        }
        // Separates the body from the footer lines.
        preview.add(buildDividerLine(dividerStr, printerPaperWidth))
        // Footer fields come out in settings order, one line each. Receive is the exception: it
        // can emit several lines.
        ps[2].forEach {
            val contents = when (it.id) {
                Qty.id -> "合计数量：" + printEntity.QtyTotal
                // Each string in RPAccounts is added straight to preview at this point in the
                // footer order. The branch then yields "", so the shared add below is skipped; a
                // null or empty list adds nothing.
                Receive.id -> {
                    if (!printEntity.RPAccounts.isNullOrEmpty()) {
                        printEntity.RPAccounts.forEach {
                            preview.add(TextSignleLinePrintPreviewEntity(it))
                        }
                    }
                    ""
                }
                Total.id -> "合计金额：" + printEntity.Total
                PreferentialAmount.id -> "优惠金额：" + printEntity.YH
                AfterAmount.id -> "优惠后金额：" + printEntity.YHTotal
                FJSM.id -> "附加说明：" + printEntity.Comment
                ZY.id -> "摘要：" + printEntity.Summary
                // Several footer fields read the same source value: this one and Qty both show
                // QtyTotal, HHCE shows Total, and the inbound/outbound quantity and amount fields
                // share inTotal, outTotal, InMoney and OutMoney with the exchange fields.
                HHJBSLC.id -> "换货基本数量差：" + printEntity.QtyTotal
                HRSL.id -> "换入数量：" + printEntity.inTotal
                HCSL.id -> "换出数量：" + printEntity.outTotal
                OutboundQuantity.id -> "出库数量：" + printEntity.outTotal
                InboundQuantity.id -> "入库数量：" + printEntity.inTotal
                HRJE.id -> "换入金额：" + printEntity.InMoney
                HCJE.id -> "换出金额：" + printEntity.OutMoney
                InboundAmount.id -> "入库金额：" + printEntity.InMoney
                OutboundAmount.id -> "出库金额：" + printEntity.OutMoney
                HHCE.id -> "换货差额：" + printEntity.Total
                BCYS.id -> "本次应收：" + printEntity.bc
                LJYS.id -> "累计应收：" + printEntity.lj
                YSYE.id -> "预收余额：" + printEntity.yj
                CustomEndContent.id -> it.content
                RXSHJ.id -> "销售合计：" + printEntity.rbbxshj
                RTHHJ.id -> "退货合计：" + printEntity.rbbthhj
                RHHHJ.id -> "换货合计：" + printEntity.rbbhhhj
                RSKHJ.id -> "收款合计：" + printEntity.rbbskhj
                RFKHJ.id -> "付款合计：" + printEntity.rbbfkhj
                RYISHJ.id -> "应收合计：" + printEntity.rbbyishj
                RYUSHJ.id -> "预收合计：" + printEntity.rbbyushj
                RYHHJ.id -> "优惠合计：" + printEntity.rbbyhhj
                CXHJXL.id -> "合计销量：" + printEntity.AllSaleQty
                CXHJZMKC.id -> "合计账面库存：" + printEntity.AllStockQty
                else -> ""
            }
            // Lines with content are added after any Receive lines that came earlier in the loop.
            if (contents.isNotEmpty()) preview.add(
                TextSignleLinePrintPreviewEntity(
                    contents
                )
            )
        }
        return preview
    }

    /**
     * 构建账户预览数据
     *
     * 此函数用于根据提供的账户数据、打印字段和纸张宽度，构建账户预览数据。
     * 它首先过滤账户字段，将这些字段转换为标题和表格行，然后将它们分割为适合纸张宽度的块，
     * 最后将这些块转换为打印和预览实体列表。
     *
     * @param accounts 账户列表，包含账户信息
     * @param printFields 打印字段列表，指定哪些字段需要显示在打印预览中
     * @param paperWidth 纸张宽度，用于分割和格式化打印内容
     * @return 打印和预览实体列表，包含账户预览的所有数据
     */
    private fun buildAccountPreview(
        accounts: List<PrintAccount>,
        printFields: List<HHPrintEntity>,
        paperWidth: PrintUtil.PrintPaperWidth
    ): List<PrintAndPreviewEntity> {
        val result = mutableListOf<PrintAndPreviewEntity>()
        // The filter keeps the settings order, so the header titles and each account's values line
        // up cell for cell, and both divide the line into the same number of slots.
        val filtered = filterAccountFields(printFields)
        val titleColumns =
            splitIntoColumns(paperWidth, getTitles(filtered))

        if (titleColumns.isNotEmpty()) {
            titleColumns.forEach { column ->
                result += TextTablePrintPreviewEntity(column)
            }
        }

        // A WrapPrintPreviewEntity is placed before each account's cells, so every account starts
        // a new block.
        accounts.forEach { account ->
            result += WrapPrintPreviewEntity()
            // The row holds one value per filtered field, in the same order as the titles.
            val rowValues = collectAccountValues(filtered, account)
            val rowColumns = splitIntoColumns(paperWidth, rowValues)
            if (rowColumns.isNotEmpty()) {
                rowColumns.forEach { column ->
                    result += TextTablePrintPreviewEntity(column)
                }
            }
        }

        return result
    }

    /**
     * 构建虚线预览
     *
     * 该函数用于生成一个虚线预览，其长度根据纸张宽度和字符宽度计算得出
     * 主要用于打印或查看时显示一条分隔线
     *
     * @param token 用于构成虚线的字符
     * @param paperWidth 纸张宽度，用于计算虚线的长度
     * @return 一个DividerLinePrintPreviewEntity对象，包含分隔字符和拼接后的分隔线
     */
    private fun buildDividerLine(
        token: String,
        paperWidth: PrintUtil.PrintPaperWidth
    ): PrintAndPreviewEntity {
        // The result of integer division is floored, so the line can fall short of the full width.
        // For example, 32 characters per line with a token of width 3 gives 10 copies, covering 30
        // characters.
        val tokenWidth = TextWrapper.measureWidth(token)
        val repeat = paperWidth.charsPerLine / tokenWidth
        val line = buildString {
            repeat(repeat) { append(token) }
        }
        // The entity keeps both the single token and the repeated line.
        return DividerLinePrintPreviewEntity(token, line)
    }

    /**
     * 构建商品打印预览
     *
     * 此方法用于根据商品列表、打印字段和纸张宽度生成商品打印预览
     * 它处理了打印预览中标题的生成、商品行的生成以及数据的列分割
     *
     * @param products 商品列表，包含需要打印的商品信息
     * @param printFields 打印字段列表，定义了预览中需要显示的字段
     * @param paperWidth 纸张宽度，用于分割和格式化打印内容
     * @param isPrintLineNumber 是否打印行号，如果为true，则每行前面显示序号
     * @return 返回一个打印和预览实体的列表，这些实体用于生成最终的打印预览
     */
    private fun buildProductPreview(
        products: List<PrintPType>,
        printFields: List<HHPrintEntity>,
        paperWidth: PrintUtil.PrintPaperWidth,
        isPrintLineNumber: Boolean
    ): List<PrintAndPreviewEntity> {
        val result = mutableListOf<PrintAndPreviewEntity>()
        // Fields are split into printed lines at the LineOne–LineFive markers. The same grouping
        // drives both the title lines and the value lines, so both use the same layout.
        val fieldGroups = groupByLineSeparators(printFields)
        // Titles are read from the fields at this moment, so they reflect the latest
        // renameProductColumn call.
        val titleGroups = getTitleGroups(fieldGroups)

        // Each group of titles can take several lines when a title is wider than its slot.
        titleGroups.forEach { column ->
            val rowColumns = splitIntoColumns(paperWidth, column)
            rowColumns.forEach { row ->
                result += TextTablePrintPreviewEntity(row)
            }
        }

        // Every product starts with a wrap entity. Numbering is 1-based and, when enabled, goes
        // only on the PName cell.
        products.forEachIndexed { index, product ->
            result.add(WrapPrintPreviewEntity())
            // A group's value row holds one cell for each field id matched in buildProductRows,
            // and slot width is recomputed from that count. It lines up with the title row only
            // when every field in the group is matched; a group with no matched field produces no
            // row at all.
            val rowValues = buildProductRows(
                product = product,
                fieldGroups = fieldGroups,
                orderIndex = if (isPrintLineNumber) index + 1 else null
            )
            rowValues.forEach { column ->
                splitIntoColumns(paperWidth, column).forEach { line ->
                    result += TextTablePrintPreviewEntity(line)
                }
            }
        }
        return result
    }

    /**
     * 构建日报预览
     *
     * 此方法用于根据提供的打印数据、打印字段和纸张宽度生成日报预览
     * 它首先过滤出相关的字段，生成标题列，然后将这些数据分割成适合纸张宽度的块，
     * 最后将这些块转换为用于预览或打印的数据实体列表
     *
     * @param report 日报数据列表
     * @param printFields 打印字段列表，指定哪些字段需要在预览中显示
     * @param paperWidth 用于分割打印内容的纸张宽度
     * @return 用于预览或打印的数据实体列表，每个实体表示日报的一个部分
     */
    private fun buildDailyReportPreview(
        report: List<PrintEntity2.PrintDailyReportData>,
        printFields: List<HHPrintEntity>,
        paperWidth: PrintUtil.PrintPaperWidth
    ): List<PrintAndPreviewEntity> {
        val result = mutableListOf<PrintAndPreviewEntity>()
        // Only RBBCName, RBBXS, RBBSK and RBBYS are kept, in settings order, so the titles and the
        // values of each report row keep the same positions.
        val filtered = filterReportFields(printFields)
        val titleColumns =
            splitIntoColumns(paperWidth, getReportTitles(filtered))

        if (titleColumns.isNotEmpty()) {
            titleColumns.forEach { column ->
                result += TextTablePrintPreviewEntity(column)
            }
        }

        // Each report entry begins with a wrap entity, and its values are split with the same slot
        // count as the titles.
        report.forEach { data ->
            result += WrapPrintPreviewEntity()
            val rowValues = collectReportValues(filtered, data)
            val rowColumns = splitIntoColumns(paperWidth, rowValues)
            if (rowColumns.isNotEmpty()) {
                rowColumns.forEach { column ->
                    result += TextTablePrintPreviewEntity(column)
                }
            }
        }

        return result
    }

    /**
     * 根据纸张宽度将文本分割成列。
     *
     * 本函数的主要作用是接收一组文本和纸张宽度的配置，
     * 然后将这些文本根据配置的宽度分割到指定的列中。如果文本过长，它将被截取并换行显示。
     *
     * @param paperWidth 纸张宽度的配置，每行字符数按文本数量平均分配为列宽。
     * @param content 需要被分割和显示的文本列表。
     * @return 返回一个二维列表，其中包含了分割后的文本实体，以适应指定的列宽。
     */
    private fun splitIntoColumns(
        paperWidth: PrintUtil.PrintPaperWidth,
        content: List<String>
    ): List<List<TextAndPositionPreviewEntity>> {
        // No cells means no lines, so callers add nothing for an empty field set.
        if (content.isEmpty()) {
            return emptyList()
        }
        val columns = mutableListOf<MutableList<TextAndPositionPreviewEntity>>()
        val countColums = content.size

        // Integer division gives each cell an equal slot, and any remainder is unused. For
        // example, 32 characters per line and 3 cells give slots of 10 characters at offsets 0, 10
        // and 20, leaving 2 characters unused.
        val colWidth = paperWidth.charsPerLine / countColums
        // Character offset of the current cell's slot. It is turned into a pixel x by multiplying
        // by pixelWidth / charsPerLine.
        var charPosition = 0
        //文本转实体
        content.forEach {
            val width = TextWrapper.measureWidth(it)
            // A cell that fits its slot is placed only on the first line; later lines leave its
            // slot empty.
            if (width <= colWidth) {
                // The first line is created lazily, so the result stays empty until a cell is
                // placed.
                if (columns.firstOrNull() == null) {
                    columns.add(mutableListOf())
                }
                columns.first().add(
                    TextAndPositionPreviewEntity(
                        it,
                        (charPosition * (paperWidth.pixelWidth / paperWidth.charsPerLine)).toInt(),
                        0,
                        width,
                        colWidth,
                    )
                )
            } else {
                TextWrapper.wrapText(it, colWidth).forEachIndexed { childIndex, value ->
                    if (columns.getOrNull(childIndex) == null) {
                        // Pieces come in index order and each one makes sure its own line exists,
                        // so when getOrNull is null the list size equals childIndex and the insert
                        // appends at the end.
                        columns.add(childIndex, mutableListOf())
                    }
                    // The measured width is taken from each piece, not from the whole cell; the
                    // slot width is passed alongside it.
                    val width = TextWrapper.measureWidth(value)
                    columns[childIndex].add(
                        TextAndPositionPreviewEntity(
                            value,
                            (charPosition * (paperWidth.pixelWidth / paperWidth.charsPerLine)).toInt(),
                            0,
                            width,
                            colWidth,
                        )
                    )
                }
            }

            // The offset moves by the slot width, not by the text width, so every cell starts at a
            // fixed slot whatever its length.
            charPosition += colWidth
        }
        return columns
    }

    /**
     * 收集与给定打印字段相关的账户值。
     *
     * @param printFields 打印字段列表，包含账户的一些重要信息字段。
     * @param account 账户对象，包含账户的各种详细信息。
     * @return 返回一个字符串列表，其中包含与打印字段相对应的账户信息。
     */
    private fun collectAccountValues(
        printFields: List<HHPrintEntity>,
        account: PrintAccount
    ): List<String> {
        // Values follow the order of printFields. The account total goes through the same
        // empty-text placeholder as the name and remarks.
        val result = mutableListOf<String>()
        printFields.forEach { field ->
            when (field.id) {
                PrintFieldEnum.PAccountName.id -> result.add(textOrNone(account.AFullName))
                PrintFieldEnum.PTotal.id -> result.add(textOrNone(account.Total))
                PrintFieldEnum.PRemark.id -> result.add(textOrNone(account.Remarks))
            }
        }
        return result
    }

    /**
     * 为给定文本返回一个默认值，如果文本为空
     * 这个函数确保当输入文本为空时，总是返回一个默认值（中文的“无”），以避免返回空字符串
     *
     * @param text 可能为空的字符串输入
     * @return 如果输入文本不为空，则返回输入文本；如果为空，则返回默认值"无"
     */
    private fun textOrNone(text: String?): String = if (text.isNullOrEmpty()) {
        "无"
    } else {
        text
    }

    /**
     * 过滤打印字段中与账户相关的字段
     *
     * 此函数用于过滤传入的打印字段列表，只保留与账户相关的字段如账户名称、总额和备注
     *
     * @param printFields 所有打印字段的列表，包括可能的非账户信息字段
     * @return 过滤后的打印字段列表，只包含与账户相关的字段
     */
    private fun filterAccountFields(printFields: List<HHPrintEntity>): List<HHPrintEntity> {
        // Keeps the settings order and any duplicate entries. PTotal here means the account total,
        // even though the same id is used for the product total in buildProductRows.
        val filtered = mutableListOf<HHPrintEntity>()
        printFields.forEach { field ->
            when (field.id) {
                PrintFieldEnum.PAccountName.id,
                PrintFieldEnum.PTotal.id,
                PrintFieldEnum.PRemark.id -> filtered.add(field)
            }
        }
        return filtered
    }

    /**
     * 从打印字段中提取标题列表
     *
     * 此函数用于从给定的打印字段列表中提取每个字段的标题，并将它们汇总成一个新的字符串列表
     *
     * @param printFields 待处理的打印字段列表，每个字段包含标题信息
     * @return 提取出的标题列表
     */
    private fun getTitles(printFields: List<HHPrintEntity>): List<String> {
        return printFields.map { it.title }
    }

    /**
     * 按行分割方法将打印字段分组。
     *
     * 该方法接收一个打印字段的列表作为输入，根据一系列特定的行分隔符将这些字段分组。
     * 行分隔符由打印字段的ID标识，如果ID匹配这五个特定的行分隔符之一，则当前组结束，
     * 并开始一个新的组。其余字段只保留类型为 0 或 1 的字段。
     *
     * @param printFields 一个包含打印字段的列表，每个打印字段都有一个ID。
     * @return 一个包含多个组的列表，每个组都是一个包含打印字段的列表。
     */
    private fun groupByLineSeparators(
        printFields: List<HHPrintEntity>
    ): List<List<HHPrintEntity>> {
        // An empty settings list gives no groups, so buildProductPreview emits only the wrap
        // entities for products.
        if (printFields.isEmpty()) {
            return emptyList()
        }
        val groups = mutableListOf<MutableList<HHPrintEntity>>()
        var current = mutableListOf<HHPrintEntity>()
        printFields.forEach { field ->
            when (field.id) {
                PrintFieldEnum.LineOne.id,
                PrintFieldEnum.LineTwo.id,
                PrintFieldEnum.LineThree.id,
                PrintFieldEnum.LineFour.id,
                PrintFieldEnum.LineFive.id -> {
                    // A separator only closes a non-empty group, so leading or back-to-back
                    // separators never create empty groups. For example, [PName, LineOne, LineTwo,
                    // PQty, PPrice] gives [[PName], [PQty, PPrice]].
                    if (current.isNotEmpty()) {
                        groups.add(current)
                        current = mutableListOf()
                    }
                }
                else -> {
                    // Fields of any other type are dropped without closing the current group.
                    if (field.type == 1 || field.type == 0)
                        current.add(field)
                }
            }
        }
        // Fields after the last separator form the final group.
        if (current.isNotEmpty()) {
            groups.add(current)
        }
        return groups
    }

    /**
     * 为分组的打印字段生成标题列表。
     *
     * 此函数的目的是将每个组的打印字段转换为仅包含字段标题的列表。
     *
     * @param fieldGroups 分组的打印字段列表。每个分组是一个打印字段的列表。
     * @return 为每个分组生成的标题列表。每个标题列表对应于一个分组的所有字段的标题。
     */
    private fun getTitleGroups(fieldGroups: List<List<HHPrintEntity>>): List<List<String>> {
        // The title strings are copied here, so a later rename of the field objects does not
        // change lists already built.
        return fieldGroups.map { group ->
            group.map { it.title }.toMutableList()
        }.toMutableList()
    }

    /**
     * 构建产品行数据
     *
     * 此函数根据给定的产品信息和字段组，生成一个二维列表，其中包含每行的数据
     * 每行的数据是根据产品在字段组中的顺序采集的
     *
     * @param product 产品对象，包含产品的详细信息
     * @param fieldGroups 字段组的列表，每个组包含要采集的字段信息
     * @param orderIndex 可选的序号，用于标识产品的顺序，可以为空
     * @return 返回一个二维字符串列表，每个内部列表代表一行数据
     */
    private fun buildProductRows(
        product: PrintPType,
        fieldGroups: List<List<HHPrintEntity>>,
        orderIndex: Int?
    ): List<List<String>> {
        // With no groups, a product contributes only its wrap entity.
        if (fieldGroups.isEmpty()) {
            return emptyList()
        }
        val rows = mutableListOf<MutableList<String>>()
        fieldGroups.forEach { group ->
            val line = mutableListOf<String>()
            group.forEach { field ->
                when (field.id) {
                    // With numbering on, the number is joined to the name, for example product 3
                    // gives "3、" followed by the name; an empty name still gets the number before
                    // the placeholder.
                    PrintFieldEnum.PName.id -> {
                        val name = textOrNone(product.PTypeName)
                        line.add(
                            if (orderIndex != null) {
                                "$orderIndex、$name"
                            } else {
                                name
                            }
                        )
                    }
                    PrintFieldEnum.PNum.id -> line.add(textOrNone(product.PUserCode))
                    PrintFieldEnum.PStandard.id -> line.add(textOrNone(product.Standard))
                    PrintFieldEnum.PArea.id -> line.add(textOrNone(product.Area))
                    PrintFieldEnum.Ptype.id -> line.add(textOrNone(product.Type))
                    // Quantity and unit name are joined into one cell before the empty check.
                    // CXXSSL below shows the quantity alone.
                    PrintFieldEnum.PQty.id -> line.add(textOrNone(product.Qty + product.Uname))
                    PrintFieldEnum.PPrice.id -> line.add(textOrNone(product.Price))
                    PrintFieldEnum.PDiscount.id -> line.add(textOrNone(product.Discount))
                    PrintFieldEnum.PTotal.id -> line.add(textOrNone(product.DiscountTotal))
                    PrintFieldEnum.PBarcode.id -> line.add(textOrNone(product.BarCode))
                    PrintFieldEnum.AidTotal.id -> line.add(textOrNone(product.AssistUnitName))
                    PrintFieldEnum.PRemark.id -> line.add(textOrNone(product.Remarks))
                    PrintFieldEnum.PJobNumber.id -> line.add(textOrNone(product.JobNumber))
                    PrintFieldEnum.CXXSSL.id -> line.add(textOrNone(product.Qty))
                    PrintFieldEnum.CXZMKC.id -> line.add(textOrNone(product.stockQty))
                    PrintFieldEnum.PUseFul.id -> line.add(textOrNone(product.UsefulLifeDay))
                }
            }
            // A group with no matched field ids adds no row, so later rows move up one position
            // relative to the title lines.
            if (line.isNotEmpty()) {
                rows.add(line)
            }
        }
        return rows
    }

    /**
     * 收集每日报告的值。
     *
     * 此函数根据提供的打印字段和每日报告数据，将报告中的相关信息收集到一个字符串列表中。
     * 通过比较打印字段的ID与预定义的ID，确定需要哪些信息，并将这些信息添加到输出列表中。
     *
     * @param printFields 打印字段列表，包含需要收集的字段信息。
     * @param data 每日报告数据，包含所有需要收集的具体值。
     * @return 返回一个字符串列表，包含根据打印字段选择的每日报告数据。
     */
    private fun collectReportValues(
        printFields: List<HHPrintEntity>,
        data: PrintEntity2.PrintDailyReportData
    ): List<String> {
        val result = mutableListOf<String>()
        printFields.forEach { field ->
            when (field.id) {
                // The customer name and code share one cell, shown as name(code). The other three
                // values are added as given, without the placeholder.
                PrintFieldEnum.RBBCName.id -> result.add(data.name + "(" + data.code + ")")
                PrintFieldEnum.RBBXS.id -> result.add(data.xs)
                PrintFieldEnum.RBBSK.id -> result.add(data.sk)
                PrintFieldEnum.RBBYS.id -> result.add(data.ys)
            }
        }
        return result
    }

    /**
     * 过滤打印字段列表，仅保留与报表相关的字段
     *
     * 此函数从给定的打印字段列表中筛选出日报相关的字段（RBBCName、RBBXS、RBBSK、RBBYS）
     *
     * @param printFields 待过滤的打印字段列表，包含可能与报表无关的字段
     * @return 过滤后的打印字段列表，仅包含与报表相关的字段
     */
    private fun filterReportFields(printFields: List<HHPrintEntity>): List<HHPrintEntity> {
        val filtered = mutableListOf<HHPrintEntity>()
        printFields.forEach { field ->
            when (field.id) {
                PrintFieldEnum.RBBCName.id,
                PrintFieldEnum.RBBXS.id,
                PrintFieldEnum.RBBSK.id,
                PrintFieldEnum.RBBYS.id -> filtered.add(field)
            }
        }
        return filtered
    }

    /**
     * 从打印字段中提取报告标题。
     *
     * 此函数用于从给定的打印字段列表中提取每个字段的标题，并将这些标题汇总成一个列表返回。
     *
     * @param printFields 打印字段的列表，每个字段包含一个标题。
     * @return 包含所有字段标题的列表。
     */
    private fun getReportTitles(printFields: List<HHPrintEntity>): List<String> {
        return printFields.map { it.title }
    }

    /**
     * 重命名产品列名称。
     *
     * 此扩展函数用于更改商品名称字段（PName）的标题，使其与当前单据类型相匹配。
     *
     * @param newTitle 新的产品列标题。
     */
    private fun List<HHPrintEntity>.renameProductColumn(newTitle: String) {
        // Every PName entry in the list is renamed. The field objects themselves change, so any
        // later reader of this list sees the new title.
        forEach { field ->
            if (field.id == PrintFieldEnum.PName.id) {
                field.title = newTitle
            }
        }
    }

    /**
     * 构建打印单据的标题。
     *
     * 如果单据设置中定义了自定义标题，则返回自定义标题内容与单据标题的拼接；
     * 否则返回 null。
     *
     * @param printEntity 打印单据的数据。
     * @param lan 打印单据类型。
     * @return 最终确定的打印单据标题。
     */
    fun buildHeaderTitle(
        printEntity: PrintEntity2,
        lan: Int
    ): String? {
        // Settings are read here on their own, separately from buildPrintPreview.
        val ps = PrintSettingInit(lan).getTableSetting()
        if (ps.isEmpty()) return null
        // The first CustomTitle field wins: its content is used as a prefix to the bill's title.
        // For example, content "A" and title "B" give "AB".
        ps[0].forEach {
            if (it.id == CustomTitle.id) {
                return it.content + printEntity.title
            }
        }
        return null
    }

    /**
     * 获取适合给定打印纸张宽度的字体大小。
     *
     * @param printerPoperWidth 表示打印纸张宽度的字符串。
     * @return 返回适合给定打印纸张宽度的字体大小。
     */
    fun getFontSizeForWidth(printerPoperWidth: String): Float {
        // Wider paper gets a smaller font size. Any unrecognised key falls back to 12f, the same
        // size as MM58.
        return when (printerPoperWidth) {
            PrintUtil.PrintPaperWidth.MM58.key -> 12f  // 58mm 打印纸
            PrintUtil.PrintPaperWidth.MM80.key -> 10f  // 80mm 打印纸
            PrintUtil.PrintPaperWidth.MM110.key -> 8f  // 110mm 打印纸
            else -> 12f  // 默认值
        }
    }

    /**
     * 获取基于打印纸宽度的像素宽度。
     *
     * @param printerPoperWidth 打印纸的宽度标识。这是一个字符串，需要与预定义的打印纸宽度键进行匹配。
     * @return 返回基于打印纸宽度的像素宽度。如果提供的宽度标识未匹配任何预定义的宽度，则返回默认宽度（58mm）。
     */
    fun getPaperWidthMm(printerPoperWidth: String): Int {
        // Returns the pixelWidth of the matching paper size, converted with toInt; unknown keys
        // use MM58.
        return when (printerPoperWidth) {
            PrintUtil.PrintPaperWidth.MM58.key -> PrintUtil.PrintPaperWidth.MM58.pixelWidth  // 58mm 打印纸
            PrintUtil.PrintPaperWidth.MM80.key -> PrintUtil.PrintPaperWidth.MM80.pixelWidth  // 80mm 打印纸
            PrintUtil.PrintPaperWidth.MM110.key -> PrintUtil.PrintPaperWidth.MM110.pixelWidth  // 110mm 打印纸
            else -> PrintUtil.PrintPaperWidth.MM58.pixelWidth  // 默认使用 58mm
        }.toInt()
    }

    /**
     * 获取每行最大字符数的方法。
     *
     * @param printerPoperWidth 打印纸宽度的字符串表示。
     * @return 每行最大字符数，取决于打印纸宽度。
     */
    fun getCharsPerLine(printerPoperWidth: String): Int {
        // Unknown keys fall back to the MM58 character count, which matches the fallbacks of the
        // two helpers above.
        return when (printerPoperWidth) {
            PrintUtil.PrintPaperWidth.MM58.key -> PrintUtil.PrintPaperWidth.MM58.charsPerLine  // 58mm 打印纸
            PrintUtil.PrintPaperWidth.MM80.key -> PrintUtil.PrintPaperWidth.MM80.charsPerLine  // 80mm 打印纸
            PrintUtil.PrintPaperWidth.MM110.key -> PrintUtil.PrintPaperWidth.MM110.charsPerLine  // 110mm 打印纸
            else -> PrintUtil.PrintPaperWidth.MM58.charsPerLine  // 默认使用58mm
        }
    }
}
