/*
 * Moxy view state for the address details screen, forwarding each view call to every attached view
 * through a ViewCommand. The address and the close request use AddToEndSingleStrategy, so the
 * latest one of each is kept and replayed to a view that attaches later; the save error uses
 * SkipStrategy and reaches only views attached at the time.
 */
package com.gartebex.ui.main.myAddresses.details;

import com.gartebex.model.MyAddress;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class MyAddressDetailsViewState extends MvpViewState<MyAddressDetailsView> implements MyAddressDetailsView{

    public class ShowAddressCommand extends ViewCommand<MyAddressDetailsView> {
        public final MyAddress address;

        ShowAddressCommand(MyAddress address){
            // AddToEndSingleStrategy drops the earlier command of this class before queuing, so
            // only the newest address is replayed.
            super("showMyAddress", AddToEndSingleStrategy.class);
            this.address = address;
        }

        public void apply(MyAddressDetailsView mvpView) {
            mvpView.showMyAddress(address);
        }
    }

    public void showMyAddress(MyAddress address) {
        MyAddressDetailsViewState.ShowAddressCommand command = new MyAddressDetailsViewState.ShowAddressCommand(address);
        viewCommands.beforeApply(command);
        // Because beforeApply already queued the command, returning early here still leaves it for
        // the next view to attach.
        if (hasNotView()) return;
        Iterator iterator = this.views.iterator();
        while(iterator.hasNext()) { MyAddressDetailsView view = (MyAddressDetailsView)iterator.next();
            view.showMyAddress(address);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays closeView; kept in the queue like the address, so a view attaching after the call is
     * closed when it attaches.
     */
    public class HideKeyboardCommand extends ViewCommand<MyAddressDetailsView> {
        HideKeyboardCommand(){
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        public void apply(MyAddressDetailsView mvpView) {
            mvpView.closeView();
        }
    }


    public void closeView() {
        MyAddressDetailsViewState.HideKeyboardCommand command = new MyAddressDetailsViewState.HideKeyboardCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = this.views.iterator();
        while(iterator.hasNext()) { MyAddressDetailsView view = (MyAddressDetailsView)iterator.next();
            view.closeView();
        }
        viewCommands.afterApply(command);
    }

    public class ShowSaveErrorCommand extends ViewCommand<MyAddressDetailsView> {
        ShowSaveErrorCommand(){
            // A one-off message: not replayed to views attaching later.
            super("showSaveError", SkipStrategy.class);
        }

        public void apply(MyAddressDetailsView mvpView) {
            mvpView.showSaveError();
        }
    }

    public void showSaveError() {
        MyAddressDetailsViewState.ShowSaveErrorCommand command = new MyAddressDetailsViewState.ShowSaveErrorCommand();
        viewCommands.beforeApply(command);
        // Under SkipStrategy nothing was queued, so with no view attached the error is dropped.
        if (hasNotView()) return;
        Iterator iterator = this.views.iterator();
        while(iterator.hasNext()) { MyAddressDetailsView view = (MyAddressDetailsView)iterator.next();
            view.showSaveError();
        }
        viewCommands.afterApply(command);
    }
}
