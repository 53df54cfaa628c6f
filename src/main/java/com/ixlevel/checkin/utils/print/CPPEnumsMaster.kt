/*
 * Each constant holds an ordered list of pairs for the header section of one kind of document. The
 * first element of each pair is a Chinese caption and the second is a key in identifier style. The
 * same caption can map to different keys in different constants. For example, "录单日期" maps to
 * "Date" in SaleDDMasterPrint and CPPFKOrderMaster but to "OrderDate" in the other four. The pairs
 * keep the order written in listOf, so anything that walks the list sees them in that order.
 */
package com.ixlevel.checkin.utils.print

/**
 * info is private, so the only way to read a constant's pairs is through getInfo.
 */
enum class CPPEnumsMaster(private val info: List<Pair<String, String>>) {
    SaleDDMasterPrint(
        listOf(
            Pair("录单日期", "Date"),
            Pair("单据编号", "Number"),
            Pair("购买单位", "BName"),
            Pair("经手人", "EName"),
            Pair("发货仓库", "KName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("优惠金额", "YouHui"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "Address"),
            Pair("联系人一", "Person")
        )
    ),

    // 销售单据
    SaleOrderMasterPrint(
        listOf(
            Pair("录单日期", "OrderDate"),
            Pair("单据编号", "Number"),
            Pair("购买单位", "StoreName"),
            Pair("经手人", "ETypeName"),
            Pair("发货仓库", "KTypeName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("优惠金额", "YouHui"),
            Pair("优惠后金额", "YouHuiHou"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "StoreAddress"),
            Pair("联系人一", "Person"),
            Pair("本次应收", "BCYSYF"),
            Pair("累计应收", "ArTotal"),
            Pair("预收余额", "YRTotal"),
        )
    ),

    // 采购单据
    BuyOrderMasterPrint(
        listOf(
            Pair("录单日期", "OrderDate"),
            Pair("单据编号", "Number"),
            Pair("供货单位", "StoreName"),
            Pair("经手人", "ETypeName"),
            Pair("收货仓库", "KTypeName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("制单日期", "CreateDate"),
            Pair("优惠金额", "YouHui"),
            Pair("优惠后金额", "YouHuiHou"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "StoreAddress"),
            Pair("本次应付", "BCYSYF"),
            Pair("累计应付", "ApTotal"),
            Pair("预付余额", "YPTotal"),
        )
    ),

    //付款单
    CPPFKOrderMaster(
        listOf(
            Pair("录单日期", "Date"),
            Pair("单据编号", "Number"),
            Pair("收款单位", "StoreName"),
            Pair("经手人", "ETypeName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "Address"),
            Pair("联系人一", "Person"),
            Pair("银行", "BankAndAcount"),
            Pair("银行账号", "BankAccounts"),
        )
    ),

    //采购退货单
    BuyBackOrderMaster(
        listOf(
            Pair("录单日期", "OrderDate"),
            Pair("单据编号", "Number"),
            Pair("收货单位", "StoreName"),
            Pair("经手人", "ETypeName"),
            Pair("发货仓库", "KTypeName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("优惠金额", "YouHui"),
            Pair("优惠后金额", "YouHuiHou"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "StoreAddress"),
            Pair("联系人一", "Person"),
        )
    ),

    //销售退货单
    SaleBackOrderMaster(
        listOf(

            Pair("录单日期", "OrderDate"),
            Pair("单据编号", "Number"),
            Pair("退货单位", "StoreName"),
            Pair("经手人", "ETypeName"),
            Pair("收货仓库", "KTypeName"),
            Pair("制单人", "InputName"),
            Pair("摘要", "Summary"),
            Pair("附加说明", "Comment"),
            Pair("优惠金额", "YouHui"),
            Pair("优惠后金额", "YouHuiHou"),
            Pair("电话", "TelAndAddress"),
            Pair("地址", "StoreAddress"),
            Pair("联系人一", "Person"),
        )
    ),


        /**
         * This semicolon closes the list of constants. Kotlin requires it because a member
         * function follows. The trailing comma after the last constant is allowed.
         */
        ;

    /**
     * Returns the list held by the constant, not a copy. Its declared type is the read-only List,
     * so callers cannot add or remove pairs through it.
     */
    fun getInfo() = info
}
