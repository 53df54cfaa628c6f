/*
 * Request parameters for the copy product list; Url and IDs default to null.
 */
package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseIN

class GetPTypeListForCopyIn (
        var Url: String? = null,
        var KTypeID: String? = null,
        var BTypeID: String? = null,
        var VChType: Int = 0,
        var Page: Int = 0
) : BaseIN()
