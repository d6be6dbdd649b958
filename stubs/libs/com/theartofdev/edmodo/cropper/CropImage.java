// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by the registry: pick an image, crop it, read the result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String CROP_IMAGE_EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";

    private CropImage() {
    }

    /** A chooser among the gallery pickers, with the camera offered as well. */
    public static Intent getPickImageChooserIntent(Context context) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
        // The camera gets no EXTRA_OUTPUT Uri here, so it returns only a small thumbnail in the
        // "data" extra, which getPickImageResultUri saves; the library gives the camera a file to
        // write the full picture to.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    /** The picked image, or the camera's picture kept in the cache; null when there is neither. */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data == null) return null;
        if (data.getData() != null) return data.getData();
        Bundle extras = data.getExtras();
        Object photo = extras == null ? null : extras.get("data");
        if (!(photo instanceof Bitmap)) return null;
        File file = new File(context.getCacheDir(), "pickImageResult.jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
                    .putExtra(CROP_IMAGE_EXTRA_SHAPE, cropShape);
        }

        /** Delivers the result to the fragment's onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        @SuppressWarnings("deprecation")
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Holds only the cropped image's Uri; the library's result also carries the error, the
     * original Uri and the crop rectangle.
     */
    public static class ActivityResult implements Parcelable {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
