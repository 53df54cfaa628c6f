/*
 * Holds one fixed table of detail-line print fields for each voucher type, and getInfo returns
 * that table. Each constant wraps a read-only list of three-string entries in a set order. The
 * three sale and buy tables have 17 entries and the two return tables have 13.
 * CPPFKBackDetailPrint has 4 entries about accounts instead of products.
 */
package com.ixlevel.checkin.utils.print

//明细打印字段，每项为 [显示名, 字段标识, 数据字段名]
enum class CPPEnumsDetail(private val info: List<List<String>>) {

    /**
     * This table's data names differ from SaleDetailPrint in several places: PTypeName, Uname and
     * Total1, BlockNo and ProDate, and the spec identifier ptypeid_standard. Code that matches
     * entries by string must use these exact spellings.
     */
    SaleDDDetailPrint(listOf(listOf("商品编号", "pusercode", "PUserCode"), listOf("商品全名", "pfullname", "PTypeName"),
            listOf("单位", "uname", "Uname"), listOf("数量", "qty", "Qty"), listOf("单价", "price", "Price")
            , listOf("金额", "total", "Total1"), listOf("折扣", "discount", "Discount"), listOf("折后单价", "discountprice", "DiscountPrice")
            , listOf("折后金额", "discounttotal", "DiscountTotal"), listOf("批号", "blockno", "BlockNo"), listOf("生产日期", "prodate", "ProDate")
            , listOf("有效期至", "usefulenddate", "UsefulEndDate"), listOf("单据备注", "vchmemo", "VchMemo"), listOf("规格", "ptypeid_standard", "Standard")
            , listOf("型号", "type", "Type"), listOf("条码", "ubarcode", "UBarCode"), listOf("辅助单位", "assistunitname", "AssistUnitName"))),
    /**
     * The discounted total is spelled DisCountTotal here and in BuyDetailPrint, but DiscountTotal
     * in the other tables. Batch and date data names use Blockno and Prodate.
     */
    SaleDetailPrint(listOf(listOf("商品编号", "pusercode", "PUserCode"), listOf("商品全名", "pfullname", "ProductName"),
            listOf("单位", "uname", "UnitName"), listOf("数量", "qty", "Qty"), listOf("单价", "price", "Price")
            , listOf("金额", "total", "Total"), listOf("折扣", "discount", "Discount"), listOf("折后单价", "discountprice", "DiscountPrice")
            , listOf("折后金额", "discounttotal", "DisCountTotal"), listOf("批号", "blockno", "Blockno"), listOf("生产日期", "prodate", "Prodate")
            , listOf("有效期至", "usefulenddate", "UsefulEndDate"), listOf("单据备注", "vchmemo", "VchMemo"), listOf("规格", "standard", "Standard")
            , listOf("型号", "type", "Type"), listOf("条码", "ubarcode", "UBarCode"), listOf("辅助单位", "assistunitname", "AssistUnitName"))),
    BuyDetailPrint(listOf(listOf("商品编号", "pusercode", "PUserCode"), listOf("商品全名", "pfullname", "ProductName"),
            listOf("单位", "uname", "UnitName"), listOf("数量", "qty", "Qty"), listOf("单价", "price", "Price")
            , listOf("金额", "total", "Total"), listOf("折扣", "discount", "Discount"), listOf("折后单价", "discountprice", "DiscountPrice")
            , listOf("折后金额", "discounttotal", "DisCountTotal"), listOf("批号", "blockno", "Blockno"), listOf("生产日期", "prodate", "Prodate")
            , listOf("有效期至", "usefulenddate", "UsefulEndDate"), listOf("单据备注", "vchmemo", "VchMemo"), listOf("规格", "standard", "Standard")
            , listOf("型号", "type", "Type"), listOf("条码", "ubarcode", "UBarCode"), listOf("辅助单位", "assistunitname", "AssistUnitName"))),
    /**
     * Account code, account name, amount and memo. The memo entry uses comment and Remarks, not
     * the vchmemo and VchMemo pair used by the product tables.
     */
    CPPFKBackDetailPrint(listOf(listOf("科目编号", "ausercode", "AUserCode"),
            listOf("科目全名", "afullname", "ATypeName"),
            listOf("金额", "total", "Total"), listOf("单据备注", "comment", "Remarks"))),
    /**
     * Same as BuyDetailPrint without the batch, production date, expiry and memo entries, which
     * leaves 13. SaleBackDetailPrint has the same shape.
     */
    BuyBackDetailPrint(listOf(listOf("商品编号", "pusercode", "PUserCode"), listOf("商品全名", "pfullname", "ProductName"),
            listOf("单位", "uname", "UnitName"), listOf("数量", "qty", "Qty"), listOf("单价", "price", "Price")
            , listOf("金额", "total", "Total"), listOf("折扣", "discount", "Discount"), listOf("折后单价", "discountprice", "DiscountPrice")
            , listOf("折后金额", "discounttotal", "DiscountTotal"), listOf("规格", "standard", "Standard")
            , listOf("型号", "type", "Type"), listOf("条码", "ubarcode", "UBarCode"), listOf("辅助单位", "assistunitname", "AssistUnitName"))),
    SaleBackDetailPrint(listOf(listOf("商品编号", "pusercode", "PUserCode"), listOf("商品全名", "pfullname", "ProductName"),
            listOf("单位", "uname", "UnitName"), listOf("数量", "qty", "Qty"), listOf("单价", "price", "Price")
            , listOf("金额", "total", "Total"), listOf("折扣", "discount", "Discount"), listOf("折后单价", "discountprice", "DiscountPrice")
            , listOf("折后金额", "discounttotal", "DiscountTotal"), listOf("规格", "standard", "Standard")
            , listOf("型号", "type", "Type"), listOf("条码", "ubarcode", "UBarCode"), listOf("辅助单位", "assistunitname", "AssistUnitName")))
    ;

    /**
     * Returns the same list held by the constant. It is built with listOf, so callers get a
     * read-only view.
     */
    fun getInfo(): List<List<String>> {
        return info
    }
}
