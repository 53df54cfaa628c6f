// Stand-in for BGAQRCode's ZBarView (cn.bingoogolapple.qrcode, not served): the scan view of the
// ZBar flavour; see QRCodeView for where its codes come from.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.List;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Which kinds of code to look for; the custom list applies to BarcodeType.CUSTOM only. */
    public void setType(BarcodeType barcodeType, List<?> customBarcodeFormatList) {
        // This stub ignores the custom list; only the frame's shape follows the type.
        this.barcodeType = barcodeType;
        invalidate();
    }
}
