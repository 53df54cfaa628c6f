/*
 * Holds whether template printing is on and which template it uses, by name and id, with defaults
 * for an unset template. The data round-trips through a Parcel.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

data class PrintTemplateEntity(
    var enableTemplatePrint: Boolean = false,
    var templateName: String? = null,
    var templateId: Int = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and createFromParcel turns any nonzero int back into true.
        // templateName may be null, so it is read without !!.
        parcel.writeInt(if (enableTemplatePrint) 1 else 0)
        parcel.writeString(templateName)
        parcel.writeInt(templateId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrintTemplateEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PrintTemplateEntity> {
        override fun createFromParcel(parcel: Parcel): PrintTemplateEntity {
            return PrintTemplateEntity(parcel.readInt() != 0, parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PrintTemplateEntity?> {
            return arrayOfNulls(size)
        }
    }

}
