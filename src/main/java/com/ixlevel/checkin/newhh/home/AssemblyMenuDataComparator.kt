/*
 * Sorts MenuData items in ascending order of their id, through Kotlin's compareValues.
 */
package com.ixlevel.checkin.newhh.home

import com.ixlevel.checkin.newhh.data.model.MenuData

class AssemblyMenuDataComparator<T> : Comparator<MenuData> {
    override fun compare(first: MenuData, second: MenuData): Int {
        return compareValues(first.id, second.id)
    }
}
