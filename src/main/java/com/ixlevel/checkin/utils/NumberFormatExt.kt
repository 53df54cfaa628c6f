/*
 * Top-level Kotlin functions and extensions that pass straight to NumberFormatUtils and
 * NetworkUtils, so Kotlin and Java callers get the same rounding and results.
 */
package com.ixlevel.checkin.utils

/*
 * Kotlin forms of the NumberFormatUtils arithmetic and display, and of NetworkUtils.toMeasureSpec,
 * for Kotlin callers that import them as functions.
 */

fun add2(a: Double, b: Double): Double = NumberFormatUtils.add2(a, b)

fun subtract2(a: Double, b: Double): Double = NumberFormatUtils.subtract2(a, b)

fun multiply2(a: Double, b: Double): Double = NumberFormatUtils.multiply2(a, b)

/**
 * Both products are kept as exact decimals and turned into a double only once at the end, so
 * rounding noise does not build up.
 */
fun multiplyAll(a: Double, b: Double, c: Double): Double = NumberFormatUtils.multiplyAll(a, b, c)

/** Rounded half-up to scale decimals and shown without trailing zeros. */
fun Double.formatScale(scale: Int): String = NumberFormatUtils.formatScale(this, scale)

/** This size as a measure spec (see NetworkUtils.toMeasureSpec). */
fun Int.toMeasureSpec(): Int = NetworkUtils.toMeasureSpec(this)
