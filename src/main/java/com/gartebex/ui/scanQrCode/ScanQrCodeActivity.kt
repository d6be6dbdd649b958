/*
 * The activity has no layout of its own. onCreate launches the camera once. onActivityResult reads
 * the returned thumbnail, tries to decode it and sets the result before finishing. decode turns
 * the bitmap into ZXing's black-and-white image and reads a single QR code from it.
 */
package com.gartebex.ui.scanQrCode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Scans a QR code for the referral field: takes a picture with the camera app, decodes it and
 * returns the text under "qrCode" with RESULT_OK. No picture or no readable code gives
 * RESULT_CANCELED.
 */
class ScanQrCodeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs only on first creation, so a recreated activity does not open the camera
        // a second time while the first request is still pending.
        if (savedInstanceState == null) {
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // With no camera app the activity finishes without calling setResult, so the caller
            // gets RESULT_CANCELED. Request code 1 is not checked when the result comes back.
            if (capture.resolveActivity(packageManager) != null) startActivityForResult(capture, 1)
            else finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without EXTRA_OUTPUT, ACTION_IMAGE_CAPTURE returns a small bitmap under "data". A
        // missing bitmap or any result other than RESULT_OK leaves code null.
        val code = (data?.extras?.get("data") as? Bitmap)?.takeIf { resultCode == Activity.RESULT_OK }?.let(::decode)
        // When code is null setResult is skipped, so finishing reports RESULT_CANCELED.
        if (code != null) setResult(Activity.RESULT_OK, Intent().putExtra("qrCode", code))
        finish()
    }

    private fun decode(bitmap: Bitmap): String? {
        // One ARGB int per pixel, rows packed with stride equal to the width. For example, a
        // 160×120 thumbnail needs 19,200 ints.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // RGBLuminanceSource converts the pixels to brightness values, and HybridBinarizer
        // thresholds them into the black-and-white matrix that QRCodeReader scans.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return try {
            QRCodeReader().decode(image).text
        } catch (e: Exception) {
            null
        }
    }
}
