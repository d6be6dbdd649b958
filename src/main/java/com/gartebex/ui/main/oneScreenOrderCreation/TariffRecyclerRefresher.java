/*
 * Runnable that refreshes a tariff recycler: on each run it reloads estimates first and then
 * scrolls to the selected item, in that order.
 */
package com.gartebex.ui.main.oneScreenOrderCreation;

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler;

public final class TariffRecyclerRefresher implements Runnable {

    public final TariffRecycler tariffRecycler;

    public TariffRecyclerRefresher(TariffRecycler tariffRecycler) {this.tariffRecycler = tariffRecycler;}

    @Override
    public void run() {
        tariffRecycler.reloadEstimates();
        tariffRecycler.scrollToSelected();
    }
}
