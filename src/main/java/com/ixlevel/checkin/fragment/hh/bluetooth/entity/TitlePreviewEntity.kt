/*
 * Describes one title's text together with its start position and width, and writes them to a
 * Parcel in that order.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

class TitlePreviewEntity(val text: String, val startPosition: Int, val width: Int) :
    PrintAndPreviewEntity, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(startPosition)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitlePreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TitlePreviewEntity> {
        override fun createFromParcel(parcel: Parcel): TitlePreviewEntity {
            // Reads back text, start position and width in writeToParcel's order; the !! assumes a
            // non-null text was stored.
            return TitlePreviewEntity(parcel.readString()!!, parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<TitlePreviewEntity?> {
            return arrayOfNulls(size)
        }
    }

}
