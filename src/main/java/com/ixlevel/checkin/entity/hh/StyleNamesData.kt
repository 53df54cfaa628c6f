/*
 * Parcelable pair of a nullable ID and name that other components pass around.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class StyleNamesData(
    val ID: String?,
    val Name: String?
) : Parcelable {
    companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StyleNamesData> = object : Parcelable.Creator<StyleNamesData> {
    override fun createFromParcel(parcel: Parcel): StyleNamesData {
    // Reads ID then Name, the order writeToParcel writes them, so the two methods must change
    // together; a null field comes back as null.
    return StyleNamesData(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<StyleNamesData?> {
    return arrayOfNulls(size)
    }
}
    }

    override fun describeContents(): Int {
    return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(ID)
    parcel.writeString(Name)
    }
}
