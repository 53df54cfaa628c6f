/*
 * Passes a chosen template ID through a Parcel as its single string, and builds per-step storage
 * keys from a fixed prefix.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class SelectImgShareEntity(
    val selectTemplateID: String // 所选模板ID
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.selectTemplateID)
    }

    class Creator : Parcelable.Creator<SelectImgShareEntity> {
        /**
         * Reads back the one string written by writeToParcel; the !! throws if it comes back null.
         */
        override fun createFromParcel(parcel: Parcel): SelectImgShareEntity {
            return SelectImgShareEntity(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SelectImgShareEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val MMKV_KEY = "SELECT_IMG_SHARE"

        @JvmField
        val CREATOR: Parcelable.Creator<SelectImgShareEntity> = Creator()

        /**
         * Appends the step number to the prefix, so step 2 gives "SELECT_IMG_SHARE2".
         */
        fun getKey(step: Int): String {
            return MMKV_KEY + step
        }
    }
}
