/*
 * Builds, stores and reads the print field layout for one document type at the current print size.
 * getSetting reads a stored list of HHPrintEntity from MMKV under a key made from the type and the
 * print size. When that list is empty, assemblyData builds a default: it picks a per-type array of
 * names and looks each one up in map, and the result is saved. getTableSetting filters getSetting
 * to visible entries and splits them by id into header, body and footer lists. saveSetting and
 * resetSetting write or clear that same key, so all public calls share one stored list.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.google.gson.reflect.TypeToken

/**
 * Each instance is bound to one vchType; the storage key, the company name and the default entries
 * in map are all fixed when it is built.
 */
class PrintSettingInit(private val vchType: Int) {

    /**
     * Type codes passed as the second argument of every map entry: tvType for ordinary fields,
     * etType for the custom title and the two custom-content entries, and titleType for section
     * and row headings.
     */
    private val tvType = 0
    private val titleType = 2
    private val etType = 1
    private val size: String = PrintUtil.getPrintSize()
    /**
     * The storage key is the text "VChType", then the type number, then the print size string. For
     * example, type 3 with size string S gives "VChType3" followed by S. It is computed once, so a
     * print size change made after construction is not seen by this instance, and each size keeps
     * its own stored layout.
     */
    private val key: String = ("VChType" + vchType) + PrintUtil.getPrintSize()

    /**
     * Read once at construction; it feeds the default text of the custom title entry in map.
     */
    private val companyName = CacheUtils.getCompanyName()

    /**
     * Returns the stored layout for this key. On the first call, or whenever the stored list is
     * empty, it builds the default and saves it. That happens even when called through
     * getTableSetting or resetSetting. An unlisted vchType makes assemblyData throw here.
     */
    fun getSetting(): List<HHPrintEntity> {

        // Gson needs the full generic type List<HHPrintEntity>, because the element type is erased
        // at runtime; the anonymous TypeToken subclass keeps it.
        val type = object : TypeToken<List<HHPrintEntity>>() {}.type
        val printList: List<HHPrintEntity> = MmkvUtils.getList(key, type)
        // An empty stored list is treated like no stored list, so saving an empty list brings the
        // defaults back on the next read.
        return if (printList.isEmpty()) {
            val defaultData = assemblyData()
            // Saving the defaults here makes later calls read them from storage instead of
            // assembling them again.
            saveSetting(defaultData)
            defaultData
        } else {
            printList
        }


    }

    /**
     * Returns exactly three lists in the order header, body, footer; any of them may be empty.
     * Only entries whose show flag is set are included. Each list keeps the stored order of its
     * entries, not their id order, so reordering the stored list changes the printed order within
     * a section.
     */
    fun getTableSetting(): List<List<HHPrintEntity>> {
        val topList = ArrayList<HHPrintEntity>()
        val centerList = ArrayList<HHPrintEntity>()
        val endList = ArrayList<HHPrintEntity>()
        // Hidden entries are dropped before the split, so a section can come back empty even
        // though its entries are stored.
        val printList = getSetting().filter {
            it.show
        }
        for (hhPrintEntity in printList) {
            when {
                // Anything with an id below the body heading's id counts as header. This relies on
                // PrintFieldEnum giving header fields smaller ids than TableContent.
                hhPrintEntity.id < PrintFieldEnum.TableContent.id -> {
                    topList.add(hhPrintEntity)
                }
                // The body runs from TableContent's id up to, but not including, TableEnd's id.
                // The body heading itself lands here when shown.
                hhPrintEntity.id >= PrintFieldEnum.TableContent.id && hhPrintEntity.id < PrintFieldEnum.TableEnd.id -> {
                    centerList.add(hhPrintEntity)
                }
                // Everything from TableEnd's id upward is footer, including the footer heading.
                // With TableContent below TableEnd, the three branches cover every id, so no entry
                // is lost.
                hhPrintEntity.id >= PrintFieldEnum.TableEnd.id -> {
                    endList.add(hhPrintEntity)
                }
            }
        }
        // Callers index the result by position: 0 is header, 1 is body, 2 is footer.
        return listOf(topList, centerList, endList)
    }

    /**
     * Catalogue of every known default entry, keyed by the names used in assemblyData's arrays. A
     * key is not always the printed label. The two custom-content keys share the label "自定义内容",
     * and the RBB and CX keys drop their prefix in the label while keeping distinct ids. The
     * trailing Boolean gives the default flag for each field. The custom title instead gets the
     * company name followed by the type name from VChType2.
     */
    val map = mapOf(
        "表头信息" to HHPrintEntity(
            PrintFieldEnum.TableStart.id, titleType, "表头信息"
        ),
        "自定义抬头" to HHPrintEntity(
            PrintFieldEnum.CustomTitle.id,
            etType,
            "自定义抬头",
            companyName + VChType2.getTypeNameById(vchType)
        ),
        "表头自定义内容" to HHPrintEntity(
            PrintFieldEnum.CustomTitleContent.id, etType, "自定义内容", false
        ),
        "单据编号" to HHPrintEntity(
            PrintFieldEnum.BillNum.id, tvType, "单据编号", true
        ),
        "商品供应商" to HHPrintEntity(
            PrintFieldEnum.Supplier.id, tvType, "商品供应商", false
        ),
        "客户名称" to HHPrintEntity(
            PrintFieldEnum.CustomerName.id, tvType, "客户名称", true
        ),
        "客户联系人/电话" to HHPrintEntity(
            PrintFieldEnum.CustomerTel.id, tvType, "客户联系人/电话", true
        ),
        "客户地址" to HHPrintEntity(
            PrintFieldEnum.CustomerAddress.id, tvType, "客户地址", true
        ),
        "经手人" to HHPrintEntity(
            PrintFieldEnum.EType.id, tvType, "经手人", true
        ),
        "仓库" to HHPrintEntity(
            PrintFieldEnum.Warehouse.id, tvType, "仓库", true
        ),
        "发货仓库" to HHPrintEntity(
            PrintFieldEnum.OutWarehouse.id, tvType, "发货仓库", true
        ),
        "收货仓库" to HHPrintEntity(
            PrintFieldEnum.InWarehouse.id, tvType, "收货仓库", true
        ),
        "换出仓库" to HHPrintEntity(
            PrintFieldEnum.ExOutWarehouse.id, tvType, "换出仓库", true
        ),
        "换入仓库" to HHPrintEntity(
            PrintFieldEnum.ExIneWarehouse.id, tvType, "换入仓库", true
        ),
        "出库仓库" to HHPrintEntity(
            PrintFieldEnum.OutboundWarehouse.id, tvType, "出库仓库", true
        ),
        "入库仓库" to HHPrintEntity(
            PrintFieldEnum.InboundWarehouse.id, tvType, "入库仓库", true
        ),
        "单据日期" to HHPrintEntity(
            PrintFieldEnum.BillDate.id, tvType, "单据日期", true
        ),
        "业务员" to HHPrintEntity(
            PrintFieldEnum.SalePerson.id, tvType, "业务员", true
        ),
        "销售日期" to HHPrintEntity(
            PrintFieldEnum.SaleDate.id, tvType, "销售日期", true
        ),
        "表体信息" to HHPrintEntity(
            PrintFieldEnum.TableContent.id, titleType, "表体信息"
        ),
        "第一行" to HHPrintEntity(
            PrintFieldEnum.LineOne.id, titleType, "第一行"
        ),
        "商品名称" to HHPrintEntity(
            PrintFieldEnum.PName.id, tvType, "商品名称", true
        ),
        "商品编号" to HHPrintEntity(
            PrintFieldEnum.PNum.id, tvType, "商品编号", true
        ),
        "第二行" to HHPrintEntity(
            PrintFieldEnum.LineTwo.id, titleType, "第二行"
        ),
        "规格" to HHPrintEntity(
            PrintFieldEnum.PStandard.id, tvType, "规格", false
        ),
        "产地" to HHPrintEntity(
            PrintFieldEnum.PArea.id, tvType, "产地", false
        ),
        "第三行" to HHPrintEntity(
            PrintFieldEnum.LineThree.id, titleType, "第三行"
        ),
        "型号" to HHPrintEntity(
            PrintFieldEnum.Ptype.id, tvType, "型号", false
        ),
        "条码" to HHPrintEntity(
            PrintFieldEnum.PBarcode.id, tvType, "条码", false
        ),
        "批号" to HHPrintEntity(
            PrintFieldEnum.PJobNumber.id, tvType, "批号", false
        ),
        "第四行" to HHPrintEntity(
            PrintFieldEnum.LineFour.id, titleType, "第四行"
        ),
        "数量" to HHPrintEntity(
            PrintFieldEnum.PQty.id, tvType, "数量", true
        ),
        "单价" to HHPrintEntity(
            PrintFieldEnum.PPrice.id, tvType, "单价", true
        ),
        "折扣" to HHPrintEntity(
            PrintFieldEnum.PDiscount.id, tvType, "折扣", false
        ),
        "金额" to HHPrintEntity(
            PrintFieldEnum.PTotal.id, tvType, "金额", true
        ),
        "第五行" to HHPrintEntity(
            PrintFieldEnum.LineFive.id, titleType, "第五行"
        ),
        "辅助数量" to HHPrintEntity(
            PrintFieldEnum.AidTotal.id, tvType, "辅助数量", false
        ),
        "备注" to HHPrintEntity(
            PrintFieldEnum.PRemark.id, tvType, "备注", true
        ),
        "有效期" to HHPrintEntity(
            PrintFieldEnum.PUseFul.id, tvType, "有效期", false
        ),
        "账户名称" to HHPrintEntity(
            PrintFieldEnum.PAccountName.id, tvType, "账户名称", true
        ),
        "表尾信息" to HHPrintEntity(
            PrintFieldEnum.TableEnd.id, titleType, "表尾信息"
        ),
        "合计数量" to HHPrintEntity(
            PrintFieldEnum.Qty.id, tvType, "合计数量", true
        ),
        "合计金额" to HHPrintEntity(
            PrintFieldEnum.Total.id, tvType, "合计金额", true
        ),
        "优惠金额" to HHPrintEntity(
            PrintFieldEnum.PreferentialAmount.id, tvType, "优惠金额", false
        ),
        "优惠后金额" to HHPrintEntity(
            PrintFieldEnum.AfterAmount.id, tvType, "优惠后金额", false
        ),
        "收付款信息" to HHPrintEntity(
            PrintFieldEnum.Receive.id, tvType, "收付款信息", false
        ),
        "本次应收" to HHPrintEntity(
            PrintFieldEnum.BCYS.id, tvType, "本次应收", false
        ),
        "累计应收" to HHPrintEntity(
            PrintFieldEnum.LJYS.id, tvType, "累计应收", false
        ),
        "预收余额" to HHPrintEntity(
            PrintFieldEnum.YSYE.id, tvType, "预收余额", false
        ),
        "附加说明" to HHPrintEntity(
            PrintFieldEnum.FJSM.id, tvType, "附加说明", true
        ),
        "摘要" to HHPrintEntity(
            PrintFieldEnum.ZY.id, tvType, "摘要", false
        ),
        "表尾自定义内容" to HHPrintEntity(
            PrintFieldEnum.CustomEndContent.id, etType, "自定义内容", false
        ),
        "空白" to HHPrintEntity(
            PrintFieldEnum.Blank.id, tvType, "空白", false
        ),
        "换货基本数量差" to HHPrintEntity(
            PrintFieldEnum.HHJBSLC.id, tvType, "换货基本数量差", true
        ),
        "换入数量" to HHPrintEntity(
            PrintFieldEnum.HRSL.id, tvType, "换入数量", false
        ),
        "换出数量" to HHPrintEntity(
            PrintFieldEnum.HCSL.id, tvType, "换出数量", false
        ),
        "出库数量" to HHPrintEntity(
            PrintFieldEnum.OutboundQuantity.id, tvType, "出库数量", true
        ),
        "入库数量" to HHPrintEntity(
            PrintFieldEnum.InboundQuantity.id, tvType, "入库数量", true
        ),
        "换入金额" to HHPrintEntity(
            PrintFieldEnum.HRJE.id, tvType, "换入金额", false
        ),
        "换出金额" to HHPrintEntity(
            PrintFieldEnum.HCJE.id, tvType, "换出金额", false
        ),
        "出库金额" to HHPrintEntity(
            PrintFieldEnum.OutboundAmount.id, tvType, "出库金额", true
        ),
        "入库金额" to HHPrintEntity(
            PrintFieldEnum.InboundAmount.id, tvType, "入库金额", true
        ),
        "换货差额" to HHPrintEntity(
            PrintFieldEnum.HHCE.id, tvType, "换货差额", true
        ),
        "RBB客户名称" to HHPrintEntity(
            PrintFieldEnum.RBBCName.id, tvType, "客户名称", true
        ),
        "RBB客户编号" to HHPrintEntity(
            PrintFieldEnum.RBBCCode.id, tvType, "客户编号", true
        ),
        "RBB销售" to HHPrintEntity(
            PrintFieldEnum.RBBXS.id, tvType, "销售", true
        ),
        "RBB收款" to HHPrintEntity(
            PrintFieldEnum.RBBSK.id, tvType, "收款", true
        ),
        "RBB应收" to HHPrintEntity(
            PrintFieldEnum.RBBYS.id, tvType, "应收", true
        ),
        "RBB销售合计" to HHPrintEntity(
            PrintFieldEnum.RXSHJ.id, tvType, "销售合计", true
        ),
        "RBB退货合计" to HHPrintEntity(
            PrintFieldEnum.RTHHJ.id, tvType, "退货合计", false
        ),
        "RBB换货合计" to HHPrintEntity(
            PrintFieldEnum.RHHHJ.id, tvType, "换货合计", false
        ),
        "RBB收款合计" to HHPrintEntity(
            PrintFieldEnum.RSKHJ.id, tvType, "收款合计", true
        ),
        "RBB应收合计" to HHPrintEntity(
            PrintFieldEnum.RYISHJ.id, tvType, "应收合计", true
        ),
        "RBB预收合计" to HHPrintEntity(
            PrintFieldEnum.RYUSHJ.id, tvType, "预收合计", false
        ),
        "RBB优惠合计" to HHPrintEntity(
            PrintFieldEnum.RYHHJ.id, tvType, "优惠合计", false
        ),
        "RBB付款合计" to HHPrintEntity(
            PrintFieldEnum.RFKHJ.id, tvType, "付款合计", false
        ),
        "CX销售数量" to HHPrintEntity(
            PrintFieldEnum.CXXSSL.id, tvType, "销售数量", true
        ),
        "CX账面库存" to HHPrintEntity(
            PrintFieldEnum.CXZMKC.id, tvType, "账面库存", true
        ),
        "CX合计销量" to HHPrintEntity(
            PrintFieldEnum.CXHJXL.id, tvType, "合计销量", true
        ),
        "CX合计账面库存" to HHPrintEntity(
            PrintFieldEnum.CXHJZMKC.id, tvType, "合计账面库存", true
        ),
    )


    /**
     * 组装数据
     */
    private fun assemblyData(): MutableList<HHPrintEntity> {
        // Collects the looked-up entries in the order of the chosen name array, and that order
        // becomes the stored order.
        val printData = ArrayList<HHPrintEntity>()
        // Every array follows the same shape: the "表头信息" header heading and its fields, the "表体信息"
        // body heading with row headings "第一行" onward, then the "表尾信息" footer heading ending in
        // "表尾自定义内容" and "空白". Names absent from a type's array never appear in that type's default
        // layout.
        val printList = when (vchType) {
            // The fullest product layout. Its header includes "商品供应商", its fifth row holds "辅助数量"
            // and "备注", and its footer carries totals, discount amounts and the receipt block from
            // "收付款信息" to "预收余额".
            VChType2.XSD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "商品供应商",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "辅助数量",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "优惠金额",
                "优惠后金额",
                "收付款信息",
                "本次应收",
                "累计应收",
                "预收余额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Same as the XSD list but without "商品供应商" in the header and without "辅助数量" in the
            // fifth row.
            VChType2.JHD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "优惠金额",
                "优惠后金额",
                "收付款信息",
                "本次应收",
                "累计应收",
                "预收余额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Same header and body as the XSD list, but the footer keeps only the two totals,
            // "附加说明", "摘要" and the closing entries, with no discount or receipt fields.
            VChType2.XSDD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "商品供应商",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "辅助数量",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )

            // The XSDD list without "辅助数量", so the fifth row holds only "备注".
            VChType2.JHDD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "商品供应商",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // One list shared by two types: the XSD header and body without "辅助数量", and a footer
            // with totals and both discount amounts but no receipt block.
            VChType2.XSTH.id, VChType2.JHTD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "商品供应商",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "优惠金额",
                "优惠后金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Shared by two types. The header names "发货仓库" and "收货仓库" instead of customer fields
            // and a single warehouse. The fourth row has no "折扣", and the footer keeps only "合计数量"
            // among the totals.
            VChType2.TJDB.id, VChType2.BJDB.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "发货仓库",
                "收货仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Shared by two types. It keeps the customer fields but drops "商品供应商" and "折扣", and
            // the footer totals both quantity and amount.
            VChType2.QTRKD.id, VChType2.QTCKD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Shared by two types. Like the QTRKD list, but with no customer fields in the header.
            VChType2.BSD.id, VChType2.BYD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",

                )
            // The shortest product layout. The third row has no "条码", the fourth row holds only
            // "数量", and there is no fifth row. The footer is "合计数量" followed only by the closing
            // entries.
            VChType2.PDD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "批号",
                "第四行",
                "数量",
                "表尾信息",
                "合计数量",
                "表尾自定义内容",
                "空白",
            )
            // Exchange layout listing the inbound side before the outbound side for the
            // warehouses, quantities and amounts. Its footer has no "合计数量" or "合计金额"; the exchange
            // difference fields and discount amounts take their place.
            VChType2.XSHHD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "换入仓库",
                "换出仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "换货基本数量差",
                "换入数量",
                "换出数量",
                "换货差额",
                "优惠金额",
                "优惠后金额",
                "换入金额",
                "换出金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // The same entries as the XSHHD list, but with each outbound entry before its inbound
            // counterpart.
            VChType2.JHHHD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "换出仓库",
                "换入仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "换货基本数量差",
                "换出数量",
                "换入数量",
                "换货差额",
                "优惠金额",
                "优惠后金额",
                "换出金额",
                "换入金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Header with "出库仓库" and "入库仓库". The fifth row adds "有效期" after "备注". The footer gives
            // separate outbound and inbound quantity and amount totals.
            VChType2.CZD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "出库仓库",
                "入库仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "金额",
                "第五行",
                "备注",
                "有效期",
                "表尾信息",
                "出库数量",
                "入库数量",
                "出库金额",
                "入库金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )

            // Customer header without "商品供应商", a full body whose fifth row holds only "备注", and a
            // footer with quantity and amount totals only.
            VChType2.ZHTJXSDD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Identical to the ZHTJXSDD list; changing one does not change the other.
            VChType2.ZHTJXSD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "仓库",
                "单据日期",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "产地",
                "第三行",
                "型号",
                "条码",
                "批号",
                "第四行",
                "数量",
                "单价",
                "折扣",
                "金额",
                "第五行",
                "备注",
                "表尾信息",
                "合计数量",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Shared by two types. There are no product rows: the single "第一行" row holds "账户名称",
            // "金额" and "备注". The footer offers the two discount amounts rather than "合计金额".
            VChType2.SKD.id, VChType2.FKD.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "单据日期",
                "表体信息",
                "第一行",
                "账户名称",
                "金额",
                "备注",
                "表尾信息",
                "优惠金额",
                "优惠后金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Same as the SKD list except that the footer shows "合计金额" instead of the discount
            // amounts.
            VChType2.YBFY.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "客户名称",
                "客户联系人/电话",
                "客户地址",
                "经手人",
                "单据日期",
                "表体信息",
                "第一行",
                "账户名称",
                "金额",
                "备注",
                "表尾信息",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Like the YBFY list but with no customer fields in the header.
            VChType2.XJFY.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "单据日期",
                "表体信息",
                "第一行",
                "账户名称",
                "金额",
                "备注",
                "表尾信息",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // Identical to the XJFY list.
            VChType2.TXCXZZ.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "单据编号",
                "经手人",
                "单据日期",
                "表体信息",
                "第一行",
                "账户名称",
                "金额",
                "备注",
                "表尾信息",
                "合计金额",
                "附加说明",
                "摘要",
                "表尾自定义内容",
                "空白",
            )
            // The header has "业务员" and "销售日期" but no bill number or date. Body entries follow
            // "表体信息" directly with no row headings, and the footer is the RBB totals plus the
            // closing entries, without "附加说明" or "摘要".
            VChType2.RBBID.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "业务员",
                "销售日期",
                "表体信息",
                "RBB客户名称",
                "RBB销售",
                "RBB收款",
                "RBB应收",
                "表尾信息",
                "RBB销售合计",
                "RBB退货合计",
                "RBB换货合计",
                "RBB收款合计",
                "RBB应收合计",
                "RBB预收合计",
                "RBB优惠合计",
                "RBB付款合计",
                "表尾自定义内容",
                "空白",
            )
            // The header adds "仓库" after "销售日期". The second row pairs "规格" with "型号", and the
            // third row holds the CX sales and stock quantities. The footer gives their two
            // totals.
            VChType2.CXID.id -> arrayOf(
                "表头信息",
                "自定义抬头",
                "表头自定义内容",
                "业务员",
                "销售日期",
                "仓库",
                "表体信息",
                "第一行",
                "商品名称",
                "商品编号",
                "第二行",
                "规格",
                "型号",
                "第三行",
                "CX销售数量",
                "CX账面库存",
                "表尾信息",
                "CX合计销量",
                "CX合计账面库存",
                "表尾自定义内容",
                "空白",
            )
            else -> {
                // No key in map matches this one entry, so for any type not listed above the
                // lookup below throws, and getSetting propagates the exception.
                arrayOf("")
            }

        }
        //开始组装数据
        printList.forEach {
            // Every name must be a key of map, or assembly fails with IllegalStateException
            // carrying that name. The added objects are the map's own instances, not copies.
            printData.add(map[it] ?: throw IllegalStateException(it))
        }
        // Returned as a new list on each call, though its elements are shared with map.
        return printData
    }


    /**
     * Replaces whatever is stored under this instance's key with the whole list. The list passed
     * in becomes what getSetting and getTableSetting return afterwards, in that order.
     */
    fun saveSetting(list: List<HHPrintEntity>) {
        MmkvUtils.putObject(key, list)
    }

    /**
     * Clears the stored layout, then calls getSetting, which finds nothing stored, rebuilds the
     * type's default, saves it and returns it.
     */
    fun resetSetting(): List<HHPrintEntity> {
        // The removal must come first; otherwise getSetting would just return the old stored list.
        MmkvUtils.remove(key)
        return getSetting()
    }

}
