/*
 * Pairs an image URL with a load path and moves both as strings through an Android Parcel.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class PreviewImageEntity(val imageUrl: String = "", val loadImagePath: String = "") : Parcelable {
    companion object {
        const val INTENT_KEY = "PreviewShareImage"
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewImageEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes imageUrl first, then loadImagePath; createFromParcel reads them back in that same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageUrl)
        dest.writeString(loadImagePath)
    }

    class Creator : Parcelable.Creator<PreviewImageEntity> {
        override fun createFromParcel(source: Parcel): PreviewImageEntity {
            // The `!!` throws if the Parcel yields null for either string.
            return PreviewImageEntity(source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<PreviewImageEntity>(size)
    }
}
