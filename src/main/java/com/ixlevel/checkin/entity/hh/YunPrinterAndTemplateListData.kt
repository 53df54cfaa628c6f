/*
 * Holds the server's cloud and Bluetooth template lists, print orders/records and style names, and
 * carries them across Android Parcels by hand. writeToParcel writes the four lists in a fixed
 * order, each as a presence flag, a size and then its elements, and CREATOR reads them back in
 * that same order, so both sides must change together. Template and style entries are rebuilt
 * through their own CREATOR objects, while print entries use a creator found by reflection.
 */
package com.ixlevel.checkin.entity.hh

import android.os.Parcel
import android.os.Parcelable

data class YunPrinterAndTemplateListData(
    // 云打印模版(联网热敏)
    val TemplateList: List<TemplateData>?,
    // 蓝牙打印模版
    val BlueToothTemplateList: List<TemplateData>?,
    // 打印单/打印记录List
    val YunPrintList: List<YunPrintData>?,
    // 样式名称表
    val StyleNames: List<StyleNamesData>?
) : Parcelable {
    /**
     * Must read ints and elements in exactly the sequence writeToParcel writes them, or each later
     * field is read from the wrong place.
     */
    companion object CREATOR : Parcelable.Creator<YunPrinterAndTemplateListData> {
        // @Parcelize makes YunPrintData's creator at compile time, out of the Kotlin sources' sight.
        @Suppress("UNCHECKED_CAST")
        private val yunPrintDataCreator =
            YunPrintData::class.java.getField("CREATOR").get(null) as Parcelable.Creator<YunPrintData>

        override fun createFromParcel(parcel: Parcel): YunPrinterAndTemplateListData {
            // Any nonzero flag counts as present; a flag of 1 followed by size 0 gives back an
            // empty list, so empty and null stay distinct.
            val templateList =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<TemplateData>(size).apply {
                        repeat(size) {
                            this.add(TemplateData.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

            val blueToothTemplateList =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<TemplateData>(size).apply {
                        repeat(size) {
                            this.add(TemplateData.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

            val yunPrintList =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<YunPrintData>(size).apply {
                        repeat(size) {
                            // Uses the creator fetched once, by reflection, when this companion
                            // object was first initialised.
                            this.add(yunPrintDataCreator.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

            val styleNames =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<StyleNamesData>(size).apply {
                        repeat(size) {
                            this.add(StyleNamesData.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }

            return YunPrinterAndTemplateListData(
                templateList,
                blueToothTemplateList,
                yunPrintList,
                styleNames
            )
        }

        override fun newArray(size: Int): Array<YunPrinterAndTemplateListData?> {
            // Parcel uses this to size typed arrays; slots stay null until filled.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A list of two templates writes 1, 2, then both templates; a null list writes just 0.
        if (TemplateList != null) {
            parcel.writeInt(1)
            parcel.writeInt(TemplateList.size)
            // Elements get flags 0 whatever flags this call received.
            TemplateList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        if (BlueToothTemplateList != null) {
            parcel.writeInt(1)
            parcel.writeInt(BlueToothTemplateList.size)
            BlueToothTemplateList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        if (YunPrintList != null) {
            parcel.writeInt(1)
            parcel.writeInt(YunPrintList.size)
            YunPrintList.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // 样式名称表
        if (StyleNames != null) {
            parcel.writeInt(1)
            parcel.writeInt(StyleNames.size)
            StyleNames.forEach { it.writeToParcel(parcel, 0) }
        } else {
            // Last value written; the reader takes StyleNames last as well.
            parcel.writeInt(0)
        }
    }
}
