/*
 * Holds a list of selected printer IDs and one template ID, and passes them between Android
 * components as a Parcelable.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class SelectYunPrinterEntity(
    val selectPrintIDList: MutableList<String>,
    val selectTemplateID: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(selectPrintIDList)
        parcel.writeString(selectTemplateID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        private const val MMKV_KEY = "SELECT_YUN_PRINTER"

        /**
         * Appends the type number to the prefix, so type 2 gives "SELECT_YUN_PRINTER2" and each
         * type gets its own key.
         */
        fun getKey(type: Int): String = MMKV_KEY + type

        @JvmField
        val CREATOR: Parcelable.Creator<SelectYunPrinterEntity> = object : Parcelable.Creator<SelectYunPrinterEntity> {
            override fun createFromParcel(parcel: Parcel): SelectYunPrinterEntity {
                // Reads in the order writeToParcel wrote; a null list becomes empty and a null
                // string "", keeping both properties non-null.
                return SelectYunPrinterEntity(
                    parcel.createStringArrayList() ?: mutableListOf(),
                    parcel.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<SelectYunPrinterEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
