/*
 * Handles the result of an image pick started from the profile fragment and, when the pick
 * succeeded, launches the cropping activity with the fragment as the receiver of its result.
 */
package com.gartebex.ui.main.profileScreen;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class ProfileCropResultCallback
implements ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;

    public ProfileCropResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Context context = fragment.getContext();
        // Without a context the fragment cannot start the crop screen, so the result is ignored.
        if (context != null) {
            // Picked image goes on to an oval crop screen
            Uri uri = CropImage.getPickImageResultUri(context, result.getData());
            // A cancelled pick or an unresolved uri produces no crop; both a non-null uri and
            // RESULT_OK are required.
            if (uri != null && result.getResultCode() == Activity.RESULT_OK) {
                CropImage.ActivityBuilder builder = CropImage.activity(uri);
                builder.setCropShape(CropImageView.CropShape.OVAL);
                builder.start(context, fragment);
            }
        }
    }
}
