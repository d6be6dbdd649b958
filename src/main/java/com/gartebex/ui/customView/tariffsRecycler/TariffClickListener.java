/*
 * Handles a click on one tariff by finding its index in the adapter's list. A different index is
 * selected with true. The index that is already selected is first reported to the optional
 * position listener and then selected with false.
 */
package com.gartebex.ui.customView.tariffsRecycler;

import android.view.View;

import com.gartebex.model.Tariff;

import kotlin.jvm.internal.Intrinsics;

public final class TariffClickListener implements View.OnClickListener {
	public final TariffsAdapter adapter;
	public final Tariff tariff;

	public TariffClickListener(TariffsAdapter adapter, Tariff tariff) {
		this.adapter = adapter;
		this.tariff = tariff;
	}

	@Override
	public final void onClick(View view) {
		TariffsAdapter adapter = this.adapter;
		Tariff tariff = this.tariff;
		Intrinsics.checkNotNullParameter(adapter, "this$0");
		Intrinsics.checkNotNullParameter(tariff, "$tariff");
		// List.indexOf matches by equals and gives -1 when the tariff is not in the list; that -1
		// goes unchanged into the comparison and into selectPosition.
		int indexOf = adapter.getTariffs().indexOf(tariff);
		// A click on the already selected tariff notifies the listener instead of reselecting it
		if (adapter.getSelectedPosition() == indexOf) {
			PositionListener positionListener = adapter.getPositionListener();
			if (positionListener != null) {
				positionListener.onPositionChanged(indexOf);
			}
			adapter.selectPosition(indexOf, false);
			return;
		}
		adapter.selectPosition(indexOf, true);
	}
}
