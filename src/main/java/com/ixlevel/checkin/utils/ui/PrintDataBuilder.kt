/*
 * Turns queried document responses and product records into the printable models consumed by the
 * printing layer. buildPrintEntity checks the runtime type of a response and hands it, with a
 * fresh PrintEntity2, to exactly one fill function, which copies header fields, formats totals and
 * converts detail rows. The three toPrintPTypes variants share one row layout, so a column change
 * usually has to be made in all of them. buildLabelPrintPTypes is a separate path that flattens
 * products into one label row per unit. Text normalisation and number formatting are delegated to
 * helpers such as nullToEmpty, emptyToNone, formatTotal and keep4DecimalString.
 */
@file:JvmName("PrintDataBuilder")

package com.ixlevel.checkin.utils.ui

import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.DDDetailedEntityRv
import com.ixlevel.checkin.entity.hh.LabelPrintPType
import com.ixlevel.checkin.entity.hh.PInfo
import com.ixlevel.checkin.entity.hh.PList
import com.ixlevel.checkin.entity.hh.PrintAccount
import com.ixlevel.checkin.entity.hh.PrintEntity2
import com.ixlevel.checkin.entity.hh.PrintPType
import com.ixlevel.checkin.entity.hh.SalesOrderDetail
import com.ixlevel.checkin.utils.DateUtils
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.vo.`in`.CarSaleRv
import com.ixlevel.checkin.vo.`in`.ExchangeDetailRv
import com.ixlevel.checkin.vo.`in`.GeneralExpenseDetailRV
import com.ixlevel.checkin.vo.`in`.OperatorDailyReportRv
import com.ixlevel.checkin.vo.`in`.PDIndex
import com.ixlevel.checkin.vo.`in`.SFDetialRv
import com.ixlevel.checkin.vo.`in`.SameAllocationRv

/**
 * Joins two optional strings with a slash only when both are non-empty after null normalisation,
 * so no dangling separator appears; for example "A" and "B" give "A/B", while "A" and null give
 * "A".
 */
fun joinWithSlash(left: String?, right: String?): String {
    val first = nullToEmpty(left)
    val second = nullToEmpty(right)
    val separator = if (first.isNotEmpty() && second.isNotEmpty()) "/" else ""
    return "$first$separator$second"
}

/**
 * Convert PList list to PrintPType list for printing.
 */
fun toPrintPTypes(details: List<PList>, priceCheckAuth: Int): MutableList<PrintPType> {
    // Each call returns a new list, so callers may add to or replace the result without affecting
    // the input.
    val result = mutableListOf<PrintPType>()
    if (details.isEmpty()) return result

    details.forEach { detail ->
        val ptype = PrintPType()
        ptype.PTypeName = emptyToNone(detail.ProductName)
        ptype.PUserCode = emptyToNone(detail.PUserCode)
        ptype.Standard = emptyToNone(detail.Standard)
        ptype.Type = emptyToNone(detail.Type)
        ptype.Area = emptyToNone(detail.Area)
        ptype.Qty = keep4DecimalString(detail.Qty)
        ptype.Uname = detail.UnitName
        // Price is formatted under the caller's priceCheckAuth first and is only overwritten on
        // the next lines for PStatus 1 rows.
        ptype.Price = formatPrice(detail.Price, priceCheckAuth)
        ptype.PStatus = detail.PStatus
        // For PStatus 1 the price is re-formatted from 0.0 under the same authorisation, and the
        // discount total below is replaced by the fixed label 赠品 instead of an amount.
        if (ptype.PStatus == 1) ptype.Price = formatPrice(0.0, priceCheckAuth)
        ptype.DiscountTotal = if (ptype.PStatus == 1) "赠品" else formatTotal(detail.DisCountTotal, priceCheckAuth)
        // The discount scale is read from MMKV storage under the key DitDiscount once per row, so
        // a changed setting affects rows converted afterwards.
        ptype.Discount = NumberFormatUtils.formatScale(detail.Discount, MmkvUtils.getInt("DitDiscount"))
        ptype.JobNumber = emptyToNone(detail.JobNumber)
        ptype.BarCode = emptyToNone(detail.UBarCode)
        ptype.Remarks = emptyToNone(detail.VchMemo)
        ptype.DiscountPrice = formatTotal(detail.DiscountPrice, priceCheckAuth)
        // Unlike the other two row converters, this one copies the warehouse name and sets neither
        // AssistUnitName nor RecPrice.
        ptype.KTypeName = detail.KTypeName ?: ""
        ptype.UsefulLifeDay = detail.UsefulLifeDay.toString()
        result.add(ptype)
    }
    return result
}

/**
 * Convert PInfo list to PrintPType list for printing.
 */
fun toPrintPTypesFromInfo(infoList: List<PInfo>?, priceCheckAuth: Int): MutableList<PrintPType> {
    val result = mutableListOf<PrintPType>()
    // Accepts null as well as empty input; both yield an empty list.
    if (infoList.isNullOrEmpty()) return result

    infoList.forEach { info ->
        val ptype = PrintPType()
        ptype.PTypeName = emptyToNone(info.PTypeName)
        ptype.PUserCode = emptyToNone(info.PUserCode)
        ptype.Standard = emptyToNone(info.Standard)
        ptype.Type = emptyToNone(info.Type)
        ptype.Area = emptyToNone(info.Area)
        ptype.Qty = keep4DecimalString(info.Qty)
        ptype.Uname = info.Uname
        ptype.Price = formatPrice(info.Price, priceCheckAuth)
        ptype.PStatus = info.PStatus
        if (ptype.PStatus == 1) ptype.Price = formatPrice(0.0, priceCheckAuth)
        ptype.DiscountTotal = if (ptype.PStatus == 1) "赠品" else formatTotal(info.DiscountTotal, priceCheckAuth)
        ptype.Discount = NumberFormatUtils.formatScale(info.Discount, MmkvUtils.getInt("DitDiscount"))
        // The batch number of PInfo is printed in the JobNumber column, which the other converters
        // fill from their own JobNumber field.
        ptype.JobNumber = emptyToNone(info.BlockNo)
        ptype.BarCode = emptyToNone(info.UBarCode)
        ptype.AssistUnitName = emptyToNone(info.AssistUnitName)
        ptype.Remarks = emptyToNone(info.VchMemo)
        ptype.DiscountPrice = formatTotal(info.DiscountPrice, priceCheckAuth)
        // RecPrice is formatted with a fixed authorisation value of 1, so it does not depend on
        // the caller's priceCheckAuth.
        ptype.RecPrice = formatPrice(info.RecPrice, 1)
        ptype.UsefulLifeDay = info.UsefulLifeDay.toString()
        result.add(ptype)
    }
    return result
}

/**
 * Convert SalesOrderDetail list to PrintPType list for printing.
 */
fun toPrintPTypesFromSalesOrder(details: List<SalesOrderDetail>?, priceCheckAuth: Int): MutableList<PrintPType> {
    val result = mutableListOf<PrintPType>()
    // Same mapping as toPrintPTypesFromInfo except that JobNumber comes from the detail's own
    // JobNumber; null or empty input gives an empty list.
    if (details.isNullOrEmpty()) return result

    details.forEach { detail ->
        val ptype = PrintPType()
        ptype.PTypeName = emptyToNone(detail.ProductName)
        ptype.PUserCode = emptyToNone(detail.PUserCode)
        ptype.Standard = emptyToNone(detail.Standard)
        ptype.Type = emptyToNone(detail.Type)
        ptype.Area = emptyToNone(detail.Area)
        ptype.Qty = keep4DecimalString(detail.Qty)
        ptype.Uname = detail.UnitName
        ptype.Price = formatPrice(detail.Price, priceCheckAuth)
        ptype.PStatus = detail.PStatus
        if (ptype.PStatus == 1) ptype.Price = formatPrice(0.0, priceCheckAuth)
        ptype.DiscountTotal = if (ptype.PStatus == 1) "赠品" else formatTotal(detail.DisCountTotal, priceCheckAuth)
        ptype.Discount = NumberFormatUtils.formatScale(detail.Discount, MmkvUtils.getInt("DitDiscount"))
        ptype.JobNumber = emptyToNone(detail.JobNumber)
        ptype.BarCode = emptyToNone(detail.UBarCode)
        ptype.Remarks = emptyToNone(detail.VchMemo)
        ptype.AssistUnitName = emptyToNone(detail.AssistUnitName)
        ptype.DiscountPrice = formatTotal(detail.DiscountPrice, priceCheckAuth)
        // As in toPrintPTypesFromInfo, RecPrice uses the fixed authorisation value 1 rather than
        // priceCheckAuth.
        ptype.RecPrice = formatPrice(detail.RecPrice, 1)
        ptype.UsefulLifeDay = detail.UsefulLifeDay.toString()
        result.add(ptype)
    }
    return result
}

/**
 * Convert PType + PTypeUnit hierarchy to flat LabelPrintPType for label printing.
 */
fun buildLabelPrintPTypes(ptypeList: List<PType>): MutableList<LabelPrintPType> {
    // Produces one label row for every unit of every product, so a product with three units yields
    // three rows that share name, ID and user code.
    val printList = mutableListOf<LabelPrintPType>()
    ptypeList.forEach { ptype ->
        ptype.PTypeUnitList.forEach { unit ->
            val labelPType = LabelPrintPType()
            labelPType.PTypeName = ptype.PFullName
            labelPType.PTypeID = ptype.PTypeID
            labelPType.Uname = unit.Unit1
            labelPType.PUserCode = ptype.PUserCode
            labelPType.BarCode = unit.BarCode
            labelPType.URate = unit.URate
            labelPType.OrdID = unit.OrdID

            // 价格
            var lsj = ""
            // Each price slot stays an empty string unless a price entry for this unit carries the
            // matching PrTypeID.
            var ysj1 = ""
            var ysj2 = ""
            var ysj3 = ""
            var zhj = ""
            var zdsj = ""

            if (ptype.PTypePriceList.size > 0) {
                ptype.PTypePriceList.forEach {
                    // A price entry belongs to a unit when its UnitID equals the unit's OrdID; if
                    // several entries share a unit and PrTypeID, the last one in the list wins.
                    if (unit.OrdID == it.UnitID) {
                        if (it.PrTypeID == "0001") {
                            // %f renders six decimal places, so a price of 12.5 becomes
                            // "12.500000" before the trailing zeros are trimmed.
                            lsj = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                        if (it.PrTypeID == "0002") {
                            ysj1 = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                        if (it.PrTypeID == "0003") {
                            ysj2 = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                        if (it.PrTypeID == "0004") {
                            ysj3 = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                        if (it.PrTypeID == "0102") {
                            zhj = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                        if (it.PrTypeID == "0103") {
                            zdsj = (String.format("%f", it.Price)).trimTrailingZeros()
                        }
                    }
                }
            }

            // The six price slots are assigned after the scan so that a unit without matching
            // prices still gets a row with blank prices.
            labelPType.lsj = lsj
            labelPType.ysj1 = ysj1
            labelPType.ysj2 = ysj2
            labelPType.ysj3 = ysj3
            labelPType.zhj = zhj
            labelPType.zdsj = zdsj
            printList.add(labelPType)
        }
    }
    return printList
}

/**
 * Build PrintEntity2 from any queried response object.
 * Dispatches by type and fills appropriate header/list fields.
 */
fun buildPrintEntity(result: Any): PrintEntity2 {
    // A response of any type not listed below falls through and is returned as an unfilled
    // PrintEntity2.
    val pe = PrintEntity2()
    when (result) {
        is SameAllocationRv -> fillSameAllocation(result, pe)
        is DDDetailedEntityRv -> fillDDDetailed(result, pe)
        is PDIndex -> fillPDIndex(result, pe)
        is ExchangeDetailRv -> fillExchangeDetail(result, pe)
        is SFDetialRv -> fillSFDetail(result, pe)
        is GeneralExpenseDetailRV -> fillGeneralExpense(result, pe)
        is OperatorDailyReportRv -> fillOperatorDailyReport(result, pe)
        is CarSaleRv -> fillCarSale(result, pe)
    }
    return pe
}

// ========== Helpers for buildPrintEntity ==========

fun fillSameAllocation(result: SameAllocationRv, pe: PrintEntity2) {
    // Receipt and payment lines are rebuilt every time here: an empty or null account list still
    // prints one line ending in 无.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    pe.Summary = nullToEmpty(result.Summary)
    pe.Supply = nullToEmpty(result.DefBFullName)
    pe.BName = nullToEmpty(result.StoreName)
    pe.Person = nullToEmpty(result.Person)
    pe.TelAndAddress = nullToEmpty(result.TelAndAddress)
    pe.PersonAndTel = joinWithSlash(result.Person, result.TelAndAddress)
    pe.Address = nullToEmpty(result.StoreAddress)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.ETypeName)
    pe.KName = nullToEmpty(result.KTypeName)
    pe.KOutName = nullToEmpty(result.K2Name)
    // Only this fill function passes the date through DateUtils.normalizeDate; the others copy
    // Date unchanged.
    pe.Date = DateUtils.normalizeDate(result.OrderDate)
    pe.Comment = nullToEmpty(result.Comment)
    pe.Total = formatTotal(result.Total, result.PriceCheckAuth)
    // Discount, accumulated and prepaid amounts use formatTotalAlways, which takes no
    // authorisation argument, while Total, YHTotal and bc follow PriceCheckAuth.
    pe.YH = formatTotalAlways(result.YouHui)
    pe.YHTotal = formatTotal(result.YouHuiHou, result.PriceCheckAuth)
    pe.bc = formatTotal(result.BCYSYF, result.PriceCheckAuth)
    pe.lj = formatTotalAlways(result.ljTotal)
    pe.yj = formatTotalAlways(result.yjTotal)
    pe.QtyTotal = keep4DecimalString(result.StatisticalQty)
    pe.RPAccounts = mutableListOf()
    if (result.AccountList.isNullOrEmpty()) {
        pe.RPAccounts.add("${getReceiptTotalLabel(result.VchType)}：无")
    } else {
        // Account totals are summed in a Double while each account line is added in list order.
        var totalDou = 0.0
        result.AccountList.forEach { account ->
            totalDou += account.Total
            pe.RPAccounts.add("${account.AFullName}：${formatTotalAlways(account.Total)}")
        }
        // The summary is inserted at index 0 after the loop, so it prints first; accounts of 30
        // and 20 give the label line with 50 followed by the two account lines.
        pe.RPAccounts.add(0, "${getReceiptTotalLabel(result.VchType)}：${formatTotalAlways(totalDou)}")
    }
    // DetailList fills the first product table and ProductDetailList the second.
    pe.PList = toPrintPTypesFromSalesOrder(result.DetailList, result.PriceCheckAuth)
    pe.PList2 = toPrintPTypesFromSalesOrder(result.ProductDetailList, result.PriceCheckAuth)
}

fun fillDDDetailed(result: DDDetailedEntityRv, pe: PrintEntity2) {
    // Follows the same layout as fillSameAllocation but reads the PInfo-based lists and the plain
    // field names of DDDetailedEntityRv.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    pe.Summary = nullToEmpty(result.Summary)
    pe.Supply = nullToEmpty(result.DefBFullName)
    pe.BName = nullToEmpty(result.BName)
    pe.Person = nullToEmpty(result.Person)
    pe.TelAndAddress = nullToEmpty(result.TelAndAddress)
    pe.PersonAndTel = joinWithSlash(result.Person, result.TelAndAddress)
    pe.Address = nullToEmpty(result.Address)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.EName)
    pe.KName = nullToEmpty(result.KName)
    pe.Date = result.Date
    pe.Comment = nullToEmpty(result.Comment)
    pe.Total = formatTotal(result.Total, result.PriceCheckAuth)
    pe.QtyTotal = keep4DecimalString(result.StatisticalQty)
    // RPAccounts is replaced only when AList has entries; otherwise the entity keeps whatever list
    // it was created with, and no 无 line is added.
    if (!result.AList.isNullOrEmpty()) {
        pe.RPAccounts = mutableListOf()
        var totalDou = 0.0
        result.AList.forEach { account ->
            totalDou += account.Total
            pe.RPAccounts.add("${account.AFullName}：${formatTotalAlways(account.Total)}")
        }
        pe.RPAccounts.add(0, "${getReceiptTotalLabel(result.VchType)}：${formatTotalAlways(totalDou)}")
    }
    // PList and ProductDetailList may be null; toPrintPTypesFromInfo then returns an empty list.
    pe.PList = toPrintPTypesFromInfo(result.PList, result.PriceCheckAuth)
    pe.PList2 = toPrintPTypesFromInfo(result.ProductDetailList, result.PriceCheckAuth)
}

fun fillPDIndex(result: PDIndex, pe: PrintEntity2) {
    // Builds a quantity-only document: no totals, prices or account lines are filled.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    // Summary and Comment are both taken from the response's Comment field.
    pe.Summary = nullToEmpty(result.Comment)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.ETypeName)
    pe.KName = nullToEmpty(result.KTypeName)
    pe.Date = result.Date
    pe.Comment = nullToEmpty(result.Comment)
    // The header quantity total and each row's quantity both come from PDNum fields.
    pe.QtyTotal = keep4DecimalString(result.PDNum)
    // PList is replaced only when pList has entries; otherwise the entity's initial list is kept.
    if (!result.pList.isNullOrEmpty()) {
        pe.PList = mutableListOf()
        result.pList.forEach { p ->
            val ptype = PrintPType()
            ptype.PTypeName = emptyToNone(p.PTypeName)
            ptype.PUserCode = emptyToNone(p.PUserCode)
            ptype.Standard = emptyToNone(p.Standard)
            ptype.Type = emptyToNone(p.Type)
            ptype.Area = emptyToNone(p.Area)
            ptype.Qty = keep4DecimalString(p.PDNum)
            ptype.Uname = p.UnitName
            ptype.JobNumber = emptyToNone(p.JobNumber)
            ptype.BarCode = emptyToNone(p.UBarCode)
            pe.PList.add(ptype)
        }
    }
}

fun fillExchangeDetail(result: ExchangeDetailRv, pe: PrintEntity2) {
    // Handles a two-sided document: incoming and outgoing warehouses, money and quantities are
    // kept in separate fields.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    pe.BName = nullToEmpty(result.StoreName)
    pe.Person = nullToEmpty(result.Person)
    pe.TelAndAddress = nullToEmpty(result.TelAndAddress)
    pe.PersonAndTel = joinWithSlash(result.Person, result.TelAndAddress)
    pe.Address = nullToEmpty(result.StoreAddress)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.ETypeName)
    pe.KName = nullToEmpty(result.InKTypeName)
    pe.KOutName = nullToEmpty(result.OutKTypeName)
    pe.Date = result.Date
    pe.Comment = nullToEmpty(result.Comment)
    pe.Summary = nullToEmpty(result.Summary)
    pe.Total = formatTotal(result.Total, result.PriceCheckAuth)
    pe.YH = formatTotalAlways(result.YouHui)
    pe.YHTotal = formatTotal(result.YHTotal, result.PriceCheckAuth)
    pe.InMoney = formatTotal(result.InMoney, result.PriceCheckAuth)
    pe.OutMoney = formatTotal(result.OutMoney, result.PriceCheckAuth)
    pe.QtyTotal = keep4DecimalString(result.StatisticalQty)
    pe.inTotal = keep4DecimalString(result.InNum)
    pe.outTotal = keep4DecimalString(result.OutNum)
    if (!result.AccountList.isNullOrEmpty()) {
        pe.RPAccounts = mutableListOf()
        var totalDou = 0.0
        result.AccountList.forEach { account ->
            totalDou += account.Total
            // Account lines use ATypeName here, whereas the other fill functions print AFullName.
            pe.RPAccounts.add("${account.ATypeName}：${formatTotalAlways(account.Total)}")
        }
        pe.RPAccounts.add(0, "${getReceiptTotalLabel(result.VchType)}：${formatTotalAlways(totalDou)}")
    }
    // The incoming rows go into PList and the outgoing rows into PList2; toPrintPTypes takes
    // non-null lists, so both must be present.
    pe.PList = toPrintPTypes(result.InPtype, result.PriceCheckAuth)
    pe.PList2 = toPrintPTypes(result.OutPType, result.PriceCheckAuth)
}

fun fillSFDetail(result: SFDetialRv, pe: PrintEntity2) {
    // Fills header and totals like fillExchangeDetail but prints its accounts as subject rows
    // rather than receipt and payment lines.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    pe.BName = nullToEmpty(result.StoreName)
    pe.Person = nullToEmpty(result.Person)
    pe.TelAndAddress = nullToEmpty(result.TelAndAddress)
    pe.PersonAndTel = joinWithSlash(result.Person, result.TelAndAddress)
    pe.Address = nullToEmpty(result.StoreAddress)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.ETypeName)
    pe.Date = result.Date
    pe.Comment = nullToEmpty(result.Comment)
    pe.Summary = nullToEmpty(result.Summary)
    pe.Total = formatTotal(result.Total, result.PriceCheckAuth)
    pe.YH = formatTotalAlways(result.YouHui)
    pe.YHTotal = formatTotal(result.YHTotal, result.PriceCheckAuth)
    if (!result.AccountList.isNullOrEmpty()) {
        pe.AccountSubjects = mutableListOf()
        result.AccountList.forEach { account ->
            if (!account.isHead) {
                pe.AccountSubjects.add(
                    PrintAccount(
                        account.ATypeName,
                        formatTotalAlways(account.Total),
                        account.Remarks
                    )
                )
            }
        }
    }
}

fun fillGeneralExpense(result: GeneralExpenseDetailRV, pe: PrintEntity2) {
    // Combines both account styles: ATypeList becomes the itemised subject rows and AccountList
    // the receipt and payment lines.
    pe.VchType = result.VchType
    pe.Number = nullToEmpty(result.Number)
    pe.BName = nullToEmpty(result.StoreName)
    pe.Person = nullToEmpty(result.Person)
    pe.TelAndAddress = nullToEmpty(result.TelAndAddress)
    pe.PersonAndTel = joinWithSlash(result.Person, result.TelAndAddress)
    pe.Address = nullToEmpty(result.StoreAddress)
    pe.InputName = nullToEmpty(result.InputName)
    pe.EName = nullToEmpty(result.ETypeName)
    pe.Date = result.Date
    pe.Comment = nullToEmpty(result.Comment)
    pe.Summary = nullToEmpty(result.Summary)
    pe.Total = formatTotal(result.Total, result.PriceCheckAuth)
    // Every ATypeList entry is printed, with no isHead filtering as in fillSFDetail.
    if (!result.ATypeList.isNullOrEmpty()) {
        pe.AccountSubjects = mutableListOf()
        result.ATypeList.forEach { atype ->
            pe.AccountSubjects.add(
                PrintAccount(
                    atype.ATypeName,
                    formatTotalAlways(atype.Total),
                    atype.Remarks
                )
            )
        }
    }
    if (!result.AccountList.isNullOrEmpty()) {
        pe.RPAccounts = mutableListOf()
        var totalDou = 0.0
        result.AccountList.forEach { account ->
            totalDou += account.Total
            pe.RPAccounts.add("${account.AFullName}：${formatTotalAlways(account.Total)}")
        }
        // As in the other fill functions, the summed total line is placed ahead of the individual
        // account lines.
        pe.RPAccounts.add(0, "${getReceiptTotalLabel(result.VchType)}：${formatTotalAlways(totalDou)}")
    }
}

fun fillOperatorDailyReport(result: OperatorDailyReportRv, pe: PrintEntity2) {
    // The document type and title are fixed values here, since the report response provides
    // neither.
    pe.VchType = VChType2.RBBID.id
    pe.title = "业务员日报表"
    pe.EName = nullToEmpty(result.EFullName)
    pe.Date = result.Date
    // All summary amounts use formatTotalAlways, so no price authorisation applies to this report.
    pe.rbbxshj = formatTotalAlways(result.SaleTotal)
    pe.rbbthhj = formatTotalAlways(result.SaleBackTotal)
    pe.rbbhhhj = formatTotalAlways(result.ExchangeTotal)
    pe.rbbskhj = formatTotalAlways(result.InTotal)
    pe.rbbfkhj = formatTotalAlways(result.OutTotal)
    pe.rbbyushj = formatTotalAlways(result.YRTotal)
    pe.rbbyishj = formatTotalAlways(result.ArTotalSum)
    pe.rbbyhhj = formatTotalAlways(result.YHTotal)
    if (!result.ListData.isNullOrEmpty()) {
        // Rows are appended to the entity's existing rbbData list rather than a new one, so
        // calling this twice on the same entity duplicates them.
        result.ListData.forEach { rpt ->
            val printData = PrintEntity2.PrintDailyReportData()
            printData.name = nullToEmpty(rpt.BFullName)
            printData.code = nullToEmpty(rpt.BUserCode)
            printData.xs = formatTotalAlways(rpt.SaleTotal)
            printData.sk = formatTotalAlways(rpt.InTotal)
            printData.ys = formatTotalAlways(rpt.ArTotalSum)
            // Each row carries the customer name and code with that customer's sales, receipts and
            // receivables.
            pe.rbbData.add(printData)
        }
    }
}

fun fillCarSale(result: CarSaleRv, pe: PrintEntity2) {
    // The document type and title are fixed values, and the date printed is today's date rather
    // than one taken from the response.
    pe.VchType = VChType2.CXID.id
    pe.title = "车销库存"
    pe.EName = nullToEmpty(result.EFullName)
    pe.KName = nullToEmpty(result.KFullName)
    pe.Date = DateUtils.getToday()
    // Header totals use keep2DecimalString, while row quantities below use four decimals.
    pe.AllSaleQty = keep2DecimalString(result.SaleTotal)
    pe.AllStockQty = keep2DecimalString(result.QtyTotal)
    if (!result.ListData.isNullOrEmpty()) {
        // PList is replaced only when ListData has entries; otherwise the entity's initial list is
        // kept.
        pe.PList = mutableListOf()
        result.ListData.forEach { carSaleEntity ->
            val ptype = PrintPType()
            ptype.PTypeName = emptyToNone(carSaleEntity.PFullName)
            ptype.PUserCode = emptyToNone(carSaleEntity.PUserCode)
            ptype.Standard = emptyToNone(carSaleEntity.Standard)
            ptype.Type = emptyToNone(carSaleEntity.Type)
            ptype.Qty = keep4DecimalString(carSaleEntity.Qty)
            // The stock quantity is copied as received without passing through any number
            // formatter.
            ptype.stockQty = carSaleEntity.InventoryNum
            pe.PList.add(ptype)
        }
    }
}
