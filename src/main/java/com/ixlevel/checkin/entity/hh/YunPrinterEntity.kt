/*
 * Packs a printable bill's voucher type and code, bill number, nested printer and template data, a
 * print-once flag and two bType fields into a Parcel, and INTENT_KEY names it as an intent extra.
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class YunPrinterEntity(
    var VchType: Int,
    var VchCode: Int,
    var BillNumber: String?,
    var Data: YunPrinterAndTemplateListData,
    var OnlyCanPrintOnce: Boolean,
    var bTypeId: String?,
    var bTypeName: String?
) : Parcelable {
    companion object {
        const val INTENT_KEY = "YunPrinterEntity"

        @JvmField
        val CREATOR = object : Parcelable.Creator<YunPrinterEntity> {
            // Reads the fields in exactly the order writeToParcel writes them. The Boolean comes
            // back from an Int, where any non-zero value counts as true.
            override fun createFromParcel(parcel: Parcel) = YunPrinterEntity(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                YunPrinterAndTemplateListData.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<YunPrinterEntity>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(VchType)
        parcel.writeInt(VchCode)
        parcel.writeString(BillNumber)
        // Data is written inline rather than with writeParcelable, so no class name or null marker
        // is stored. CREATOR must therefore read it back through
        // YunPrinterAndTemplateListData.CREATOR, and Data can never be null here.
        Data.writeToParcel(parcel, 0)
        parcel.writeInt(if (OnlyCanPrintOnce) 1 else 0)
        parcel.writeString(bTypeId)
        parcel.writeString(bTypeName)
    }

}
