// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), not served by the registry: the link an intent was opened with.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
