/*
 * Extends BaseReturnValue with four nullable strings, each null unless set, so null-check before
 * use.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

data class GetCloudPrintTokenRv(
    var Token: String? = null,
    var AppId: String? = null,
    var DiviceID: String? = null,
    var Url: String? = null
) : BaseReturnValue()
