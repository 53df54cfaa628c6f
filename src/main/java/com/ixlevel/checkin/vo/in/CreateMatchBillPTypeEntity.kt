/*
 * Links an Erp name and ID to a Share name and ID; all four are optional.
 */
package com.ixlevel.checkin.vo.`in`

class CreateMatchBillPTypeEntity(
    var ErpPFullName: String? = null,
    var ErpPTypeID: String? = null,
    var SharePFullName: String? = null,
    var SharePTypeID: String? = null

) {
}
