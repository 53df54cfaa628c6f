/*
 * Parcelable template entry made of an integer ID and a nullable name.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class TemplateData(
    val TemplateID: Int = 0,
    val TemplateName: String?
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TemplateData> = object : Parcelable.Creator<TemplateData> {
            override fun createFromParcel(parcel: Parcel): TemplateData {
                // readInt must come before readString to match writeToParcel; if either side's
                // order changes, both fields are read wrongly.
                return TemplateData(parcel.readInt(), parcel.readString())
            }

            override fun newArray(size: Int): Array<TemplateData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(TemplateID)
        parcel.writeString(TemplateName)
    }

    override fun describeContents(): Int {
        return 0
    }
}
