/*
 * Binds the message text view of a row layout, using the same two ids that MessageInBinding checks
 * first and last. bind requires both ids to resolve under the root before building the binding;
 * otherwise it throws with the missing id's resource name. getRoot returns the root view.
 */
package com.gartebex.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartebex.client.istrinskoetaxi.R;

public final class MessageInSimpleBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView messageText;

   private MessageInSimpleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText, @NonNull TextView messageText) {
      this.rootView = rootView;
      this.messageText = messageText;
   }

   @NonNull
   public static MessageInSimpleBinding bind(@NonNull View rootView) {
      int id = R.id.message_in_add_text;
      TextView addText = (TextView)rootView.findViewById(id);
      if (addText != null) {
         // The id is updated before the lookup, so a null here yields an error naming this id.
         id = R.id.message_in_text;
         TextView messageText = (TextView)rootView.findViewById(id);
         if (messageText != null) {
            // The root view is cast to ConstraintLayout, so a layout with another root type fails
            // here.
            return new MessageInSimpleBinding((ConstraintLayout)rootView, addText, messageText);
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
