/*
 * Holds five mutable request strings, app_id through bill_content, each defaulting to empty.
 */
package com.ixlevel.checkin.entity.hh

data class PrintCloudIn(
        var app_id: String = "",
        var access_token: String = "",
        var device_ids: String = "",
        var cus_orderid: String = "",
        var bill_content: String = ""
)
