/*
 * Click handler for an address row: it hides the soft keyboard from the clicked view, then passes
 * this row's address to the adapter's callback.
 */
package com.gartebex.ui.main.hitchhike;

import android.view.View;

import com.gartebex.model.NamedValue;
import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AddressClickListener implements android.view.View.OnClickListener {
    public final HitchhikeAddressAdapter owner;
    public final NamedValue address;
    public AddressClickListener(HitchhikeAddressAdapter owner, NamedValue address){
        this.owner = owner;
        this.address = address;
    }
    public final void onClick(View it) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(address, "$address");
        if(it!=null) ViewExtensionsKt.hideKeyboard(it);
        // The callback is read from the adapter at click time, so a later replacement takes
        // effect.
        owner.getOnAddressClicked().invoke(this.address); }
}
