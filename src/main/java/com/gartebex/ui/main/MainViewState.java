/*
 * Moxy view state for MainView: each interface method wraps its call in a ViewCommand, registers
 * it with the command queue, forwards the call to every attached view, then reports the command as
 * applied. Registration happens before the hasNotView check, so a call made while no view is
 * attached still reaches the queue, and the command's strategy decides whether it is replayed
 * later. SkipStrategy commands are never stored, so they reach only views attached at call time.
 * AddToEndSingleStrategy keeps only the newest command of its class, at the end of the queue.
 */
package com.gartebex.ui.main;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class MainViewState extends MvpViewState<MainView> implements MainView {
        @Override
        public void showDirectLink(String link) {
          // The link is kept in the command's phoneNumber field, and apply passes that stored
          // value back to showDirectLink.
          ShowCallDispatcherDialerCommand showCallDispatcherDialerCommand = new ShowCallDispatcherDialerCommand(link);

          // With SkipStrategy, beforeApply stores nothing, so a view that attaches after this call
          // never sees this link.
          viewCommands.beforeApply(showCallDispatcherDialerCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.showDirectLink(link);
          }

          // afterApply runs only when at least one view received the call, because the early
          // return above skips it.
          viewCommands.afterApply(showCallDispatcherDialerCommand);
        }

  public class ShowCallDispatcherDialerCommand extends ViewCommand {
    public final String phoneNumber;
    ShowCallDispatcherDialerCommand(String phoneNumber) {
      super("showCallDispatcherDialer", SkipStrategy.class);
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void apply(MvpView view) {
      ((MainView) view).showDirectLink(this.phoneNumber);
    }
  }

        @Override
        public void showFallback() {
          ShowCallDispatcherErrorCommand showCallDispatcherErrorCommand = new ShowCallDispatcherErrorCommand();

          viewCommands.beforeApply(showCallDispatcherErrorCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.showFallback();
          }

          viewCommands.afterApply(showCallDispatcherErrorCommand);
        }

  public class ShowCallDispatcherErrorCommand extends ViewCommand {
    ShowCallDispatcherErrorCommand() {
      super("showCallDispatcherErrorMessage", SkipStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((MainView) view).showFallback();
    }
  }

        @Override
        public void hideProgress() {
          HideNewMessagePopupCommand hideNewMessagePopupCommand = new HideNewMessagePopupCommand();

          viewCommands.beforeApply(hideNewMessagePopupCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.hideProgress();
          }

          viewCommands.afterApply(hideNewMessagePopupCommand);
        }

  public class HideNewMessagePopupCommand extends ViewCommand {
    HideNewMessagePopupCommand() {
      // AddToEndSingleStrategy removes any earlier command of this class before appending. For
      // example, hideProgress, updateOrderView, hideProgress leaves the queue as updateOrderView
      // then hideProgress, and a view attached later replays each of them once, in that order.
      super("hideNewMessagePopup", AddToEndSingleStrategy.class);
    }

    /**
     * The queue calls apply when it replays a stored command to a newly attached view, casting the
     * generic MvpView back to MainView.
     */
    @Override
    public void apply(MvpView view) {
      ((MainView) view).hideProgress();
    }
  }

        @Override
        public void updateOrderView() {
          ShowNewMessagePopupCommand showNewMessagePopupCommand = new ShowNewMessagePopupCommand();

          viewCommands.beforeApply(showNewMessagePopupCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.updateOrderView();
          }

          viewCommands.afterApply(showNewMessagePopupCommand);
        }

  public class ShowNewMessagePopupCommand extends ViewCommand {
    ShowNewMessagePopupCommand() {
      super("showNewMessagePopup", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((MainView) view).updateOrderView();
    }
  }

        @Override
        public void showServerPrompt() {
          ShowCallDispatcherViaServerDialogCommand showCallDispatcherViaServerDialogCommand = new ShowCallDispatcherViaServerDialogCommand();

          viewCommands.beforeApply(showCallDispatcherViaServerDialogCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.showServerPrompt();
          }

          viewCommands.afterApply(showCallDispatcherViaServerDialogCommand);
        }

  public class ShowCallDispatcherViaServerDialogCommand extends ViewCommand {
    ShowCallDispatcherViaServerDialogCommand() {
      // Like the link and fallback commands, this one is skipped by the queue, so the prompt
      // appears only on views that are attached when showServerPrompt is called.
      super("showCallDispatcherViaServerDialog", SkipStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((MainView) view).showServerPrompt();
    }
  }

        @Override
        public void showAlert() {
          ShowCallDispatcherSuccessCommand showCallDispatcherSuccessCommand = new ShowCallDispatcherSuccessCommand();

          viewCommands.beforeApply(showCallDispatcherSuccessCommand);

          if (hasNotView()) {
            return;
          }

          for (MainView mainView : views) {
            mainView.showAlert();
          }

          viewCommands.afterApply(showCallDispatcherSuccessCommand);
        }

  public class ShowCallDispatcherSuccessCommand extends ViewCommand {
    ShowCallDispatcherSuccessCommand() {
      super("showCallDispatcherViaServerSuccessMessage", SkipStrategy.class);
    }

    @Override
    public void apply(MvpView view) {
      ((MainView) view).showAlert();
    }
  }

    }
