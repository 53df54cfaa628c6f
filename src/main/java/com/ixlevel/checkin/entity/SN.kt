/*
 * Mutable holder for a single SnNo string, which is empty by default.
 */
package com.ixlevel.checkin.entity

data class SN(var SnNo: String= "")
