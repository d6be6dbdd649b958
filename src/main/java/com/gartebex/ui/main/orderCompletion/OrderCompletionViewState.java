/*
 * Moxy view state standing between the order completion presenter and its views: each view call
 * becomes a command that is recorded in the command queue, delivered at once to every attached
 * view, and replayed through apply to views that attach later. Price parts, currency sign and ride
 * info replay only their latest value; the rating uses a skip strategy and is never replayed.
 */
package com.gartebex.ui.main.orderCompletion;

import com.gartebex.model.Ride;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class OrderCompletionViewState extends MvpViewState<OrderCompletionView> implements OrderCompletionView {
    /**
     * The tag passed to super is the key AddToEndSingleStrategy uses to drop an earlier queued
     * command with the same tag, so only the newest integer part survives for replay.
     */
    public class SetIntPartOfPriceCommand extends ViewCommand {
        public final String intPart;

        SetIntPartOfPriceCommand(String intPart)
        {
            super("setIntPartOfPrice",AddToEndSingleStrategy.class);

            this.intPart = intPart;
        }

        @Override
        public void apply(MvpView view)
        {
            ((OrderCompletionView) view).showIntPartOfPrice(intPart);
        }
    }

    /**
     * Set total price - integer part
     */
    @Override
    public void showIntPartOfPrice(String intPart) {

        SetIntPartOfPriceCommand command = new SetIntPartOfPriceCommand(intPart);
        // beforeApply lets the strategy update the queue before delivery, and it runs even with no
        // view attached, which is how a value set while detached reaches the next view.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, leaving the queued command to be replayed when a view
        // attaches.
        if (hasNotView())
        {
            return;
        }

        // Attached views get the method call directly; apply is the replay path.
        for (OrderCompletionView v : views)
        {
            v.showIntPartOfPrice(intPart);
        }

        // Runs only after every attached view was called, so the strategy adjusts the queue once
        // delivery is done.
        viewCommands.afterApply(command);
    }

    public class SetFractionalPartOfPriceCommand extends ViewCommand {
        public final String fractionalPart;

        SetFractionalPartOfPriceCommand(String fractionalPart)
        {
            super("setFractionalPartOfPrice",AddToEndSingleStrategy.class);

            this.fractionalPart = fractionalPart;
        }

        @Override
        public void apply(MvpView view)
        {
            ((OrderCompletionView) view).showFractionalPartOfPrice(fractionalPart);
        }
    }

    /**
     * Set total price - fractional part
     */
    @Override
    public void showFractionalPartOfPrice(String fractionalPart) {

        SetFractionalPartOfPriceCommand command = new SetFractionalPartOfPriceCommand(fractionalPart);
        viewCommands.beforeApply(command);

        if (hasNotView())
        {
            return;
        }

        for (OrderCompletionView v : views)
        {
            v.showFractionalPartOfPrice(fractionalPart);
        }

        viewCommands.afterApply(command);
    }

    public class SetCurrencySignCommand extends ViewCommand {
        public final String currencySign;

        SetCurrencySignCommand(String currencySign)
        {
            super("setCurrencySign",AddToEndSingleStrategy.class);

            this.currencySign = currencySign;
        }

        @Override
        public void apply(MvpView view)
        {
            ((OrderCompletionView) view).showCurrencySign(currencySign);
        }
    }

    /**
     * Set currency sign
     */
    @Override
    public void showCurrencySign(String currencySign) {

        SetCurrencySignCommand command = new SetCurrencySignCommand(currencySign);
        viewCommands.beforeApply(command);

        if (hasNotView())
        {
            return;
        }

        for (OrderCompletionView v : views)
        {
            v.showCurrencySign(currencySign);
        }

        viewCommands.afterApply(command);
    }

    public class SetRatingCommand extends ViewCommand {
        public final int rating;

        SetRatingCommand(int rating)
        {
            // SkipStrategy keeps nothing in the queue, so a rating set while no view is attached,
            // or before a view is recreated, is lost.
            super("setRating",SkipStrategy.class);

            this.rating = rating;
        }

        @Override
        public void apply(MvpView view)
        {
            ((OrderCompletionView) view).setRating2(rating);
        }
    }

    /**
     * Set rating
     */
    @Override
    public void setRating2(int rating) {

        SetRatingCommand command = new SetRatingCommand(rating);
        viewCommands.beforeApply(command);

        if (hasNotView())
        {
            return;
        }

        for (OrderCompletionView v : views)
        {
            v.setRating2(rating);
        }

        viewCommands.afterApply(command);
    }

    public class ShowOrderInfoCommand extends ViewCommand {
        /**
         * Holds the Ride reference itself, so a replay shows the object as it is then if it was
         * changed after the call.
         */
        public final Ride orderInfo;

        ShowOrderInfoCommand(Ride orderInfo)
        {
            super("showOrderInfo",AddToEndSingleStrategy.class);

            this.orderInfo = orderInfo;
        }

        @Override
        public void apply(MvpView view)
        {
            ((OrderCompletionView) view).showOrderInfo(orderInfo);
        }
    }

    /**
     * Show ride info
     */
    @Override
    public void showOrderInfo(Ride orderInfo) {

        ShowOrderInfoCommand command = new ShowOrderInfoCommand(orderInfo);
        viewCommands.beforeApply(command);

        if (hasNotView())
        {
            return;
        }

        for (OrderCompletionView v : views)
        {
            v.showOrderInfo(orderInfo);
        }

        viewCommands.afterApply(command);
    }
}
