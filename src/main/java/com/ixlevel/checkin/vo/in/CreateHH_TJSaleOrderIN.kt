/*
 * A mutable input object built on `BaseIN`. It carries a document's header IDs, summary, date,
 * total, discount, account list, product lines and suite lines. Every field has a default so that
 * an instance can be filled in step by step; only `DeliveryTime` may be null.
 */
package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.entity.hh.Account
import com.ixlevel.checkin.vo.out.BaseIN

class CreateHH_TJSaleOrderIN : BaseIN() {
    var Number: String=""
    var VchType: Int = 0
    var BTypeID: String=""
    var GatherBTypeID: String=""
    var ETypeID: String=""
    var KTypeID: String=""
    var Summary: String=""
    var Comment: String=""
    var Date: String=""
    var DeliveryTime: String?=""
    var Total: Double = 0.0
    var IsGuoZhang: Boolean = false
    var UpdateVchCode: Int = 0
    var YouHui: Double = 0.0
    var AccountList: List<Account> = emptyList()
    var ProductDetailList: ArrayList<SuiteProductDetial>  =ArrayList()
    var SuiteList: ArrayList<SuiteProductDetial> = ArrayList()
}
