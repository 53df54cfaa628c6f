/*
 * Wraps a list of SaveCheckInfo records as Data in a BaseIN subclass.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class SaveCheckInfoIn(val Data: List<SaveCheckInfo>) : BaseIN()
