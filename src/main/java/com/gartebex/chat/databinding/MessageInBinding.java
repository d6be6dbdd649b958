/*
 * Binds the views of one message row layout, so an adapter can set the message text and the resend
 * icon without repeated lookups. bind checks three ids in turn and either returns a binding with
 * non-null views or throws, naming the first id that is missing. getRoot returns the row's root
 * view.
 */
package com.gartebex.chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartebex.client.istrinskoetaxi.R;

public final class MessageInBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final ImageView resendIcon;
   @NonNull
   public final TextView messageText;

   private MessageInBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText, @NonNull ImageView resendIcon, @NonNull TextView messageText) {
      this.rootView = rootView;
      this.resendIcon = resendIcon;
      this.messageText = messageText;
   }

   @NonNull
   public static MessageInBinding bind(@NonNull View rootView) {
      // Only the first null lookup stops the chain, so when several ids are missing, lookup order
      // decides which one the exception reports.
      int id = R.id.message_in_add_text;
      TextView addText = (TextView)rootView.findViewById(id);
      if (addText != null) {
         id = R.id.message_in_resend_text;
         ImageView resendIcon = (ImageView)rootView.findViewById(id);
         if (resendIcon != null) {
            id = R.id.message_in_text;
            TextView messageText = (TextView)rootView.findViewById(id);
            if (messageText != null) {
               // The root must itself be a ConstraintLayout, or this cast throws
               // ClassCastException.
               return new MessageInBinding((ConstraintLayout)rootView, addText, resendIcon, messageText);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
