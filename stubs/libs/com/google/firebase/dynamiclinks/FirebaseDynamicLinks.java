// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), not served by the registry: the intent's link if it has a query, else null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        boolean isLink = data != null && data.isHierarchical() && data.getQuery() != null;
        return Tasks.forResult(isLink ? new PendingDynamicLinkData(data) : null);
    }
}
