/*
 * Reads and wipes the system clipboard. getClipboardText takes the first item's non-blank text,
 * then calls clearClipboard whether or not any text was found, so reading also empties the
 * clipboard. On API 28 and above, clearClipboard uses clearPrimaryClip. On older versions it
 * writes an empty text clip, then posts ClearClipRunnable on the main looper at 100 ms. That
 * runnable checks hasClipboardContent before overwriting with a zero-width space, and checks again
 * 100 ms later before writing an empty uri clip. On both paths a ClipResultLogRunnable at 300 ms
 * logs whether content remains. Exceptions are caught and logged, never rethrown.
 */
package com.ixlevel.checkin.utils

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * 剪切板工具类
 */
class ClipboardUtils {
    companion object {
        
        /**
         * 获取剪切板管理器
         */
        private fun getClipboardManager(context: Context): ClipboardManager {
            return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        }
        
        /**
         * 清空剪切板内容
         *
         * 适配各Android版本的实现：
         * - Android 8及以下：先设置空数据，延迟后若仍有内容再次覆盖
         * - Android 9及以上：使用官方API进行清空
         */
        fun clearClipboard(context: Context) {
            try {
                val clipboard = getClipboardManager(context)
                // clearPrimaryClip only exists from API 28 (P), so older devices take the
                // overwrite path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Android 9及以上：使用官方API
                    clipboard.clearPrimaryClip()
                } else {
                    // Android 8及以下
                    // 1. 设置一个空的剪贴板数据
                    val clip = ClipData(
                        ClipDescription("", arrayOf("text/plain")),
                        ClipData.Item("")
                    )
                    clipboard.setPrimaryClip(clip)
                    
                    // 2. 延迟后若仍有内容则再次设置
                    Handler(Looper.getMainLooper()).postDelayed(ClearClipRunnable(context, clipboard), 100)
                }
                
                // 验证清空结果
                Handler(Looper.getMainLooper()).postDelayed(ClipResultLogRunnable(context), 300)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("ClipboardUtils", "清空剪切板失败：${e.message}")
            }
        }
        
        /**
         * 从剪切板中提取第一个元素的纯字符串
         *
         * @param context Context
         * @return 剪切板中第一个元素的纯字符串，无则返回 null
         */
        fun getClipboardText(context: Context): String? {
            try {
                val clipboard = getClipboardManager(context)
                val clipData = clipboard.primaryClip
                
                // 只取第一个元素，判断是否为纯字符串类型（非空且不全为空白）
                val plainText = if (clipData != null && clipData.itemCount > 0) {
                    val item = clipData.getItemAt(0)
                    val text = item.text?.toString()
                    // Whitespace-only text is treated as absent, so "  " yields null.
                    if (text.isNullOrBlank()) null else text
                } else {
                    null
                }
                
                // 清空剪切板（无论是否取到字符串，都要清空）
                clearClipboard(context)
                return plainText
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is reached only when an exception was caught, in which case clearClipboard may
            // not have run.
            return null
        }
        
        /**
         * 检查剪切板中是否有内容
         *
         * @param context Context
         * @return 是否有内容
         */
        fun hasClipboardContent(context: Context): Boolean {
            try {
                val clipboard = getClipboardManager(context)
                val clipData = clipboard.primaryClip ?: return false
                
                // 遍历所有元素，检查是否有非空内容
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val hasText = item.text?.toString()?.trim()?.replace("\u200B", "")?.isNotEmpty() == true
                    val hasHtml = item.htmlText?.trim()?.isNotEmpty() == true
                    val hasUri = item.uri?.toString()?.trim()?.isNotEmpty() == true
                    
                    // One item with non-empty text, HTML or uri is enough; items with none of
                    // these are skipped.
                    if (hasText || hasHtml || hasUri) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
        
        private class ClipResultLogRunnable(private val context: Context) : Runnable {
            override fun run() {
                // Remaining content means the clear did not take effect, which is logged as 失败;
                // otherwise 成功 is logged.
                val result = if (hasClipboardContent(context)) "失败" else "成功"
                Log.d("ClipboardUtils", "Android ${Build.VERSION.SDK_INT} 清空剪切板：$result")
            }
        }
        
        private class ClearClipRunnable(private val context: Context, private val clipboard: ClipboardManager) : Runnable {
            override fun run() {
                // If the first empty clip already reads as empty, neither follow-up write happens.
                if (!hasClipboardContent(context)) return
                
                // hasClipboardContent strips this character, so the clip now reads as empty to
                // this class.
                val emptyClip = ClipData.newPlainText("", "\u200B") // 零宽空格
                clipboard.setPrimaryClip(emptyClip)
                
                // 3. 再次延迟后，尝试设置完全空的剪贴板
                Handler(Looper.getMainLooper()).postDelayed({
                    // The same check is repeated, so the uri clip is written only when detectable
                    // content is still present.
                    if (!hasClipboardContent(context)) return@postDelayed
                    
                    val completeEmptyClip = ClipData.newRawUri("", Uri.EMPTY)
                    clipboard.setPrimaryClip(completeEmptyClip)
                }, 100)
            }
        }
    }
}
