/*
 * Holds typed references to the views of an already inflated messaging layout, all found by id
 * under one root. The static bind method is the only way to build it: it checks four ids in a
 * fixed order and either returns a binding whose stored views are all non-null or throws. Callers
 * then read chatRecycler, sendButton and textToSendEdit directly, and getRoot hands back the root
 * view.
 */
package com.gartebex.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.gartebex.client.istrinskoetaxi.R;

public final class FragmentMessagingBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final RecyclerView chatRecycler;
   @NonNull
   public final MaterialButton sendButton;
   @NonNull
   public final TextInputEditText textToSendEdit;

   private FragmentMessagingBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout sendView, @NonNull RecyclerView chatRecycler, @NonNull MaterialButton sendButton, @NonNull TextInputEditText textToSendEdit) {
      this.rootView = rootView;
      this.chatRecycler = chatRecycler;
      this.sendButton = sendButton;
      this.textToSendEdit = textToSendEdit;
   }

   @NonNull
   public static FragmentMessagingBinding bind(@NonNull View rootView) {
      int id = R.id.fragmentMessagingBottomSendView;
      AppBarLayout sendView = (AppBarLayout)rootView.findViewById(id);
      if (sendView != null) {
         id = R.id.fragmentMessagingChatRecycler;
         RecyclerView chatRecycler = (RecyclerView)rootView.findViewById(id);
         if (chatRecycler != null) {
            id = R.id.fragmentMessagingSendButton;
            MaterialButton sendButton = (MaterialButton)rootView.findViewById(id);
            if (sendButton != null) {
               id = R.id.fragmentMessagingTextToSendEditText;
               TextInputEditText textToSendEdit = (TextInputEditText)rootView.findViewById(id);
               if (textToSendEdit != null) {
                  // The cast requires the root itself to be a ConstraintLayout; any other root
                  // type throws ClassCastException here instead of the missing-view error.
                  return new FragmentMessagingBinding((ConstraintLayout)rootView, sendView, chatRecycler, sendButton, textToSendEdit);
               }
            }
         }
      }

      // getResourceName turns the numeric id into its resource name, so the message is readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
