/*
 * Moxy view state for AddressDetailsView: every method builds a command that carries its
 * arguments, queues it through beforeApply, calls the same method on each attached view, and calls
 * afterApply only when a view was present. All five commands use AddToEndSingleStrategy, so the
 * queue holds at most one command per class. A view that attaches later replays the newest command
 * of each class, in the order in which they were last issued.
 */
package com.gartebex.ui.main.addressDetails;

import com.gartebex.model.ClientAddress;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AddressDetailsViewState extends MvpViewState<AddressDetailsView> implements AddressDetailsView {
        @Override
        public void showAddress(String title) {
          // The title is kept in the command's name field, so the replayed command repeats
          // showAddress with the same text.
          ShowAddressNameCommand showAddressNameCommand = new ShowAddressNameCommand(title);

          // Because beforeApply runs before the view check, the title is kept even while no view
          // is attached. Calling showAddress with X and then Y before any view attaches replays
          // only Y.
          viewCommands.beforeApply(showAddressNameCommand);

          if (hasNotView()) {
            return;
          }

          for (AddressDetailsView addressDetailsView : views) {
            addressDetailsView.showAddress(title);
          }

          viewCommands.afterApply(showAddressNameCommand);
        }

  public class ShowAddressNameCommand extends ViewCommand {
    public final String name;
    ShowAddressNameCommand(String name) {
      super("showAddressName", AddToEndSingleStrategy.class);
      this.name = name;
    }

    @Override
    public void apply(MvpView view) {
      ((AddressDetailsView) view).showAddress(this.name);
    }
  }

        @Override
        public void showLoading() {
          // On replay, apply calls showLoading. With AddToEndSingleStrategy, the command class
          // decides which earlier entry is replaced, not the tag text.
          HideAddToMyAddressButtonCommand hideAddToMyAddressButtonCommand = new HideAddToMyAddressButtonCommand();

          viewCommands.beforeApply(hideAddToMyAddressButtonCommand);

          if (hasNotView()) {
            return;
          }

          for (AddressDetailsView addressDetailsView : views) {
            addressDetailsView.showLoading();
          }

          viewCommands.afterApply(hideAddToMyAddressButtonCommand);
        }

  public class HideAddToMyAddressButtonCommand extends ViewCommand {
    HideAddToMyAddressButtonCommand() {
      super("hideAddToMyAddressButton", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((AddressDetailsView) view).showLoading();
    }
  }

        @Override
        public void close() {
          // The close command stays queued after it runs, so every later attach of a view replays
          // close as well.
          HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();

          viewCommands.beforeApply(hideKeyboardCommand);

          if (hasNotView()) {
            return;
          }

          for (AddressDetailsView addressDetailsView : views) {
            addressDetailsView.close();
          }

          viewCommands.afterApply(hideKeyboardCommand);
        }

  public class HideKeyboardCommand extends ViewCommand {
    HideKeyboardCommand() {
      super("hideKeyboard", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((AddressDetailsView) view).close();
    }
  }

        @Override
        public void showError() {
          ShowSuccessSaveMyAddressCommand showSuccessSaveMyAddressCommand = new ShowSuccessSaveMyAddressCommand();

          viewCommands.beforeApply(showSuccessSaveMyAddressCommand);

          if (hasNotView()) {
            return;
          }

          for (AddressDetailsView addressDetailsView : views) {
            addressDetailsView.showError();
          }

          viewCommands.afterApply(showSuccessSaveMyAddressCommand);
        }

  public class ShowSuccessSaveMyAddressCommand extends ViewCommand {
    ShowSuccessSaveMyAddressCommand() {
      super("showSuccessSaveMyAddress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((AddressDetailsView) view).showError();
    }
  }

        @Override
        public void showAddressDetails(ClientAddress.AddressDetails addressDetails) {
          SetAddressDetailsCommand setAddressDetailsCommand = new SetAddressDetailsCommand(addressDetails);

          viewCommands.beforeApply(setAddressDetailsCommand);

          if (hasNotView()) {
            return;
          }

          // Each attached view gets the same details object that the command keeps for replay.
          for (AddressDetailsView addressDetailsView : views) {
            addressDetailsView.showAddressDetails(addressDetails);
          }

          viewCommands.afterApply(setAddressDetailsCommand);
        }

  public class SetAddressDetailsCommand extends ViewCommand {
    public final ClientAddress.AddressDetails details;
    SetAddressDetailsCommand(ClientAddress.AddressDetails details) {
      super("setAddressDetails", AddToEndSingleStrategy.class);
      this.details = details;
    }

    /**
     * This is the replay path: when a view attaches, the queue calls apply with that view, and the
     * cast relies on this state serving only AddressDetailsView.
     */
    @Override
    public void apply(MvpView view) {
      ((AddressDetailsView) view).showAddressDetails(this.details);
    }
  }

    }
