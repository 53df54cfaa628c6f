/*
 * Recomputes the linked pricing fields of a PType after one input changes: discount ratio,
 * discounted unit price, list price, tax-inclusive unit price, quantity or tax rate. Totals are
 * rounded to amountScale. Most setters derive unit prices by dividing a rounded total by the
 * quantity at priceScale, counting a zero quantity as one. Setters read fields that other setters
 * write, such as Discount, selectCount and DefaultTax, so those must be current before a call. The
 * product-first functions at the end are reachable from Java through PTypeCalcKt.
 */
@file:JvmName("PTypeCalcKt")

package com.ixlevel.checkin.utils.ui

import com.ixlevel.checkin.entity.PType

/**
 * <pre>
 * desc   : ptype 计算
 * </pre>
 */
const val CALC_DECIMAL_NUM = 4
 /**
  * 折扣额
  * Discount
  */
fun PType.setPTypeDiscount(discountRatio: Double, amountScale: Int, priceScale: Int) {
    // DefaultTax is a percent: 13.0 becomes 0.13 at four places.
    val taxRatio = DefaultTax.divideSafe(100.0, CALC_DECIMAL_NUM)
    // A ratio of 0 is stored as 1.0, meaning no discount, so Discount is never 0 after this call.
    Discount = if (discountRatio == 0.0) 1.0 else discountRatio
    //折扣后总价
    createOrderDiscountedAmount = (createOrderAmount * Discount).roundSafe(amountScale)
    //税额
    createOrderTaxAmount = (createOrderDiscountedAmount * taxRatio).roundSafe(amountScale)
    //含税总价
    createOrderAmountWithTax = (createOrderDiscountedAmount + createOrderTaxAmount).roundSafe(amountScale)
    //折扣后单价(含整数销量计算)
    val qty = if(selectCount == 0.0) 1.0 else selectCount
    // Example with selectPrice 10, selectCount 3, Discount 0.9 and 13% tax. The total is 30, the
    // discounted total 27 and the discounted unit price 9. The tax is 3.51, and the tax-inclusive
    // unit price is 30.51 / 3 = 10.17. Unit prices come from rounded totals, so they stay
    // consistent with them.
    val discountedTotal = (selectPrice * qty).roundSafe(amountScale)//单项含整总价
        .let { (it * Discount).roundSafe(amountScale) }//折扣后总价
    createOrderDiscountedPrice = discountedTotal
        .divideSafe(qty, priceScale)//折扣后单价
    //含税单价(含整数销量计算)
    createOrderPriceWithTax = discountedTotal.let {
        (it + (it * taxRatio).roundSafe(amountScale)).roundSafe(amountScale)
    }.divideSafe(qty, priceScale)
}

/**
 * 折后价
 * createOrderDiscountedPrice
 */
fun PType.setPTypeDiscountPrice(createOrderDiscountedPrice: Double, divideScale: Int, amountScale: Int, priceScale: Int) {
    // Discount is worked back as discounted price over selectPrice at divideScale, so 9 / 10 gives
    // 0.9. A selectPrice of 0 returns the 1.0 default, and a 0 result also becomes 1.0.
    // createOrderAmount is not touched.
    val taxRatio = DefaultTax.divideSafe(100.0, CALC_DECIMAL_NUM)
    //折后价-单价
    this.createOrderDiscountedPrice = createOrderDiscountedPrice
    //反推折扣
    Discount = createOrderDiscountedPrice.divideSafe(selectPrice, divideScale, 1.0).let { if (it == 0.0) 1.0 else it }
    //折扣额
    createOrderDiscountedAmount = (createOrderDiscountedPrice * selectCount).roundSafe(amountScale)
    //税额
    createOrderTaxAmount = (createOrderDiscountedAmount * taxRatio).roundSafe(amountScale)
    //含税总价
    createOrderAmountWithTax = (createOrderDiscountedAmount + createOrderTaxAmount).roundSafe(amountScale)
    //含税单价 单价含整数销量计算
    val qty = if(selectCount == 0.0) 1.0 else selectCount
    // createOrderDiscountedAmount above uses selectCount as it is, so a zero count gives zero
    // totals while this unit price is still figured for one unit.
    createOrderPriceWithTax = createOrderDiscountedPrice.let {//折后价-单价
        (it * qty).roundSafe(amountScale)//折后价-总价
    }.let {
        (it + (it * taxRatio).roundSafe(amountScale)).roundSafe(amountScale)//含税总价
    }.divideSafe(qty, priceScale)//含税单价
}

/**
 * 项目价-selectPrice
 * selectPrice
 */
fun PType.setPTypePrice(selectPrice: Double, amountScale: Int, priceScale: Int) {
    // Unlike setPTypeDiscount, this also rebuilds createOrderAmount from the new price and the
    // current Discount.
    val taxRatio = DefaultTax.divideSafe(100.0, CALC_DECIMAL_NUM)
    this.selectPrice = selectPrice
    //单项总价
    createOrderAmount = (selectPrice * selectCount).roundSafe(amountScale)
    //折扣后总价
    createOrderDiscountedAmount = (createOrderAmount * Discount).roundSafe(amountScale)
    //税额
    createOrderTaxAmount = (createOrderDiscountedAmount * taxRatio).roundSafe(amountScale)
    //含税总价
    createOrderAmountWithTax = (createOrderDiscountedAmount + createOrderTaxAmount).roundSafe(amountScale)
    //折扣后单价(含整数销量计算)
    val qty = if(selectCount == 0.0) 1.0 else selectCount
    val discountedTotal = (selectPrice * qty).roundSafe(amountScale)//单项含整总价
        .let { (it * Discount).roundSafe(amountScale) }//折扣后总价
    createOrderDiscountedPrice = discountedTotal
        .divideSafe(qty, priceScale)//折扣后单价
    //含税单价(含整数销量计算)
    createOrderPriceWithTax = discountedTotal.let {
        (it + (it * taxRatio).roundSafe(amountScale)).roundSafe(amountScale)
    }.divideSafe(qty, priceScale)
}

/**
 * 含税价 create -> PriceWithTax
 * createOrderPriceWithTax
 */
fun PType.setPTypePriceWithTax(createOrderPriceWithTax: Double, priceScale: Int, amountScale: Int) {
    // Works backwards from the tax-inclusive unit price. At 13%, 10.17 / 1.13 gives 9, and 9 /
    // Discount 0.9 gives 10 for selectPrice. A Discount of 0 makes divideSafe return 0.0 for
    // selectPrice and createOrderAmount. The tax is taken as the difference of the two totals
    // (30.51 - 27 = 3.51 for three units), so the totals always add up.
    val taxRatio = DefaultTax.divideSafe(100.0, CALC_DECIMAL_NUM)
    //含税单价
    this.createOrderPriceWithTax = createOrderPriceWithTax
    //反推折后单价
    createOrderDiscountedPrice = createOrderPriceWithTax.divideSafe(taxRatio + 1, priceScale)
    //反推 selectPrice
    selectPrice = createOrderDiscountedPrice.divideSafe(Discount, priceScale)
    //折后总价
    createOrderDiscountedAmount = (createOrderDiscountedPrice * selectCount).roundSafe(amountScale)
    //反推 单项总价
    createOrderAmount = createOrderDiscountedAmount.divideSafe(Discount, amountScale)
    //含税总价 含税单价 * 销量
    createOrderAmountWithTax = (createOrderPriceWithTax * selectCount).roundSafe(amountScale)
    //税额
    createOrderTaxAmount = (createOrderAmountWithTax - createOrderDiscountedAmount).roundSafe(amountScale)
}

/**
 * 数量 create -> qty
 * selectCount
 */
fun PType.setPTypeQty(selectCount: Double, amountScale: Int, priceScale: Int) {
    // Same chain as setPTypePrice with the price held fixed. A count of 0 zeroes the totals but
    // leaves the unit prices figured for one unit.
    val taxRatio = DefaultTax.divideSafe(100.0, CALC_DECIMAL_NUM)
    this.selectCount = selectCount
    //单项总价
    createOrderAmount = (selectPrice * selectCount).roundSafe(amountScale)
    //折扣后总价
    createOrderDiscountedAmount = (createOrderAmount * Discount).roundSafe(amountScale)
    //税额
    createOrderTaxAmount = (createOrderDiscountedAmount * taxRatio).roundSafe(amountScale)
    //含税总价
    createOrderAmountWithTax = (createOrderDiscountedAmount + createOrderTaxAmount).roundSafe(amountScale)
    //折后单价
    val qty = if(selectCount == 0.0) 1.0 else selectCount
    val discountedTotal = (selectPrice * qty).roundSafe(amountScale)//单项含整总价
        .let { (it * Discount).roundSafe(amountScale) }//折扣后总价
    createOrderDiscountedPrice = discountedTotal
        .divideSafe(qty, priceScale)//折扣后单价
    //含税单价
    createOrderPriceWithTax = discountedTotal.let {
        (it + (it * taxRatio).roundSafe(amountScale)).roundSafe(amountScale)
    }.divideSafe(qty, priceScale)
}

/**
 * 数量 create -> qty
 * selectCount
 */
fun PType.setPTypeQtyPlusOne(amountScale: Int, priceScale: Int) {
    setPTypeQty(selectCount + 1, amountScale, priceScale)
}

/**
 * 数量 create -> qty
 * selectCount
 */
fun PType.setPTypeQtySubOne(amountScale: Int, priceScale: Int) {
    // No lower bound is applied here, so a count of 0 becomes -1 and the totals turn negative.
    setPTypeQty(selectCount - 1, amountScale, priceScale)
}


/**
 * 税率 create -> tax
 * Tax
 */
fun PType.setPTypeTax(tax: Double, amountScale: Int, priceScale: Int) {
    // Only the tax-dependent fields change, and createOrderDiscountedAmount is taken as already
    // current. The unit price divides by selectCount itself, so a count of 0 gives 0.0 instead of
    // a one-unit price.
    DefaultTax = tax
    val taxRatio = tax.divideSafe(100.0, CALC_DECIMAL_NUM)
    //税额
    createOrderTaxAmount = (createOrderDiscountedAmount * taxRatio).roundSafe(amountScale)
    //含税总价
    createOrderAmountWithTax = (createOrderDiscountedAmount + createOrderTaxAmount).roundSafe(amountScale)
    //含税单价
    createOrderPriceWithTax = createOrderAmountWithTax.divideSafe(selectCount, priceScale)
}

// The same calculations for callers that pass the product first: setPrice(pType, price, ...), also
// from Java as PTypeCalcKt.setPrice(...).

fun setDiscount(pType: PType, discountRatio: Double, amountScale: Int, priceScale: Int) =
    pType.setPTypeDiscount(discountRatio, amountScale, priceScale)

fun setDiscountPrice(pType: PType, discountedPrice: Double, divideScale: Int, amountScale: Int, priceScale: Int) =
    pType.setPTypeDiscountPrice(discountedPrice, divideScale, amountScale, priceScale)

fun setPrice(pType: PType, selectPrice: Double, amountScale: Int, priceScale: Int) =
    pType.setPTypePrice(selectPrice, amountScale, priceScale)

/**
 * The scales come in the order priceScale, then amountScale, as in setPTypePriceWithTax.
 */
fun setTaxPrice(pType: PType, priceWithTax: Double, priceScale: Int, amountScale: Int) =
    pType.setPTypePriceWithTax(priceWithTax, priceScale, amountScale)

fun setQty(pType: PType, selectCount: Double, amountScale: Int, priceScale: Int) =
    pType.setPTypeQty(selectCount, amountScale, priceScale)

fun setQtyPlusOne(pType: PType, amountScale: Int, priceScale: Int) =
    pType.setPTypeQtyPlusOne(amountScale, priceScale)

/**
 * Same as setQtyPlusOne, and decreaseQty likewise matches setQtySubOne.
 */
fun increaseQty(pType: PType, amountScale: Int, priceScale: Int) =
    pType.setPTypeQtyPlusOne(amountScale, priceScale)

fun setQtySubOne(pType: PType, amountScale: Int, priceScale: Int) =
    pType.setPTypeQtySubOne(amountScale, priceScale)

fun decreaseQty(pType: PType, amountScale: Int, priceScale: Int) =
    pType.setPTypeQtySubOne(amountScale, priceScale)

/** The tax rate in percent (13.0 for 13%). */
fun setTax(pType: PType, tax: Double, amountScale: Int, priceScale: Int) =
    pType.setPTypeTax(tax, amountScale, priceScale)

/**
 * Same as setTax.
 */
fun setTaxRate(pType: PType, tax: Double, amountScale: Int, priceScale: Int) =
    pType.setPTypeTax(tax, amountScale, priceScale)
