/*
 * Parcelable record of one dated price entry: price, discount price, quantity, unit and a mutable
 * checked flag. writeToParcel writes the six fields in a fixed order, and PriceCreator reads them
 * back in that same order. Android finds PriceCreator through the static CREATOR field. equals and
 * hashCode use the same six fields, so equal records always hash alike.
 */
package com.ixlevel.checkin.utils.print

import android.os.Parcel
import android.os.Parcelable

class CPPHistoryPrice(private val date: String/*Date*/,
                      private val assPrice: Double,/*AssPrice*/
                      private val assDiscountPrice: Double,/*AssDiscountPrice*/
                      private val qty: Double,/*Qty*/
                      private val unit :String,/*Unit1*/
                      private var checked :Boolean):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    class PriceCreator : Parcelable.Creator<CPPHistoryPrice> {
        override fun createFromParcel(parcel: Parcel): CPPHistoryPrice {
            // Reads must match the write order in writeToParcel exactly, or values land in the
            // wrong fields; the !! throws if either string was written as null.
            return CPPHistoryPrice(parcel.readString()!!, parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<CPPHistoryPrice?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeDouble(assPrice)
        parcel.writeDouble(assDiscountPrice)
        parcel.writeDouble(qty)
        parcel.writeString(unit)
        // The flag travels as an int, and createFromParcel maps any nonzero value back to true.
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CPPHistoryPrice) return false

        // compareTo on Double uses a total order, so two NaN prices count as equal while 0.0 and
        // -0.0 do not, which matches Double.hashCode below.
        return date == other.date &&
                assPrice.compareTo(other.assPrice) == 0 && assDiscountPrice.compareTo(other.assDiscountPrice) == 0 &&
                qty.compareTo(other.qty) == 0 && unit == other.unit && checked == other.checked
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        // Each step multiplies by 31 before adding the next field's hash; overflow simply wraps in
        // Int arithmetic.
        result *= 31
        result += assPrice.hashCode()
        result *= 31
        result += assDiscountPrice.hashCode()
        result *= 31
        result += qty.hashCode()
        result *= 31
        result += unit.hashCode()
        result *= 31
        result += if (checked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CPPHistoryPrice(" +
                "Date=$date, AssPrice=$assPrice, AssDiscountPrice=$assDiscountPrice" +
                ", Qty=$qty, Unit1=$unit, checked=$checked)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CPPHistoryPrice> = PriceCreator()
    }

}
