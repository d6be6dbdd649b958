/*
 * Click handler that opens a menu item's link: it resolves the item's string resource to a URL and
 * starts a VIEW intent for it.
 */
package com.gartebex.ui.main.slidingMenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gartebex.model.MenuItem;

public final class OpenLinkClickListener implements View.OnClickListener {

    public final View view;
    public final MenuItem menuItem;

    public OpenLinkClickListener(
            View view,
            MenuItem menuItem
    ) {
        this.view = view;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        String link = view.getResources().getString(menuItem.getLink());
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
        Context context = view.getContext();
        // The activity is started only when the view has a context; otherwise the click does
        // nothing.
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
