/*
 * Collects printer commands and encoded text in an in-memory byte buffer. A new buffer starts with
 * the PrinterCommands.initPrinter bytes. The style and layout methods append the arrays
 * PrinterCommands returns, and text is encoded with the charset taken from PrintUtil at
 * construction. takeBytes hands out the batch and empties the buffer, and getStringWidth measures
 * text in half-width columns.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.print;

import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;

import java.io.ByteArrayOutputStream;
import java.lang.Character.UnicodeBlock;

/**
 * 打印esc命令
 */
public abstract class EscPrinter {
    /**
     * Read once per instance, so changing the stored charset affects only printers built
     * afterwards.
     */
    private final String charset = PrintUtil.getCharset();
    private ByteArrayOutputStream buffer;
    private int maxLength;

    public static int getStringWidth(String str) {
        char[] utf = str.toCharArray();
        int len = 0;
        for (char c : utf) {
            // CJK characters count as two columns and anything else as one, so "a中" gives 3.
            len += isCjkChar(c) ? 2 : 1;
        }
        return len;
    }

    public static boolean isCjkChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public EscPrinter() {
        this(255);
    }

    public EscPrinter(int maxLength) {
        // Lengths outside 1..255 fall back to 255, so 0 and 300 both give 255.
        if (maxLength > 0 && maxLength <= 255) {
            this.maxLength = maxLength;
        } else {
            this.maxLength = 255;
        }

        this.initialize();
    }

    public void cut() {
        this.write(PrinterCommands.cutPaper());
    }

    public byte[] takeBytes() {
        try {
            this.buffer.flush();
            byte[] bytes = this.buffer.toByteArray();
            // The buffer is emptied, not rebuilt, so the next batch does not start with the
            // initialization bytes again unless initialize is called.
            this.buffer.reset();
            return bytes;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void initialize() {
        this.buffer = new ByteArrayOutputStream();
        this.write(PrinterCommands.initPrinter());
    }

    public void text(String text) {
        this.writeText(text, this.charset);
    }

    public void boldText(String text, int bold) {
        // Only the value 1 turns bold on and back off; any other value prints plain text.
        if (bold == 1) {
            this.boldOn();
        }

        this.writeText(text, this.charset);
        if (bold == 1) {
            this.boldOff();
        }

    }

    public void styledText(String text, int fontSize, int bold) {
        if (bold == 1) {
            this.boldOn();
        }

        // The size is not restored afterwards, so it stays in force for later text until
        // setFontSize is called again.
        this.setFontSize(fontSize);
        this.writeText(text, this.charset);
        if (bold == 1) {
            this.boldOff();
        }

    }

    public void writeText(String text, String charset) {
        try {
            // Null text writes nothing, and if String.getBytes rejects the charset name, its
            // UnsupportedEncodingException is rethrown unwrapped through sneakyThrow.
            if (text == null) {
                return;
            }

            this.write(text.getBytes(charset));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void newLine() {
        this.write(PrinterCommands.newLine());
    }

    @Deprecated
    public void reset() {
        // Discards anything still buffered and starts over with the initialization bytes.
        this.initialize();
    }

    public void alignCenter() {
        this.write(PrinterCommands.alignCenter());
    }

    public void alignLeft() {
        this.write(PrinterCommands.alignLeft());
    }

    public void boldOff() {
        this.write(PrinterCommands.boldOff());
    }

    public void boldOn() {
        this.write(PrinterCommands.boldOn());
    }

    public void setFontSize(int size) {
        this.write(PrinterCommands.setFontSize(size));
    }

    public void setAbsolutePosition(int position) {
        this.write(PrinterCommands.setAbsolutePosition(position));
    }

    public void write(byte[] bytes) {
        try {
            // A missing buffer is created through reset, which writes the initialization bytes
            // ahead of these.
            if (this.buffer == null) {
                this.reset();
            }

            this.buffer.write(bytes);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at run time, so the exception is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
