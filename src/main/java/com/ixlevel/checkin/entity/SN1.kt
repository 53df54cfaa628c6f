/*
 * Has the same shape as SN, but its property is named SNNo1.
 */
package com.ixlevel.checkin.entity

data class SN1(var SNNo1: String = "")
