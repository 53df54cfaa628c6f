// Stand-in for BGAQRCode's QRCodeEncoder (cn.bingoogolapple.qrcode, not served): draws content as
// a CODE 128 barcode (encoded with ZXing) of the given height, with the content written under the
// bars at the given text size and the logo, when there is one, in the middle of the bars.
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public class QRCodeEncoder {
    private static final int MODULE_WIDTH = 3;
    private static final int QUIET_ZONE = 10;

    /** Returns null when the content cannot be written as CODE 128. */
    public static Bitmap syncEncodeBarcode(String content, int height, Bitmap logo, int textSize) {
        BitMatrix matrix;
        try {
            matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, 0, 1);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int modules = matrix.getWidth();
        int width = modules * MODULE_WIDTH + QUIET_ZONE * 2;
        int textHeight = textSize > 0 ? textSize + textSize / 2 : 0;
        int barHeight = Math.max(1, height - textHeight);
        Bitmap bitmap = Bitmap.createBitmap(width, barHeight + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint bar = new Paint();
        bar.setColor(Color.BLACK);
        for (int x = 0; x < modules; x++) {
            if (matrix.get(x, 0)) {
                int left = QUIET_ZONE + x * MODULE_WIDTH;
                canvas.drawRect(left, 0, left + MODULE_WIDTH, barHeight, bar);
            }
        }
        if (logo != null) {
            int size = Math.min(barHeight, width) / 3;
            int left = (width - size) / 2;
            int top = (barHeight - size) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        }
        if (textSize > 0) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(Color.BLACK);
            text.setTextSize(textSize);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(content, width / 2f, barHeight + textSize, text);
        }
        return bitmap;
    }
}
