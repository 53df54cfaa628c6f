// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode, not served). The camera is a host
// that is not rebuilt: the codes "seen" are the ones the run hands over with offerScanResult(),
// in order. While the camera is on and spotting, the next offered code is passed to the delegate
// on the main thread, and spotting stops until startSpot() is called again, as after a real
// decode. The view draws the scan frame when asked to show it.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class QRCodeView extends FrameLayout {
    private static final LinkedList<String> OFFERED = new LinkedList<>();
    private static final List<QRCodeView> SPOTTING = Collections.synchronizedList(new ArrayList<QRCodeView>());
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean showRect;
    protected BarcodeType barcodeType = BarcodeType.HIGH_FREQUENCY;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here the attrs go only to FrameLayout; the library reads scan-box attributes from them.
     */
    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(0xFF2BC5D7);
    }

    /** Hands over a code for the scan view to "see": the next one spotting delivers. */
    public static void offerScanResult(String code) {
        synchronized (OFFERED) {
            OFFERED.add(code);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                QRCodeView[] views;
                synchronized (SPOTTING) {
                    views = SPOTTING.toArray(new QRCodeView[0]);
                }
                for (QRCodeView view : views) view.deliverNext();
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
        deliverLater();
    }

    /**
     * No camera opens in this stub, so the delegate never gets the camera-error or brightness
     * callbacks that the library sends.
     */
    public void startCamera() {
        cameraOn = true;
        deliverLater();
    }

    public void stopCamera() {
        cameraOn = false;
        stopSpot();
    }

    public void startSpot() {
        spotting = true;
        if (!SPOTTING.contains(this)) SPOTTING.add(this);
        deliverLater();
    }

    public void stopSpot() {
        spotting = false;
        SPOTTING.remove(this);
    }

    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
        startSpot();
    }

    private void deliverLater() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                deliverNext();
            }
        });
    }

    private void deliverNext() {
        if (!cameraOn || !spotting || delegate == null) return;
        String code;
        synchronized (OFFERED) {
            code = OFFERED.poll();
        }
        if (code == null) return;
        stopSpot();
        delegate.onScanQRCodeSuccess(code);
    }

    @Override
    protected void onDetachedFromWindow() {
        SPOTTING.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub draws its own frame, and only after startSpotAndShowRect. The library draws
        // the box in a separate scan-box view.
        if (!showRect) return;
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        if (barcodeType == BarcodeType.ONE_DIMENSION || barcodeType == BarcodeType.ONLY_CODE_128
                || barcodeType == BarcodeType.ONLY_EAN_13) {
            canvas.drawRect(left, top + size / 3f, left + size, top + size * 2f / 3f, framePaint);
        } else {
            canvas.drawRect(left, top, left + size, top + size, framePaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
