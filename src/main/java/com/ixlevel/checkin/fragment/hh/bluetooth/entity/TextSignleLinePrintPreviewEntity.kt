/*
 * Carries one line of text and its size for printing and preview; textSize defaults to 0 when
 * omitted.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

class TextSignleLinePrintPreviewEntity(val text: String, val textSize: Int = 0)
    :
    PrintAndPreviewEntity, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(textSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextSignleLinePrintPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TextSignleLinePrintPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): TextSignleLinePrintPreviewEntity {
            // Reads text then size, matching writeToParcel; the !! relies on the non-null text
            // property being what was written.
            return TextSignleLinePrintPreviewEntity(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<TextSignleLinePrintPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
