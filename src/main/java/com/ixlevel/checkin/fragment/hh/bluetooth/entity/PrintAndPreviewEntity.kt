/*
 * Marker supertype for print and preview entities that also requires Parcelable.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcelable

interface PrintAndPreviewEntity : Parcelable {
    companion object
}
