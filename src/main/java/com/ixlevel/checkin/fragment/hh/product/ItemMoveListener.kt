/*
 * Reports one list item moved from one position to another.
 */
package com.ixlevel.checkin.fragment.hh.product

interface ItemMoveListener {
    fun onItemMove(fromPosition: Int, toPosition: Int)
}
