/*
 * Observes a LiveData of Event values and shows each carried string resource as a long toast on
 * behalf of the messaging fragment. Nothing is shown when the event yields no content or the
 * fragment has no context.
 */
package com.gartebex.chat.ui;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.gartebex.chat.event.Event;

public final class ToastMessageObserver implements Observer {
    public final MessagingFragment fragment;

    public ToastMessageObserver(MessagingFragment messagingFragment) {
        this.fragment = messagingFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MessagingFragment messagingFragment = this.fragment;
        Event event = (Event) obj;
        int initialValue = MessagingFragment.INITIAL_VALUE;
        // A null result from getContentIfNotHandled means there is nothing to show, and the method
        // returns without effect.
        Integer messageResId = (Integer) event.getContentIfNotHandled();
        if (messageResId != null) {
            int resId = messageResId.intValue();
            Context requireContext = messagingFragment.getContext();
            if (requireContext != null) {
                // Duration 1 equals Toast.LENGTH_LONG. The resource id is resolved through the
                // fragment, so it must name a string resource.
                Toast.makeText(requireContext, messagingFragment.getString(resId), 1).show();
            }
        }
    }
}
