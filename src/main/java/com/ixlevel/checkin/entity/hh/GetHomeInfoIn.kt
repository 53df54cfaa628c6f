/*
 * Carries one integer QueryType, meant to hold TODAY (0) or MONTH (1).
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class GetHomeInfoIn(val QueryType: Int) : BaseIN() {
    companion object {
        const val TODAY = 0
        const val MONTH = 1
    }
}
