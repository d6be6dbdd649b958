/*
 * Runnable that renders the client's name and photo in the sliding menu header. A non-empty name
 * is shown in the regular style; an empty or null name falls back to an edit-profile prompt in the
 * light style. The photo is shown only when its URI maps to a file that exists; otherwise the
 * default profile icon takes its place.
 */
package com.gartebex.ui.main.slidingMenu;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.net.UriKt;
import androidx.core.widget.TextViewCompat;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.model.ClientInfo;
import com.gartebex.util.ViewExtensionsKt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public final class UpdateClientProfileRunnable implements Runnable {

    public final ClientInfo clientInfo;
    public final SlidingMenuFragment fragment;

    public UpdateClientProfileRunnable(
            ClientInfo clientInfo,
            SlidingMenuFragment fragment
    ) {
        this.clientInfo = clientInfo;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String name = clientInfo.getName();
        Uri photoUri = clientInfo.getPhotoPath();
        TextView nameTextView = (TextView) fragment.findCachedViewById(R.id.slidingMenuClientNameTextView);
        if (name != null && name.length() > 0) {
            // The text appearance is set on each call because the same view alternates between the
            // two styles.
            TextViewCompat.setTextAppearance(nameTextView, R.style.RegularTextRobotoWhite);
            nameTextView.setText(name);
        } else {
            // No name yet: invite the client to fill in the profile
            TextViewCompat.setTextAppearance(nameTextView, R.style.LightTextRobotoWhite);
            nameTextView.setText(R.string.sliding_menu_edit_profile);
        }

        File file;
        // Short-circuiting means toFile runs only for a non-null URI, and file is assigned inside
        // the condition just to test exists(); a URI to a deleted file yields false.
        boolean hasPhoto = photoUri != null && (file = UriKt.toFile(photoUri)) != null && file.exists();
        ImageView defaultIconView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuDefaultProfileIconImageView);
        CircleImageView photoView = (CircleImageView) fragment.findCachedViewById(R.id.slidingMenuProfilePhotoImageView);
        // Exactly one of the two image views is visible after either branch.
        if (hasPhoto) {
            ViewExtensionsKt.hideView(defaultIconView, true);
            ViewExtensionsKt.show(photoView);
            photoView.setImageURI(photoUri);
        } else {
            ViewExtensionsKt.hideView(photoView, true);
            ViewExtensionsKt.show(defaultIconView);
        }
    }
}
