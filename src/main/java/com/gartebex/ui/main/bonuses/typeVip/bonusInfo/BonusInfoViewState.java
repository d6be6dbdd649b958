/*
 * Moxy view state that declares no view commands of its own and only extends the base view state.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class BonusInfoViewState extends MvpViewState implements MvpView {
    public BonusInfoViewState() {
        super();
    }

}
