/*
 * Moxy view state for the bonus history screen that relays three pieces of state to attached
 * views: the transaction list, the chart's day statistics and the two navigation flags. Each call
 * is recorded under its own tag with AddToEndSingleStrategy and then sent to every attached view.
 * A view attaching later therefore receives the latest value of each, in the order they were last
 * set.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory;

import com.gartebex.model.BonusTransaction;
import com.gartebex.model.DayStat;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class BonusHistoryViewState extends MvpViewState<BonusHistoryView> implements BonusHistoryView {
    @Override
    public void showTransactions(ArrayList<BonusTransaction> transactions) {
        ShowHistoryTransactionsCommand showHistoryTransactionsCommand = new ShowHistoryTransactionsCommand(transactions);
        this.viewCommands.beforeApply(showHistoryTransactionsCommand);
        if (!hasNotView()) {
            for (BonusHistoryView view : this.views) {
                view.showTransactions(transactions);
            }
            this.viewCommands.afterApply(showHistoryTransactionsCommand);
        }
    }

    @Override
    public void showFilteredTransactions(ArrayList<DayStat> chartItems) {
        // Recorded under tag showHistoryChart, so a new chart list replaces the queued one but
        // leaves the queued transaction list in place.
        ShowHistoryChartCommand showHistoryChartCommand = new ShowHistoryChartCommand(chartItems);
        this.viewCommands.beforeApply(showHistoryChartCommand);
        if (!hasNotView()) {
            for (BonusHistoryView view : this.views) {
                view.showFilteredTransactions(chartItems);
            }
            this.viewCommands.afterApply(showHistoryChartCommand);
        }
    }

    @Override
    public void updateNavigation(boolean showFirst, boolean showSecond) {
        SetButtonImagesCommand setButtonImagesCommand = new SetButtonImagesCommand(showFirst, showSecond);
        this.viewCommands.beforeApply(setButtonImagesCommand);
        // With no view attached, the command still sits in the queue from beforeApply and is
        // applied on the next attach.
        if (!hasNotView()) {
            for (BonusHistoryView view : this.views) {
                view.updateNavigation(showFirst, showSecond);
            }
            this.viewCommands.afterApply(setButtonImagesCommand);
        }
    }

    public class ShowHistoryChartCommand extends ViewCommand<BonusHistoryView> {
        public final ArrayList<DayStat> chartItems;

        ShowHistoryChartCommand(ArrayList<DayStat> chartItems) {
            super("showHistoryChart", AddToEndSingleStrategy.class);
            // The list is held by reference, not copied, so later changes to the caller's list
            // show up in a replay.
            this.chartItems = chartItems;
        }

        @Override
        public void apply(BonusHistoryView bonusHistoryView) {
            bonusHistoryView.showFilteredTransactions(this.chartItems);
        }
    }

    public class ShowHistoryTransactionsCommand extends ViewCommand<BonusHistoryView> {
        public final ArrayList<BonusTransaction> transactions;

        ShowHistoryTransactionsCommand(ArrayList<BonusTransaction> transactions) {
            super("showHistoryTransactions", AddToEndSingleStrategy.class);
            this.transactions = transactions;
        }

        @Override
        public void apply(BonusHistoryView bonusHistoryView) {
            bonusHistoryView.showTransactions(this.transactions);
        }
    }

    public class SetButtonImagesCommand extends ViewCommand<BonusHistoryView> {
        /**
         * The two flags travel together, and a new call replaces both in the queue. For example,
         * (true, false) followed by (false, false) leaves only (false, false) to replay.
         */
        public final boolean showFirst;
        public final boolean showSecond;

        SetButtonImagesCommand(boolean showFirst, boolean showSecond) {
            super("setButtonImages", AddToEndSingleStrategy.class);
            this.showFirst = showFirst;
            this.showSecond = showSecond;
        }

        @Override
        public void apply(BonusHistoryView bonusHistoryView) {
            bonusHistoryView.updateNavigation(this.showFirst, this.showSecond);
        }
    }
}
