/*
 * Deferred task that passes a tariff list and an index to a tariff description view when run.
 */
package com.gartebex.ui.main.orderCreation;

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView;

import java.util.List;

public final class OrderCreationTariffRunnable implements Runnable {

    public final TariffDescriptionView tariffDescriptionView;
    /**
     * Raw list kept by reference, not copied, so the view receives the list as it stands when run
     * is called.
     */
    public final List tariffs;
    public final int index;

    public OrderCreationTariffRunnable(TariffDescriptionView tariffDescriptionView, List tariffs, int index) {this.tariffDescriptionView = tariffDescriptionView;
        this.tariffs = tariffs;
        this.index = index;
    }

    @Override
    public void run() {
        tariffDescriptionView.setTariffs(tariffs, index);
    }
}
