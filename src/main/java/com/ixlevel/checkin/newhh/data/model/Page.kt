/*
 * Pairs a report name and ID with a factory that builds its Fragment from a Bundle.
 */
package com.ixlevel.checkin.newhh.data.model

import android.os.Bundle

import androidx.fragment.app.Fragment

data class Page(
    val reportName: String,
    val reportID: Int,
    val instance: (Bundle) -> Fragment
)
