/*
 * Holds a divider line's dividing text and a text string for printing and preview, and flattens
 * both into a Parcel in a fixed order.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

class DividerLinePrintPreviewEntity(val itemDividingText: String,val text: String)
    :
    PrintAndPreviewEntity, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemDividingText)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DividerLinePrintPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<DividerLinePrintPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): DividerLinePrintPreviewEntity {
            // Reads the two strings in the order writeToParcel wrote them; the !! holds because
            // only the non-null properties are written.
            return DividerLinePrintPreviewEntity(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DividerLinePrintPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
