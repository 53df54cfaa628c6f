/*
 * Wraps the default MMKV instance as key-value storage. Primitives and strings are stored
 * directly, objects and lists as Gson JSON strings, and Parcelables through MMKV's own encoding.
 * Every call fetches MMKV.defaultMMKV(), so MMKV must be initialized before any method here runs.
 * For a missing key, reads return a fallback instead of throwing: false or the given default, an
 * empty string, 0, null, or an empty list.
 */
package com.ixlevel.checkin.utils

import android.os.Parcelable

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import java.lang.reflect.Type

/*
 * 基于MMKV的公用工具方法
 */
object MmkvUtils {

@JvmStatic fun putBoolean(key: String, values: Boolean) {
    MMKV.defaultMMKV().encode(key, values)
}

//如果不存在key，则返回defaultValue
@Suppress("unused")
@JvmStatic @JvmOverloads fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = MMKV.defaultMMKV().decodeBool(key, defaultValue)

@JvmStatic fun putString(key: String, values: String) {
    MMKV.defaultMMKV().encode(key, values)
}

/**
 * 取不到key，返回空字符串
 */
@Suppress("MemberVisibilityCanBePrivate")
@JvmStatic fun getStringOrEmpty(key: String): String = MMKV.defaultMMKV().decodeString(key) ?: ""

// 取不到key，返回0
@Suppress("unused")
@JvmStatic fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key)

@JvmStatic fun putInt(key: String, number: Int) {
    MMKV.defaultMMKV().encode(key, number)
}

/**
 * 取不到key，返回null
 */
@JvmStatic fun <T> getObject(key: String, classOfT: Class<T>): T? {
    val json = MMKV.defaultMMKV().decodeString(key)
    // Parse errors are not caught here, so a stored string that is not valid JSON for classOfT
    // throws, unlike in getList.
    return if (json != null) Gson().fromJson(json, classOfT) else null
}

@Suppress("unused")
@JvmStatic fun putObject(key: String, value: Any) {
    val objJson = Gson().toJson(value)
    MMKV.defaultMMKV().encode(key, objJson)
}

/**
 * 取不到key，返回空的list
 */
@Suppress("unused")
@JvmStatic fun <T> getList(key: String, type: Type): MutableList<T> {
    val json = MMKV.defaultMMKV().decodeString(key)
    // A missing or empty string, JSON that parses to null, and any parse exception all produce a
    // new empty list.
    return if (json == null || json.isEmpty()) {
        mutableListOf()
    } else {
        try {
            // type must describe the whole list (for example a TypeToken for List<T>); the result
            // is cast to MutableList<T> unchecked.
            Gson().fromJson(json, type) ?: mutableListOf()
        } catch (ignore: Exception) {
            mutableListOf()
        }
    }
}

@Suppress("unused")
@JvmStatic fun remove(key: String) {
    MMKV.defaultMMKV().removeValueForKey(key)
}

@Suppress("unused")
@JvmStatic fun containsKey(key: String): Boolean = MMKV.defaultMMKV().containsKey(key)

@Suppress("unused")
@JvmStatic fun getAllKeys(): Array<String> = MMKV.defaultMMKV().allKeys()

@JvmStatic fun removeKeys(keys: Array<String>) {
    MMKV.defaultMMKV().removeValuesForKeys(keys)
}

/**
 * 保存Parcelable对象
 */
@Suppress("unused")
@JvmStatic fun putParcelable(key: String, value: Parcelable): Boolean {
    // The result of MMKV's encode is returned; any exception becomes false.
    return try {
        MMKV.defaultMMKV().encode(key, value)
    } catch (ignored: Exception) {
        false
    }
}

/**
 * 获取Parcelable对象
 */
@Suppress("unused")
@JvmStatic fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
    // Any decoding exception becomes null, the same as a missing key.
    return try {
        MMKV.defaultMMKV().decodeParcelable(key, tClass)
    } catch (ignored: Exception) {
        null
    }
}
}
