/*
 * Runnable that refreshes a tariff recycler: each run first reloads the estimates and then scrolls
 * to the selected tariff, always in that order.
 */
package com.gartebex.ui.main.orderCreation;

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler;

public final class OrderCreationRecyclerRefresher implements Runnable {

    public final TariffRecycler tariffRecycler;

    public OrderCreationRecyclerRefresher(TariffRecycler tariffRecycler) {this.tariffRecycler = tariffRecycler;}

    @Override
    public void run() {
        tariffRecycler.reloadEstimates();
        tariffRecycler.scrollToSelected();
    }
}
