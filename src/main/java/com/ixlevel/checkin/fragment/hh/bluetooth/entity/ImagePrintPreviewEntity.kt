/*
 * Describes an image to print or preview by its url, size, alignment and scale, and round-trips
 * those five values through a Parcel.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

class ImagePrintPreviewEntity(
    val url: String,
    val width: Int,
    val height: Int,
    val alignment: Int,
    val scale: Float
) : PrintAndPreviewEntity, Parcelable {
    /**
     * This field order is the contract with createFromParcel: url, width, height, alignment,
     * scale. Changing one side without the other makes every later value read as the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(alignment)
        parcel.writeFloat(scale)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object Companion {
        @JvmField
        val CREATOR: Parcelable.Creator<ImagePrintPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<ImagePrintPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): ImagePrintPreviewEntity {
            return ImagePrintPreviewEntity(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ImagePrintPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
