/*
 * Records each call made on the sliding menu view as a Moxy command and forwards it to every
 * attached view. Each public method builds a command, lets the command queue apply that command's
 * strategy, and returns early when no view is attached. Otherwise it calls the same method on each
 * view and then lets the strategy act once more. The strategy decides what a view that attaches
 * later gets replayed: skipped commands are lost, the profile, bonus and payment commands are
 * kept, and the app-version command resets the queue.
 */
package com.gartebex.ui.main.slidingMenu;

import com.gartebex.model.ClientInfo;
import com.gartebex.model.MenuItem;
import com.gartebex.model.PriceSummary;
import com.gartebex.mapping.PaymentMethod;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The inherited viewCommands queue and views set are shared by all methods. The queue is replayed
 * to a view when it attaches, so a command's strategy decides whether a call made with no view
 * attached survives.
 */
public class SlidingMenuViewState extends MvpViewState<SlidingMenuView> implements SlidingMenuView {
    
    /**
     * Carries no data; SkipStrategy keeps it out of the replay queue, so the hide call reaches
     * only views attached at that moment.
     */
    public class HideHitchhikerCommand extends ViewCommand<SlidingMenuView> {
        HideHitchhikerCommand() {
            super("hideHitchhiker", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.hideHitchhikingStatus();
        }
    }

    @Override
    public void hideHitchhikingStatus() {
        HideHitchhikerCommand hideHitchhikerCommand = new HideHitchhikerCommand();
        // beforeApply runs the strategy first, so any queue change happens even when the method
        // returns at the next check.
        viewCommands.beforeApply(hideHitchhikerCommand);

        // With no view attached, both the loop and afterApply are skipped; for a skipped command
        // this means the call is simply dropped.
        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.hideHitchhikingStatus();
        }

        // afterApply runs only after every attached view has been called, letting the strategy
        // drop the command once it has been delivered.
        viewCommands.afterApply(hideHitchhikerCommand);
    }

    /**
     * SingleStateStrategy makes this the only queued command: beforeApply clears everything
     * recorded so far, including the profile, bonus and payment commands, and keeps just the
     * version. A view that attaches later therefore receives those only if they were sent after
     * setAppVersion.
     */
    public class ShowAppInfoCommand extends ViewCommand<SlidingMenuView> {
        /**
         * Version text passed to setAppVersion, replayed unchanged.
         */
        public final String appInfo;

        ShowAppInfoCommand(String appVersion) {
            super("showAppInfo", SingleStateStrategy.class);
            this.appInfo = appVersion;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.setAppVersion(appInfo);
        }
    }

    @Override
    public void setAppVersion(String appVersion) {
        ShowAppInfoCommand showAppInfoCommand = new ShowAppInfoCommand(appVersion);
        // The queue is cleared here, before the view check, so the reset takes effect whether or
        // not a view is attached.
        viewCommands.beforeApply(showAppInfoCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.setAppVersion(appVersion);
        }

        viewCommands.afterApply(showAppInfoCommand);
    }

    /**
     * Skipped, like the hide command, so a view attached after this call does not learn that
     * hitchhiking was enabled.
     */
    public class ShowHitchhikerCommand extends ViewCommand<SlidingMenuView> {
        ShowHitchhikerCommand() {
            super("showHitchhiker", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showHitchhikingEnabled();
        }
    }

    @Override
    public void showHitchhikingEnabled() {
        ShowHitchhikerCommand showHitchhikerCommand = new ShowHitchhikerCommand();
        viewCommands.beforeApply(showHitchhikerCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showHitchhikingEnabled();
        }

        viewCommands.afterApply(showHitchhikerCommand);
    }

    /**
     * The list reference is stored and handed to views unchanged. With SkipStrategy it is not kept
     * for replay, so a view attached later gets no menu items from this queue.
     */
    public class SetMenuItemsCommand extends ViewCommand<SlidingMenuView> {
        public final List<MenuItem> items;

        SetMenuItemsCommand(List<MenuItem> items) {
            super("setMenuItems", SkipStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showMenuItems(items);
        }
    }

    @Override
    public void showMenuItems(List<MenuItem> items) {
        SetMenuItemsCommand setMenuItemsCommand = new SetMenuItemsCommand(items);
        viewCommands.beforeApply(setMenuItemsCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showMenuItems(items);
        }

        viewCommands.afterApply(setMenuItemsCommand);
    }

    /**
     * Forwards the visible flag to setLoyaltyLoading. It is skipped, so a true or false sent while
     * no view is attached is lost, and the view keeps whatever it showed.
     */
    public class ShowShareAndEarnCommand extends ViewCommand<SlidingMenuView> {
        public final boolean visible;

        ShowShareAndEarnCommand(boolean visible) {
            super("showShareAndEarn", SkipStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.setLoyaltyLoading(visible);
        }
    }

    @Override
    public void setLoyaltyLoading(boolean visible) {
        ShowShareAndEarnCommand showShareAndEarnCommand = new ShowShareAndEarnCommand(visible);
        viewCommands.beforeApply(showShareAndEarnCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.setLoyaltyLoading(visible);
        }

        viewCommands.afterApply(showShareAndEarnCommand);
    }

    /**
     * Applying it calls showLoyaltyInactive. It pairs with ShowPromoCommand; both are skipped, so
     * neither loyalty state is replayed.
     */
    public class HidePromoCommand extends ViewCommand<SlidingMenuView> {
        HidePromoCommand() {
            super("hidePromo", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showLoyaltyInactive();
        }
    }

    @Override
    public void showLoyaltyInactive() {
        HidePromoCommand hidePromoCommand = new HidePromoCommand();
        viewCommands.beforeApply(hidePromoCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showLoyaltyInactive();
        }

        viewCommands.afterApply(hidePromoCommand);
    }

    public class ShowPromoCommand extends ViewCommand<SlidingMenuView> {
        ShowPromoCommand() {
            super("showPromo", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showLoyaltyActive();
        }
    }

    @Override
    public void showLoyaltyActive() {
        ShowPromoCommand showPromoCommand = new ShowPromoCommand();
        viewCommands.beforeApply(showPromoCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showLoyaltyActive();
        }

        viewCommands.afterApply(showPromoCommand);
    }

    /**
     * AddToEndSingleStrategy removes any earlier command of this kind before appending, so the
     * queue holds at most one profile. For example, showProfile(a) then showProfile(b) with no
     * view attached means the next view to attach receives only b.
     */
    public class ShowProfileInfoCommand extends ViewCommand<SlidingMenuView> {
        public final ClientInfo profileInfo;

        ShowProfileInfoCommand(ClientInfo profileInfo) {
            super("showProfileInfo", AddToEndSingleStrategy.class);
            this.profileInfo = profileInfo;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showProfile(profileInfo);
        }
    }

    @Override
    public void showProfile(ClientInfo clientInfo) {
        ShowProfileInfoCommand showProfileInfoCommand = new ShowProfileInfoCommand(clientInfo);
        viewCommands.beforeApply(showProfileInfoCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showProfile(clientInfo);
        }

        viewCommands.afterApply(showProfileInfoCommand);
    }

    /**
     * Stores the link given to openExternalLink in a field named message. It is skipped, so the
     * link opens only on views attached at call time and is never reopened when a view reattaches.
     */
    public class ShowShareDialogCommand extends ViewCommand<SlidingMenuView> {
        public final String message;

        ShowShareDialogCommand(String message) {
            super("showShareDialog", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.openExternalLink(message);
        }
    }

    @Override
    public void openExternalLink(String link) {
        ShowShareDialogCommand openExternalLinkCommand = new ShowShareDialogCommand(link);
        viewCommands.beforeApply(openExternalLinkCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.openExternalLink(link);
        }

        viewCommands.afterApply(openExternalLinkCommand);
    }

    /**
     * Kept in the queue like the profile: a second showLoyaltyProgram replaces the first, so
     * replay delivers only the latest PriceSummary, at the position of that latest call.
     */
    public class ShowBonusesCommand extends ViewCommand<SlidingMenuView> {
        public final PriceSummary bonuses;

        ShowBonusesCommand(PriceSummary bonuses) {
            super("showBonuses", AddToEndSingleStrategy.class);
            this.bonuses = bonuses;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showLoyaltyProgram(bonuses);
        }
    }

    @Override
    public void showLoyaltyProgram(PriceSummary bonuses) {
        ShowBonusesCommand showBonusesCommand = new ShowBonusesCommand(bonuses);
        viewCommands.beforeApply(showBonusesCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showLoyaltyProgram(bonuses);
        }

        viewCommands.afterApply(showBonusesCommand);
    }

    /**
     * The same latest-only rule applies to the PaymentMethod passed to showServiceInfo.
     */
    public class ShowPayPreferCommand extends ViewCommand<SlidingMenuView> {
        public final PaymentMethod preference;

        ShowPayPreferCommand(PaymentMethod preference) {
            super("showPayPrefer", AddToEndSingleStrategy.class);
            this.preference = preference;
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showServiceInfo(preference);
        }
    }

    @Override
    public void showServiceInfo(PaymentMethod preference) {
        ShowPayPreferCommand showPayPreferCommand = new ShowPayPreferCommand(preference);
        viewCommands.beforeApply(showPayPreferCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showServiceInfo(preference);
        }

        viewCommands.afterApply(showPayPreferCommand);
    }

    /**
     * Hiding and showing the orders button are both skipped, so the button state is not restored
     * from this queue after a view reattaches.
     */
    public class HideDispatcherCallButtonCommand extends ViewCommand<SlidingMenuView> {
        HideDispatcherCallButtonCommand() {
            super("hideDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.hideOrdersButton();
        }
    }

    @Override
    public void hideOrdersButton() {
        HideDispatcherCallButtonCommand hideDispatcherCallButtonCommand = new HideDispatcherCallButtonCommand();
        viewCommands.beforeApply(hideDispatcherCallButtonCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.hideOrdersButton();
        }

        viewCommands.afterApply(hideDispatcherCallButtonCommand);
    }

    public class ShowDispatcherCallButtonCommand extends ViewCommand<SlidingMenuView> {
        ShowDispatcherCallButtonCommand() {
            super("showDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showOrdersButton();
        }
    }

    @Override
    public void showOrdersButton() {
        ShowDispatcherCallButtonCommand showDispatcherCallButtonCommand = new ShowDispatcherCallButtonCommand();
        viewCommands.beforeApply(showDispatcherCallButtonCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showOrdersButton();
        }

        viewCommands.afterApply(showDispatcherCallButtonCommand);
    }

    /**
     * Applying it calls showStubMessage; it is skipped, so only views present at the call show the
     * message.
     */
    public class SetShortNavigationInterfaceCommand extends ViewCommand<SlidingMenuView> {
        SetShortNavigationInterfaceCommand() {
            super("setShortNavigationInterface", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showStubMessage();
        }
    }

    @Override
    public void showStubMessage() {
        SetShortNavigationInterfaceCommand setShortNavigationInterfaceCommand = new SetShortNavigationInterfaceCommand();
        viewCommands.beforeApply(setShortNavigationInterfaceCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showStubMessage();
        }

        viewCommands.afterApply(setShortNavigationInterfaceCommand);
    }

    /**
     * Calls showServiceDetails when applied, and is skipped in the same way.
     */
    public class SetFullNavigationInterfaceCommand extends ViewCommand<SlidingMenuView> {
        SetFullNavigationInterfaceCommand() {
            super("setFullNavigationInterface", SkipStrategy.class);
        }

        @Override
        public void apply(SlidingMenuView mvpView) {
            mvpView.showServiceDetails();
        }
    }

    @Override
    public void showServiceDetails() {
        SetFullNavigationInterfaceCommand setFullNavigationInterfaceCommand = new SetFullNavigationInterfaceCommand();
        viewCommands.beforeApply(setFullNavigationInterfaceCommand);

        if (hasNotView()) return;

        for (SlidingMenuView view : views) {
            view.showServiceDetails();
        }

        viewCommands.afterApply(setFullNavigationInterfaceCommand);
    }

}
