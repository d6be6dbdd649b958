// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by the registry: the crop screen, answering a JPEG of the frame.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Bitmap bitmap = null;
        if (source != null) {
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            // An unreadable image ends the screen with the error code and no data, so
            // CropImage.getActivityResult gives null; the library instead returns a result that
            // carries the error.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            finish();
            return;
        }
        cropImageView = new CropImageView(this);
        Object shape = getIntent().getSerializableExtra(CropImage.CROP_IMAGE_EXTRA_SHAPE);
        if (shape instanceof CropImageView.CropShape) cropImageView.setCropShape((CropImageView.CropShape) shape);
        cropImageView.setImageBitmap(bitmap);

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(button(android.R.string.cancel, false), new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(button(android.R.string.ok, true), new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private Button button(int text, boolean crop) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (crop) saveCrop();
            else setResult(RESULT_CANCELED);
            finish();
        });
        return button;
    }

    private void saveCrop() {
        File dir = new File(getCacheDir(), "cropped");
        dir.mkdirs();
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();
        // A new name each time, so an ImageView given the new Uri reloads it.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A failed save likewise returns the error code without data, unlike the library,
            // which reports the exception in its result.
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(file))));
    }
}
