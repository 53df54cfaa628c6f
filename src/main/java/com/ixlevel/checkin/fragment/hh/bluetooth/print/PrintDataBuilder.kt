/*
 * Turns a list of preview entities into one printer-command byte stream. buildPrintData owns a
 * fresh DefaultEscPrinter and writes a reset and two blank lines. It then walks the list in order,
 * writing bytes for each entity kind it recognises and skipping the rest. Images are fetched
 * through Glide, then laid out and rasterised by ImageBitmapUtil. The whole buffer is taken once,
 * at the end.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.print

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.DividerLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.ImagePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.PrintAndPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.TextAndPositionPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextSignleLinePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TextTablePrintPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitleListPreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.TitlePreviewEntity
import com.ixlevel.checkin.fragment.hh.bluetooth.entity.WrapPrintPreviewEntity
import java.util.concurrent.ExecutionException

object PrintDataBuilder {

    fun buildPrintData(
        context: Context,
        printData: List<PrintAndPreviewEntity>
    ): ByteArray {

        val printer = DefaultEscPrinter()

        // --- 打印初始化 ---
        printer.initPrinter()              // 初始化
        printer.newLine()
        printer.newLine()
        printer.setAlignment(0)

        // --- 遍历模版内容 ---
        for (entity in printData) {
            //打印标题

            if (entity is TitleListPreviewEntity) {
                // Resets the printer before the titles so styles left by earlier entities do not
                // carry into them.
                printer.initPrinter()
                entity.titleList.forEach {
                    // A width of 1 becomes style 1 (double size, bold), and a startPosition of 1
                    // centres the line. printTitle drops back to normal size after each title.
                    printer.printTitle(
                        it.text,
                        mapFontStyle(it.width),
                        mapAlignment(it.startPosition)
                    )
                }
                printer.newLine()
                printer.newLine()
                // Returns to left alignment so later entities are not centred by the last title.
                printer.setAlignment(0)
            }



            //预览图单行文本
            if (entity is TextSignleLinePrintPreviewEntity)
            {
                // Clears size, bold and alignment so each single line starts from the same state.
                printer.resetTextStyle()
                printer.printText(entity.text, entity.textSize)
                printer.newLine()
            }

            //预览图分割线打印
            if (entity is DividerLinePrintPreviewEntity)
            {
                printer.resetTextStyle()
                printer.printDivider(entity.text)
                printer.newLine()
            }

            if (entity is TextTablePrintPreviewEntity) {
                printer.resetTextStyle()

                for (cell in entity.textPreviewList) {
                    // Each cell is placed at its absolute dot position on the same line, and the
                    // line ends only after the last cell.
                    printer.setPosition(cell.position)
                    printer.printText(cell.text, mapAlignment(cell.gravity))
                }

                printer.newLine()
            }


            if (entity is WrapPrintPreviewEntity)
            {
                printer.newLine()
            }

            //打印图片
            if (entity is ImagePrintPreviewEntity) {
                // Blocks until Glide returns the bitmap or fails; null means nothing is drawn.
                val bitmap = loadBitmap(context, entity.url)

                bitmap?.let {
                    val scaled = com.ixlevel.checkin.fragment.hh.bluetooth.utils.ImageBitmapUtil.layoutBitmap(bitmap, entity)
                    val newBitmap = com.ixlevel.checkin.fragment.hh.bluetooth.utils.ImageBitmapUtil.toRasterBytes(scaled)
                    printer.write(newBitmap)
                }

                // Written even when the image did not load, so every image entity still ends with
                // this command.
                printer.write(PrinterCommands.imageEndCommand())
            }


        }

        // --- 尾部空行 ---
        repeat(3) { printer.newLine() }

        return printer.getDataAndReset()
    }

    /** 字体样式：1 保持为 1，其余按 0 处理 */
    private fun mapFontStyle(style: Int): Int =
        when (style) {
            1 -> 1
            else -> 0
        }

    /** 对齐：1 保持为 1，其余按 0 处理 */
    private fun mapAlignment(pos: Int): Int =
        if (pos == 1) 1 else 0

    /** 同步加载图片，失败时返回 null */
    private fun loadBitmap(context: Context, url: String?): Bitmap? {
        return try {
            val target = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit()

            // get() waits on the calling thread. Glide reports load failures as
            // ExecutionException, which is logged and turned into null, the same as an interrupt.
            target.get()
        } catch (e: ExecutionException) {
            LogUtils.i("打印图片下载异常"+e.message)
            null
        } catch (e: InterruptedException) {
            LogUtils.i("打印图片下载异常"+e.message)
            null
        }
    }

}
