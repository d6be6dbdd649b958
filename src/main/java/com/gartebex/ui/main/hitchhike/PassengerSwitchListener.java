/*
 * Click handler that flips the passenger switch in the owning fragment: it reads the switch's
 * checked state and sets the opposite, so each click toggles it once.
 */
package com.gartebex.ui.main.hitchhike;

import android.view.View;

import com.gartebex.client.istrinskoetaxi.R;
import com.suke.widget.SwitchButton;

import kotlin.jvm.internal.Intrinsics;

public final class PassengerSwitchListener implements android.view.View.OnClickListener {
    public final HitchhikeTagsPickerFragment owner;

    public PassengerSwitchListener(HitchhikeTagsPickerFragment owner){
        this.owner = owner;
    }
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        SwitchButton button = (SwitchButton)owner.findViewCached(R.id.fragmentHitchhikeTagsPassengerSwitchButton);
        // Both lookups use the same id, so the read and the write target the one passenger switch.
        SwitchButton current = (SwitchButton)owner.findViewCached(R.id.fragmentHitchhikeTagsPassengerSwitchButton);
        button.setChecked(!current.isChecked()); }
}
