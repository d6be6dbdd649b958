/*
 * Binds the extra-text view and the message-text view of a message row layout. bind resolves both
 * ids in order and returns a binding whose two public fields are non-null, or throws a
 * NullPointerException naming the first unresolved id. getRoot returns the row root.
 */
package com.gartebex.chat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartebex.client.istrinskoetaxi.R;

public final class MessageOutBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;
   @NonNull
   public final TextView addText;
   @NonNull
   public final TextView messageText;

   private MessageOutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addText, @NonNull TextView messageText) {
      this.rootView = rootView;
      this.addText = addText;
      this.messageText = messageText;
   }

   @NonNull
   public static MessageOutBinding bind(@NonNull View rootView) {
      int id = R.id.message_out_add_text;
      TextView addText = (TextView)rootView.findViewById(id);
      if (addText != null) {
         // This lookup runs only after the first succeeds; if it fails, id still points here for
         // the error message.
         id = R.id.message_out_text;
         TextView messageText = (TextView)rootView.findViewById(id);
         if (messageText != null) {
            // A ClassCastException comes from this line if the inflated root is not a
            // ConstraintLayout.
            return new MessageOutBinding((ConstraintLayout)rootView, addText, messageText);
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
