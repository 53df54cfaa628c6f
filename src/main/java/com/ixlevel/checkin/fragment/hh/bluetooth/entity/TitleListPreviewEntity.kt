/*
 * Groups title entries into one list and stores them in a Parcel as a count followed by each
 * title's text, start position and width.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.entity

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class TitleListPreviewEntity(val titleList: List<TitlePreviewEntity>) :
    PrintAndPreviewEntity, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleList.size)
        titleList.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TitleListPreviewEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TitleListPreviewEntity> {
        override fun createFromParcel(parcel: Parcel): TitleListPreviewEntity {
            // Reads the count, then rebuilds that many titles through TitlePreviewEntity.CREATOR
            // in the order they were written; a count of 2 consumes two string-int-int groups.
            val size = parcel.readInt()
            val localList = ArrayList<TitlePreviewEntity>(size)
            for (index in size downTo 1) {
                localList.add(TitlePreviewEntity.CREATOR.createFromParcel(parcel))
            }
            return TitleListPreviewEntity(localList)
        }

        override fun newArray(size: Int): Array<TitleListPreviewEntity?> {
            return arrayOfNulls(size)
        }
    }

}
