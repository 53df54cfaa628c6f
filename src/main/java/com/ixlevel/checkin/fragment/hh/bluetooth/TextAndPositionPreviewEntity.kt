/*
 * An immutable value passed between screens as a Parcelable. position and gravity are read-only
 * aliases of startPosition and textSize for the print code.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.os.Parcel
import android.os.Parcelable

/**
 * One cell of a printed table row: its text, its x offset on the paper (preview pixels, also sent
 * as the printer's absolute position), its style (1 bold, else normal), its measured width and the
 * width of its column, both in half-width characters.
 */
class TextAndPositionPreviewEntity(
    val text: String,
    val startPosition: Int,
    val textSize: Int,
    val width: Int,
    val maxWidth: Int
) : Parcelable {

    /** The x offset, as the printer's absolute position. */
    val position: Int
        get() = startPosition

    /** The style flag handed to the printer with the text. */
    val gravity: Int
        get() = textSize

    /**
     * The write order here is the read order in createFromParcel: text, startPosition, textSize,
     * width, maxWidth. Changing one without the other shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(startPosition)
        parcel.writeInt(textSize)
        parcel.writeInt(width)
        parcel.writeInt(maxWidth)
    }

    /**
     * No file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextAndPositionPreviewEntity> =
            object : Parcelable.Creator<TextAndPositionPreviewEntity> {
                override fun createFromParcel(parcel: Parcel): TextAndPositionPreviewEntity {
                    // A null text read back becomes an empty string, matching the non-null text
                    // property.
                    return TextAndPositionPreviewEntity(
                        parcel.readString() ?: "",
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<TextAndPositionPreviewEntity?> {
                    // Used when arrays of cells are read from a parcel.
                    return arrayOfNulls(size)
                }
            }
    }
}
