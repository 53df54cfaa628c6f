/*
 * Lays out print-template fields into rows and columns for Bluetooth receipts. calcHTPos walks the
 * template fields in order and pads each display name. It measures the name with
 * EscPrinter.getStringWidth and gives the field a line number, starting a new line once the
 * running column reaches the paper width. calcLine must run after calcHTPos on the same field
 * list, because it groups each record's field values by those stored line numbers. calcLine passes
 * each group to transLine, which uses transStr to cut overlong values into pieces and spreads the
 * pieces over extra rows. appendBlank2 and boldfaceAndAppendBlank pad a cell with HTML spaces for
 * HTML output.
 */
package com.ixlevel.checkin.utils.print.bluetooth;

import android.util.Log;

import com.ixlevel.checkin.entity.PrintCommodityDetail;
import com.ixlevel.checkin.entity.hh.PrintAccount;
import com.ixlevel.checkin.entity.hh.PrintPType;
import com.ixlevel.checkin.fragment.hh.bluetooth.print.EscPrinter;
import com.ixlevel.checkin.fragment.hh.bluetooth.utils.PrintUtil;
import com.ixlevel.checkin.utils.ui.CommonHelpersKt;

import java.util.ArrayList;
import java.util.List;

/***
 * 排布计算工具类
 */
public class PrintCalcUtil {


    /***添加空格填充字段*/
    public static final String halfBlank = " ";
    /**
     * The ideographic space U+3000 that appendBlank uses to pad header names.
     */
    public static final String fullBlank = "\u3000";
    public static final String halfHTMLBlank = "&nbsp;";
    /**
     * appendBlank2 adds this once for every two units of shortfall and halfHTMLBlank for an odd
     * leftover unit.
     */
    public static final String fullHTMLLBlank = "&nbsp;&nbsp;&nbsp;";
    /**
     * Pads the display name with full-width spaces up to DataLength characters, counting
     * characters rather than width. For example, a 2-character name with DataLength 4 gets 2
     * spaces. A name at or over DataLength gets none, because the loop does not run when blankSize
     * is zero or negative.
     */
    public static String appendBlank(Field field) {
        String result = field.getDisName();
        int blankSize = field.getDataLength() - field.getDisName().length();
        StringBuilder sb = new StringBuilder();
        sb.append(result);
        for (int i = 0; i < blankSize; i++) {
            sb.append(fullBlank);
        }
        return sb.toString();
    }

    /***添加空格填充字段*/
    public static String appendBlank2(PrintCommodityDetail commodityDetail) {
        String nameMaxText = commodityDetail.Text.trim();
        int preCount = EscPrinter.getStringWidth(nameMaxText);
        // The cell holds DataLength * 2 units as measured by getStringWidth. For example,
        // DataLength 5 and a text width of 7 give a shortfall of 3, which becomes one
        // fullHTMLLBlank plus one halfHTMLBlank.
        int blankSize = commodityDetail.DataLength * 2 - preCount;
        StringBuilder sb = new StringBuilder();
        sb.append(nameMaxText);
        for (int i = 0; i < blankSize / 2; i++) {
            sb.append(fullHTMLLBlank);
        }
        if (blankSize % 2 != 0) {
            sb.append(halfHTMLBlank);
        }
        return sb.toString();
    }

    public static String boldfaceAndAppendBlank(PrintCommodityDetail commodityDetail) {
        // The padded text is written back into the caller's object before the bold check.
        commodityDetail.Text = appendBlank2(commodityDetail);
        // FontStyle 1 is treated as bold; every other value is left plain.
        if (commodityDetail.FontStyle == 1) {
            return "<b>" + commodityDetail.Text + "</b>";
        } else {
            return commodityDetail.Text;
        }
    }

    /***
     * 字段位置计算
     *
     * @param fields 当前模版字段集合
     * @param transverseLine 行变量
     * @param position 每个字段的左坐标
     */
    public static void calcHTPos(List<Field> fields, ArrayList<ArrayList<Byte>> position, ArrayList<ArrayList<PrintCommodityDetail>> transverseLine) {
        // position and transverseLine are output lists owned by the caller; this method only
        // appends to them.
        ArrayList<Byte> tmpPosition = new ArrayList<>();
        String blueToothType = PrintUtil.getPaperWidth();
        // 默认按 58mm 纸宽计算
        int oneLine = 26;
        // A paper-width setting that matches neither size keeps the 58 mm width of 26.
        if (blueToothType.equals(PrintUtil.PrintPaperWidth.MM58.getValue())) {
            oneLine = 26;
        } else if (blueToothType.equals(PrintUtil.PrintPaperWidth.MM80.getValue())) {
            oneLine = 46;
        }
        int lineNum = 0;
        // Each field advances the column by its padded width plus one separator column, starting
        // from column 1.
        byte optCol = 1;
        ArrayList<PrintCommodityDetail> tmpLine = new ArrayList<>();
        for (Field field : fields) {
            // calcLine later reads this line number to group field values.
            field.setLineNum(lineNum);
            String fullName = appendBlank(field);
            int hcLen = EscPrinter.getStringWidth(fullName);
            tmpLine.add(new PrintCommodityDetail(fullName, field.getDataLength(), field.getFontStyle(), lineNum));
            tmpPosition.add(optCol);
            optCol += 1 + hcLen;
            if (optCol >= oneLine) {
                lineNum++;
                optCol = 1;
                transverseLine.add(tmpLine);
                tmpLine = new ArrayList<>();
                position.add(tmpPosition);
                tmpPosition = new ArrayList<>();
            }
        }
        // Flushes the last, partly filled line.
        if (!tmpLine.isEmpty()) {
            transverseLine.add(tmpLine);
        }
        if (!tmpPosition.isEmpty()) {
            position.add(tmpPosition);
        }
        Log.i("TAG", transverseLine.toString());
    }

    /**计算打印单据行列*/
    public static ArrayList<ArrayList<PrintCommodityDetail>> calcLine(PrintPType printPType, PrintAccount printAccount, List<Field> fields, boolean isCommodityDetail, int index) {
        // 当前模版行
        ArrayList<ArrayList<PrintCommodityDetail>> letPrintCommodityDetailLines = new ArrayList<>();
        // 行内列添加
        ArrayList<PrintCommodityDetail> cols = new ArrayList<>();
        // Tracks the current line number, starting at 0 to match the first line calcHTPos assigns.
        int optCol = 0;
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            String fieldValue;
            // Values come from the PrintPType if one is given, otherwise from the PrintAccount;
            // with neither, the value is empty.
            if (printPType != null) {
                fieldValue = CommonHelpersKt.getPrintFieldValue(printPType, field);
            } else if (printAccount != null) {
                fieldValue = CommonHelpersKt.getAccountFieldValue(printAccount, field);
            } else {
                fieldValue = "";
            }
            // In commodity rows the first field gets a running number. For example, index 3 and
            // value "Tea" give "3、Tea".
            if (isCommodityDetail && i == 0) {
                fieldValue = index + "、" + fieldValue;
            }
            // A change in line number closes the current group, so the fields must arrive in
            // ascending line order, as calcHTPos assigns them.
            if (optCol != field.getLineNum()) {
                letPrintCommodityDetailLines.add(cols);
                cols = new ArrayList<>();
                optCol = field.getLineNum();
            }
            cols.add(new PrintCommodityDetail(fieldValue, field.getDataLength(), field.getFontStyle(), field.getLineNum()));
        }
        letPrintCommodityDetailLines.add(cols);

        // 最终打印单据行集合
        ArrayList<ArrayList<PrintCommodityDetail>> transverseLine = new ArrayList<>();
        // 应为有些字段长的导致一行放不下，这里要将一行分为多行

        for (ArrayList<PrintCommodityDetail> commodityDetails : letPrintCommodityDetailLines) {

            // One template line can become several printed rows when a value is too wide.
            ArrayList<ArrayList<PrintCommodityDetail>> ys = transLine(commodityDetails);
            transverseLine.addAll(ys);
        }
        return transverseLine;
    }

    /***
     * 行转换
     *
     * @param commodityDetails 当前行内的列集合
     * @return ArrayList<ArrayList < PrintCommodityDetail>   转换结构中 ，一个集合集表示一个行， 一个集合表示一行中的若干列，集合集中的多个集合表示原集合因长度原因拆分出来的扩展行
     */
    public static ArrayList<ArrayList<PrintCommodityDetail>> transLine(ArrayList<PrintCommodityDetail> commodityDetails) {
        ArrayList<ArrayList<PrintCommodityDetail>> transverseLine_E = new ArrayList<>();

        //所有列的扩展行集合
        ArrayList<ArrayList<PrintCommodityDetail>> transverseLine = new ArrayList<>();
        // 遍历原来的列集合
        for (PrintCommodityDetail printCommodityDetail : commodityDetails) {
            // Each column becomes its list of pieces; an empty text gives an empty list.
            ArrayList<PrintCommodityDetail> newCols = transStr(printCommodityDetail);
            transverseLine.add(newCols);
        }

        // Its line number is given to every filler cell.
        PrintCommodityDetail firstDetail = commodityDetails.get(0);
        ArrayList<PrintCommodityDetail> linePrintCommodityDetails = new ArrayList<>();
        boolean hasMore = true;
        int i = 0;
        // During the first pass over all columns, yc is raised to the largest piece count, so the
        // loop makes exactly that many rows. For example, columns with 1, 3 and 2 pieces give 3
        // rows. If every column is empty, yc stays 0 and one row of fillers is still made.
        int yc = 0;
        while (hasMore) {
            for (int j = 0; j < transverseLine.size(); j++) {
                ArrayList<PrintCommodityDetail> line = transverseLine.get(j);
                if (line.size() > yc) {
                    yc = line.size();
                }
                if (line.size() > i) {
                    PrintCommodityDetail printCommodityDetail = line.get(i);
                    linePrintCommodityDetails.add(printCommodityDetail);
                } else {
                    // A column without a piece for this row gets an empty filler so later cells keep
                    // their positions.
                    PrintCommodityDetail source = line.size() > 0 ? line.get(0) : commodityDetails.get(j);
                    // The filler copies its width and style from the column's first piece, or from
                    // the original cell if the column has no pieces.
                    linePrintCommodityDetails.add(new PrintCommodityDetail("", source.DataLength, source.FontStyle, firstDetail.LineNum));
                }
                // A row is complete once its last column is added.
                if (j == transverseLine.size() - 1) {
                    transverseLine_E.add(linePrintCommodityDetails);
                    linePrintCommodityDetails = new ArrayList<>();
                }
            }
            i++;
            if (i >= yc) {
                hasMore = false;
            }
        }
        return transverseLine_E;
    }

    /***
     * 字符串转换
     *
     * @param printCommodityDetail 单列字符串对象
     * @return 转换后的打印对象
     */
    public static ArrayList<PrintCommodityDetail> transStr(PrintCommodityDetail printCommodityDetail) {
        ArrayList<PrintCommodityDetail> printCommodityDetails = new ArrayList<>();
        String printCommodityDetailText = printCommodityDetail.Text;
        // Capacity in getStringWidth units, twice the field's DataLength.
        int dataLength = printCommodityDetail.DataLength * 2;
        if (printCommodityDetailText.isEmpty()) {
            return printCommodityDetails;
        }
        int printLength = EscPrinter.getStringWidth(printCommodityDetailText);
        // A value that fits is returned as the same object, not a copy.
        if (printLength <= dataLength) {
            printCommodityDetails.add(printCommodityDetail);
            return printCommodityDetails;
        }

        // Starts with a window of DataLength characters and widens it one character at a time
        // until less than 2 units of space are left, then cuts a piece. For example, DataLength 4
        // (capacity 8) and 10 characters of width 1 give a first cut at 7 characters. Since 7 + 4
        // exceeds 10, the remaining 3 characters are taken as the final piece.
        boolean reduce = true;
        int end = printCommodityDetail.DataLength;
        int start = 0;
        while (reduce) {
            String s = printCommodityDetailText.substring(start, end);
            int i = dataLength - EscPrinter.getStringWidth(s);
            if (i <= 1) {
                printCommodityDetails.add(new PrintCommodityDetail(s, printCommodityDetail.DataLength, printCommodityDetail.FontStyle, printCommodityDetail.LineNum));
                if (end + printCommodityDetail.DataLength > printCommodityDetailText.length()) {
                    printCommodityDetails.add(new PrintCommodityDetail(printCommodityDetailText.substring(end, printCommodityDetailText.length()), printCommodityDetail.DataLength, printCommodityDetail.FontStyle, printCommodityDetail.LineNum));
                    start = end;
                    end = printCommodityDetailText.length();
                    reduce = false;
                } else {
                    start = end;
                    end = end + printCommodityDetail.DataLength;
                }
            } else if (end >= printCommodityDetailText.length()) {
                printCommodityDetails.add(new PrintCommodityDetail(s, printCommodityDetail.DataLength, printCommodityDetail.FontStyle, printCommodityDetail.LineNum));
                reduce = false;
            } else {
                end += 1;
            }
            // Also stops when the end runs past the text end.
            if (end > printCommodityDetailText.length()) {
                reduce = false;
            }
        }
        return printCommodityDetails;
    }


}
