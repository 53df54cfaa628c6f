/*
 * Builds a Bundle from key-value pairs by choosing the typed put call for each value from its
 * runtime class. Object arrays are routed by their element class through reflection. Binder, Size
 * and SizeF are accepted only from the API levels checked here, and any other type throws
 * IllegalArgumentException.
 */
package androidx.core.bundle

import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * The bundle is sized to the pair count, so an empty call yields an empty bundle. A repeated key
 * keeps the last value, because each put replaces the earlier entry.
 */
inline fun bundleOf(vararg pairs: Pair<String, Any?>) = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        // Branch order matters: Bundle is tested before Parcelable because a Bundle is Parcelable,
        // and Array before Serializable because arrays are Serializable.
        when (value) {
            // A null value is stored as a null String entry under its key.
            null -> putString(key, null)
            is Boolean -> putBoolean(key, value)
            is Byte -> putByte(key, value)
            is Char -> putChar(key, value)
            is Double -> putDouble(key, value)
            is Float -> putFloat(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Short -> putShort(key, value)
            is Bundle -> putBundle(key, value)
            is CharSequence -> putCharSequence(key, value)
            is Parcelable -> putParcelable(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is ByteArray -> putByteArray(key, value)
            is CharArray -> putCharArray(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is FloatArray -> putFloatArray(key, value)
            is IntArray -> putIntArray(key, value)
            is LongArray -> putLongArray(key, value)
            is ShortArray -> putShortArray(key, value)
            is Array<*> -> {
                // This is the element class of the array, for example String for arrayOf("a") and
                // Integer for arrayOf(1).
                val componentType = value::class.java.componentType!!
                @Suppress("UNCHECKED_CAST") // Checked by reflection.
                when {
                    Parcelable::class.java.isAssignableFrom(componentType) -> {
                        putParcelableArray(key, value as Array<Parcelable>)
                    }
                    // String is tested before CharSequence, so arrayOf("a") becomes a string array
                    // rather than a CharSequence array.
                    String::class.java.isAssignableFrom(componentType) -> {
                        putStringArray(key, value as Array<String>)
                    }
                    CharSequence::class.java.isAssignableFrom(componentType) -> {
                        putCharSequenceArray(key, value as Array<CharSequence>)
                    }
                    // The whole array is stored as one value here. For example, arrayOf(1) has
                    // Integer elements, which are Serializable, so it lands in this branch.
                    Serializable::class.java.isAssignableFrom(componentType) -> {
                        putSerializable(key, value as Serializable)
                    }
                    else -> {
                        val valueType = componentType.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value array type $valueType for key \"$key\"",
                        )
                    }
                }
            }
            is Serializable -> putSerializable(key, value)
            else -> {
                when {
                    // These are checked in order, and on a lower API level a matching value falls
                    // through to the throw below.
                    Build.VERSION.SDK_INT >= 18 && value is Binder -> putBinder(key, value)
                    Build.VERSION.SDK_INT >= 21 && value is Size -> putSize(key, value)
                    Build.VERSION.SDK_INT >= 21 && value is SizeF -> putSizeF(key, value)
                    else -> {
                        val valueType = value::class.java.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
        }
    }
}
