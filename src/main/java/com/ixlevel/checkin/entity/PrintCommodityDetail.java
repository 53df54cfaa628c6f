/*
 * Describes one printable line. It is either text with a length, font style and line number, or an
 * image whose size is scaled to the printer width.
 */
package com.ixlevel.checkin.entity;

/**
 * 打印的商品明细实体
 */

public class PrintCommodityDetail {
    public String Text;//name
    public int DataLength;//name length
    public int FontStyle;//normal bold lagre
    public int LineNum;
    public ImgDetail Img;//如果是图片，详细信息在这里面

    /**
     * For an image-only line Text stays null, so toString returns null.
     */
    public PrintCommodityDetail(ImgDetail img) {
        this.Img = img;
    }

    public PrintCommodityDetail(String text, int dataLength, int fontStyle, int lineNum) {
        this.DataLength = dataLength;
        this.FontStyle = fontStyle;
        Text = text;
        LineNum = lineNum;
    }

    public PrintCommodityDetail(String text, int dataLength, int fontStyle) {
        this.DataLength = dataLength;
        this.FontStyle = fontStyle;
        Text = text;
    }

    public PrintCommodityDetail(String text) {
        Text = text;
    }

    @Override
    public String toString() {
        return Text;
    }

    public static class ImgDetail {
        public Position position = Position.LEFT; // 放在左边or右边,默认左边
        public String imgAddr; // 图片地址（唯一位置）
        public int templateMaxWidth; // 模板最大宽度（有关最大宽度与实际宽度比例计算图片放大缩小大小）
        public int width; // 实际宽度
        public int height; // 实际高度

        /**
         * Multiplies before dividing to lose less in integer division. For example, height 100,
         * template width 384 and maxWidth 576 give 576*100/384 = 150. A templateMaxWidth of 0
         * throws ArithmeticException.
         */
        public int getImgHeight(int maxWidth) {
            // 根据与模板最大宽度算出来的比例放大缩小图片
            return maxWidth * height / templateMaxWidth;
        }

        public int getImgWidth(int maxWidth) {
            return maxWidth * width / templateMaxWidth;
        }

        public enum Position {
            LEFT,
            RIGHT,
            CENTER
        }
    }

}
