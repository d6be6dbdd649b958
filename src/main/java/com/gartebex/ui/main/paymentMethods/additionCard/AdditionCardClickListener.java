/*
 * Click handler for the card-addition screen. It asks the presenter to close the screen and then
 * hides the soft keyboard.
 */
package com.gartebex.ui.main.paymentMethods.additionCard;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

public final class AdditionCardClickListener implements View.OnClickListener {
    public final AdditionCardFragment fragment;
    public final View view;

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().closeScreen();
        // The keyboard is hidden through the view passed at construction, not through the clicked
        // view v.
        ViewExtensionsKt.hideKeyboard(view);
    }

    public AdditionCardClickListener(AdditionCardFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
