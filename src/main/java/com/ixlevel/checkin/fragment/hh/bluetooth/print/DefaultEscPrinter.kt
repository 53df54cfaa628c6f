package com.ixlevel.checkin.fragment.hh.bluetooth.print

/**
 * 默认的打印实现，沿用 EscPrinter 的全部功能。
 */
class DefaultEscPrinter : EscPrinter() {

    /** Sends the printer's reset command (ESC @) into the stream; what is buffered stays. */
    fun initPrinter() {
        write(PrinterCommands.initPrinter())
    }

    /** 1 centres the following lines, anything else aligns them left. */
    fun setAlignment(alignment: Int) {
        if (alignment == 1) alignCenter() else alignLeft()
    }

    /** A title line: the alignment, then the text, in double size and bold when style is 1. */
    fun printTitle(text: String, style: Int, alignment: Int) {
        setAlignment(alignment)
        styledText(text, if (style == 1) 1 else 0, style)
        setFontSize(0)
    }

    /** Back to normal size, not bold, left aligned. */
    fun resetTextStyle() {
        setFontSize(0)
        boldOff()
        alignLeft()
    }

    /** Text at the current position, bold when style is 1. */
    fun printText(text: String, style: Int) {
        boldText(text, style)
    }

    fun printDivider(text: String) {
        text(text)
    }

    /** Moves the print position to the given dot from the left margin. */
    fun setPosition(position: Int) {
        setAbsolutePosition(position)
    }

    /** The bytes written so far; the buffer is emptied. */
    fun getDataAndReset(): ByteArray {
        return takeBytes()
    }
}
