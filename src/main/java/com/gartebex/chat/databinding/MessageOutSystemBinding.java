/*
 * Binds the extra-text and message-text views of a message row layout that uses its own pair of
 * ids. bind returns a binding only when both ids resolve under the given root; otherwise it
 * reports the first missing one through a NullPointerException. getRoot returns the root for
 * attaching the row.
 */
package com.gartebex.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartebex.client.istrinskoetaxi.R;

public final class MessageOutSystemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView addText;
   @NonNull
   public final TextView messageText;

   private MessageOutSystemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText, @NonNull TextView messageText) {
      this.rootView = rootView;
      this.addText = addText;
      this.messageText = messageText;
   }

   @NonNull
   public static MessageOutSystemBinding bind(@NonNull View rootView) {
      int id = R.id.message_out_system_add_text;
      TextView addText = (TextView)rootView.findViewById(id);
      if (addText != null) {
         // Switching id before the lookup keeps the error pointing at the view that actually came
         // back null.
         id = R.id.message_out_system_text;
         TextView messageText = (TextView)rootView.findViewById(id);
         if (messageText != null) {
            return new MessageOutSystemBinding((ConstraintLayout)rootView, addText, messageText);
         }
      }

      // Reached only on a failed lookup; the resource name makes the exception name the layout id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public View getRoot() {
      return this.rootView;
   }
}
