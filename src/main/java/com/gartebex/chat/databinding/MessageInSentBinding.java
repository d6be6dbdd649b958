/*
 * Binds the two text views of a message row layout, one for the message body and one for extra
 * text. bind looks up both ids in order, then returns a binding or throws a NullPointerException
 * carrying the resource name of the first missing id. getRoot returns the ConstraintLayout root.
 */
package com.gartebex.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartebex.client.istrinskoetaxi.R;

public final class MessageInSentBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView addText;
   @NonNull
   public final TextView messageText;

   private MessageInSentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText, @NonNull TextView messageText) {
      this.rootView = rootView;
      this.addText = addText;
      this.messageText = messageText;
   }

   @NonNull
   public static MessageInSentBinding bind(@NonNull View rootView) {
      int id = R.id.message_in_sent_add_text;
      TextView addText = (TextView)rootView.findViewById(id);
      if (addText != null) {
         // Reached only when the first view exists, so a failure after this line always reports
         // this second id.
         id = R.id.message_in_sent_text;
         TextView messageText = (TextView)rootView.findViewById(id);
         if (messageText != null) {
            // The cast fails with ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new MessageInSentBinding((ConstraintLayout)rootView, addText, messageText);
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
