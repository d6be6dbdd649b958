// Stand-in for QRGen android (net.glxn.qrgen.android), not served by the registry: ZXing core's QR matrix drawn into a Bitmap.
package net.glxn.qrgen.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCode {
    private final String text;
    /**
     * Every code is drawn at 250 by 250 pixels in this stub, while QRGen's own default size is 125
     * by 125 and is changed there through withSize.
     */
    private static final int SIZE = 250;

    private QRCode(String text) {
        this.text = text;
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }


    public Bitmap bitmap() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        } catch (WriterException e) {
            throw new IllegalStateException("Cannot encode QR code", e);
        }
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
