/*
 * Deferred task that hands a tariff list and an index to a tariff description view when run.
 */
package com.gartebex.ui.main.oneScreenOrderCreation;

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView;

import java.util.List;

public final class TariffDescriptionRunnable implements Runnable {

    public final TariffDescriptionView tariffDescriptionView;
    /**
     * Raw list stored by reference, not copied, so changes made to it before run is called are
     * what the view receives.
     */
    public final List tariffs;
    public final int index;

    public TariffDescriptionRunnable(TariffDescriptionView tariffDescriptionView, List tariffs, int index) {this.tariffDescriptionView = tariffDescriptionView;
        this.tariffs = tariffs;
        this.index = index;
    }

    @Override
    public void run() {
        tariffDescriptionView.setTariffs(tariffs, index);
    }
}
