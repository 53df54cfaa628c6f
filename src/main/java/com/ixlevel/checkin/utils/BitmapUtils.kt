/*
 * Decodes images either from a file path, shrunk by a power-of-two factor toward a requested size,
 * or from a content resolver uri at full size. decodeSampledBitmap runs decodeFile twice with one
 * shared Options object. The first pass reads only the bounds into outWidth and outHeight.
 * calculateInSampleSize turns those bounds into a sample factor, and the second pass decodes the
 * pixels with it. decodeScaled and decodeScaledBitmap forward to decodeSampledBitmap unchanged.
 */
@file:JvmName("BitmapUtils")

package com.ixlevel.checkin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileNotFoundException

/**
 * 计算压缩比例
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val height: Int = options.outHeight
    val width: Int = options.outWidth
    var inSampleSize = 1
    
    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2
        // Example: a 4000×3000 image and a 500×500 request give halves of 2000×1500. The factor
        // goes 1→2→4, then stops because 2000/4=500 is not above 500, so the image decodes at
        // 1000×750.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

/**
 * 加载并压缩图片
 */
fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
    // 先获取图片尺寸，不加载到内存
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    BitmapFactory.decodeFile(path, options)
    
    // 计算采样率
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
    // This must be reset, or the second decode would again fill only the bounds and return no
    // bitmap.
    options.inJustDecodeBounds = false
    
    // 加载压缩后的图片
    return BitmapFactory.decodeFile(path, options)
}

/** The photo decoded at a size near reqWidth × reqHeight (see decodeSampledBitmap). */
fun decodeScaled(path: String, reqWidth: Int, reqHeight: Int): Bitmap? =
    decodeSampledBitmap(path, reqWidth, reqHeight)

fun decodeScaledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? =
    decodeSampledBitmap(path, reqWidth, reqHeight)

/** The image behind a content or file uri, at full size. */
@Throws(FileNotFoundException::class)
fun decodeUri(context: Context, uri: Uri): Bitmap? {
    // A null stream becomes FileNotFoundException, and use closes the stream after decoding.
    val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    return input.use { BitmapFactory.decodeStream(it) }
}
