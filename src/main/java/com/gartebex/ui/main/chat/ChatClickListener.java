/*
 * Click handler that passes every click on to the chat fragment's consumeBackPress.
 */
package com.gartebex.ui.main.chat;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ChatClickListener implements View.OnClickListener {
    public final ChatFragment fragment;

    public ChatClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ChatFragment fragment = this.fragment;
        int flags = ChatFragment.DEFAULT_FLAGS;
        // checkNotNullParameter throws if the listener was built with a null fragment, before any
        // fragment method runs.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.consumeBackPress();
    }
}
