/*
 * Represents a wrap entry with no data; its Parcel form is a single int flag.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

class WrapPrintPreviewEntity : PrintAndPreviewEntity, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WrapPrintPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<WrapPrintPreviewEntity> {
        /**
         * Returns a new instance for any nonzero flag and null for 0; since writeToParcel always
         * writes 1, reading its own output always yields an instance.
         */
        override fun createFromParcel(parcel: Parcel): WrapPrintPreviewEntity? {
            val boolean = parcel.readInt() != 0
            if (boolean)
                return WrapPrintPreviewEntity()
            return null
        }

        override fun newArray(size: Int): Array<WrapPrintPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }

}
