/*
 * Adds immutable VchCode, FullName, Actoper and Number to what BaseIN declares.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class CreateRedIn(
    val VchCode: Int,
    val FullName: String,
    val Actoper: String,
    val Number: String
) : BaseIN()
