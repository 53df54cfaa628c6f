/*
 * Wraps a list of positioned text entries for a table row. The Parcel holds the count first, then
 * each entry's own fields inline.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable
import com.ixlevel.checkin.fragment.hh.bluetooth.TextAndPositionPreviewEntity

import java.util.ArrayList

class TextTablePrintPreviewEntity(val textPreviewList: List<TextAndPositionPreviewEntity>)
    :
    PrintAndPreviewEntity, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(textPreviewList.size)
        textPreviewList.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextTablePrintPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TextTablePrintPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): TextTablePrintPreviewEntity {
            // The count written first tells the reader how many entries follow. The downTo loop
            // only counts, so size 3 reads exactly three entries in stored order and size 0 reads
            // none.
            val size = parcel.readInt()
            val localList = ArrayList<TextAndPositionPreviewEntity>(size)
            for (index in size downTo 1) {
                localList.add(TextAndPositionPreviewEntity.CREATOR.createFromParcel(parcel))
            }
            return TextTablePrintPreviewEntity(localList)
        }

        override fun newArray(size: Int): Array<TextTablePrintPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }
}
