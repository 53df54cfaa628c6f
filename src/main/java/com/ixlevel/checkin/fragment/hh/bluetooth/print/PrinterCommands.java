/*
 * Static factories for the byte sequences EscPrinter appends to its buffer; each call returns a
 * new array, so a caller may keep or change it without affecting later calls.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth.print;

public class PrinterCommands {

    public static byte[] newLine() {
        // The same single byte that imageEndCommand returns.
        return new byte[]{10};
    }

    public static byte[] initPrinter() {
        return new byte[]{27, 64};
    }

    public static byte[] setAbsolutePosition(int position) {
        // The position is split into a low byte, then a high byte, so 300 gives 44 and 1.
        return new byte[]
                {27, 36, (byte) (position % 256), (byte) (position / 256)};
    }

    public static byte[] boldOn() {
        return new byte[]{27, 69, 15};
    }

    public static byte[] boldOff() {
        return new byte[]{27, 69, 0};
    }

    public static byte[] alignLeft() {
        return new byte[]{27, 97, 0};
    }

    public static byte[] alignCenter() {
        return new byte[]{27, 97, 1};
    }

    private static String[] binaryNibbles = new String[]{"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    public static byte[] setFontSize(int size) {
        int i = 0;
        // Sizes 1 to 7 put the same digit in both nibbles of the last byte (3 gives 0x33), and any
        // other size leaves that byte 0.
        switch (size) {
            case 1:
                i = 0x11;
                break;
            case 2:
                i = 0x22;
                break;
            case 3:
                i = 0x33;
                break;
            case 4:
                i = 0x44;
                break;
            case 5:
                i = 0x55;
                break;
            case 6:
                i = 0x66;
                break;
            case 7:
                i = 0x77;
                break;
        }
        return new byte[]{29, 33, (byte) i};
    }

    /**
     * Sent after a raster image: a line feed, so what follows starts on a new line.
     */
    public static byte[] imageEndCommand() {
        return new byte[]{10};
    }

    public static byte[] cutPaper() {
        return new byte[]{29, 86, 65, 0};
    }
}
