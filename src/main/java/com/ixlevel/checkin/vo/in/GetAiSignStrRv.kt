/*
 * Response that adds one nullable string, Obj, to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.`in`

data class GetAiSignStrRv(
    var Obj: String? = null
) : BaseReturnValue()
