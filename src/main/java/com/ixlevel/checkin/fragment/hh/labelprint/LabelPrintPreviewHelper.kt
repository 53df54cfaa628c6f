/*
 * Turns the saved label field settings and one product into an ordered list of print and preview
 * items. Only fields whose show flag is set in the settings repository are used, and they keep
 * their stored order. Each field becomes either a "label：value" text line or a barcode image item.
 * Labels come from the name repository, which buildPreviewEntities assigns. For that reason
 * getFieldLabel works only after buildPreviewEntities has run. Both item types are Parcelable, so
 * a built list can travel in a Bundle.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.ixlevel.checkin.entity.hh.LabelPrintEntity
import com.ixlevel.checkin.entity.hh.LabelPrintFieldEnum
import com.ixlevel.checkin.entity.hh.LabelPrintPType
import com.ixlevel.checkin.utils.DateUtils

object LabelPrintPreviewHelper {
    /**
     * Shared by the whole object and recreated on every build call, so each build reads the
     * current saved settings.
     */
    private lateinit var settings: LabelPrintSettingRepository
    private lateinit var nameSettings: LabelPrintSettingNameRepository

    interface PrintAndPreviewEntity : Parcelable

    /**
     * One printed text line; it is parcelled as a single string and read back as non-null.
     */
    class TextSignleLinePrintPreviewEntity(private val text: String) : PrintAndPreviewEntity {
        fun getText(): String {
            return text
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
        }

        companion object CREATOR : Parcelable.Creator<TextSignleLinePrintPreviewEntity> {
            override fun createFromParcel(parcel: Parcel): TextSignleLinePrintPreviewEntity {
                return TextSignleLinePrintPreviewEntity(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<TextSignleLinePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries the raw barcode content that is to be rendered as an image.
     */
    class ImagePrintPreviewEntity(private val content: String) : PrintAndPreviewEntity {
        fun getContent(): String {
            return content
        }


        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
        }

        companion object CREATOR : Parcelable.Creator<ImagePrintPreviewEntity> {
            override fun createFromParcel(parcel: Parcel): ImagePrintPreviewEntity {
                return ImagePrintPreviewEntity(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ImagePrintPreviewEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun buildPreviewEntities(pType: LabelPrintPType, context: Context): MutableList<PrintAndPreviewEntity> {
        val result = mutableListOf<PrintAndPreviewEntity>()
        settings = LabelPrintSettingRepository()

        nameSettings = LabelPrintSettingNameRepository()

        val tempList = settings.loadSettings()
        val showList: MutableList<LabelPrintEntity> = mutableListOf()

        tempList.forEach {
            if (it.show) {
                showList.add(it)
            }
        }

        // Example: a shown retail price field with display name "价格" and lsj 12.5 gives "价格：12.5".
        // If its name entry is hidden, the label is empty and the line is just "12.5".
        showList.forEach {
            val line = when (it.id) {
                LabelPrintFieldEnum.PFullName.id -> getFieldLabel(LabelPrintFieldEnum.PFullName.id) + pType.PTypeName
                LabelPrintFieldEnum.PUserCode.id -> getFieldLabel(LabelPrintFieldEnum.PUserCode.id) + pType.PUserCode
                LabelPrintFieldEnum.PUnit.id -> getFieldLabel(LabelPrintFieldEnum.PUnit.id) + pType.Uname
                LabelPrintFieldEnum.PUnitRelations.id -> getFieldLabel(LabelPrintFieldEnum.PUnitRelations.id) + pType.URate
                LabelPrintFieldEnum.PRetailPrice.id -> getFieldLabel(LabelPrintFieldEnum.PRetailPrice.id) + pType.lsj
                LabelPrintFieldEnum.PResetPriceOne.id -> getFieldLabel(LabelPrintFieldEnum.PResetPriceOne.id) + pType.ysj1
                LabelPrintFieldEnum.PResetPriceTwo.id -> getFieldLabel(LabelPrintFieldEnum.PResetPriceTwo.id) + pType.ysj2
                LabelPrintFieldEnum.PResetPriceThree.id -> getFieldLabel(LabelPrintFieldEnum.PResetPriceThree.id) + pType.ysj3
                LabelPrintFieldEnum.PLastDisPrice.id -> getFieldLabel(LabelPrintFieldEnum.PLastDisPrice.id) + pType.zhj
                LabelPrintFieldEnum.PLowestPrice.id -> getFieldLabel(LabelPrintFieldEnum.PLowestPrice.id) + pType.zdsj
                // The time field prints today's date, not a value from the product.
                LabelPrintFieldEnum.PTime.id -> getFieldLabel(LabelPrintFieldEnum.PTime.id) + DateUtils.getToday()
                else -> ""
            }
            // The barcode field falls into the else branch above, so it yields only this image
            // item and no text line.
            if(it.id == LabelPrintFieldEnum.PBarCode.id){
                result.add(ImagePrintPreviewEntity(pType.BarCode))
            }
            // Fields with no mapping give an empty line and are skipped.
            if (line.isNotEmpty()) {
                result.add(TextSignleLinePrintPreviewEntity(line))
            }
        }

        return result
    }

    /**
     * Appends showName and a full-width colon for each visible name entry with this id. With no
     * match it returns "", and duplicate ids join their names.
     */
    fun getFieldLabel(fieldId:Int):String{
        var label =""
        nameSettings.loadSettings().forEach {
            if(it.show&&it.id==fieldId){
                label= "$label${it.showName}："
            }
        }
        return label
    }
}
