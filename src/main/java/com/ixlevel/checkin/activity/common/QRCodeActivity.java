/*
 * Builds its layout in code: a title, then either the QR image, or a no-code message when the
 * content is empty or cannot be encoded. encode turns the ZXing bit matrix into pixels and then
 * into a Bitmap.
 */
package com.ixlevel.checkin.activity.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixlevel.checkin.activity.BaseActivity;

/**
 * Shows the string passed in EXTRA_QR_CODE_STRING (a document's payment code) as a QR code for the
 * customer to scan; tapping the screen closes it.
 */
public class QRCodeActivity extends BaseActivity {
    public static final String EXTRA_QR_CODE_STRING = "EXTRA_QR_CODE_STRING";

    /**
     * Used both as the requested matrix size and as the image view's size in pixels.
     */
    private static final int SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra(EXTRA_QR_CODE_STRING);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // A tap anywhere on the white background closes the screen.
        root.setOnClickListener(v -> finish());

        TextView title = new TextView(this);
        title.setText("扫码付款");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        Bitmap bitmap = TextUtils.isEmpty(content) ? null : encode(content);
        if (bitmap != null) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmap);
            root.addView(image, new LinearLayout.LayoutParams(SIZE, SIZE));
        } else {
            // The same title view shows the fallback text, so the screen always has text.
            title.setText("没有收款码");
        }
        setContentView(root);
    }

    /** The content as a black-on-white QR code, or null when it cannot be encoded. */
    private static Bitmap encode(String content) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so with width 600 the module at x 5, y 2 lands at
                // index 1205.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
