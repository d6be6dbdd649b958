/*
 * Buffers commands for the range options screen so the presenter can call view methods whether or
 * not a view is attached. Each view method builds a command object and registers it with the
 * shared viewCommands queue through beforeApply. It then forwards the call to every attached view
 * and finally calls afterApply. With no view attached the method returns right after beforeApply,
 * leaving the command queued so its apply method runs when a view attaches. Every command uses
 * AddToEndSingleStrategy, so a newer command of the same class replaces the older one and moves to
 * the end of the queue.
 */
package com.gartebex.ui.main.orderOptions;

import com.gartebex.model.OrderOption;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class RangeOptionsViewState extends MvpViewState<RangeOptionsView>
        implements RangeOptionsView {

    @Override
    public void hideCloseButton() {
        // hideCloseButton is recorded as RangeOptionsShowEmptyCommand. Calling hide, show, hide
        // leaves the queue as show then hide, because the second hide removes the first and is
        // added at the end.
        RangeOptionsShowEmptyCommand showEmptyCommand = new RangeOptionsShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        // Without a view the command is only queued, so it is replayed on attach instead of being
        // lost.
        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.hideCloseButton();
        }

        // afterApply runs only after every attached view has handled the call, and it is skipped
        // on the no-view path.
        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void showCloseButton() {
        RangeOptionsShowDefaultCommand showDefaultCommand = new RangeOptionsShowDefaultCommand();
        viewCommands.beforeApply(showDefaultCommand);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.showCloseButton();
        }

        viewCommands.afterApply(showDefaultCommand);
    }

    @Override
    public void showOptions(List<OrderOption> options, String comment) {
        // The command keeps the same list reference it was given, so a replay shows that list as
        // it is at replay time, not a copy taken here.
        RangeOptionsShowListCommand showListCommand = new RangeOptionsShowListCommand(options, comment);
        viewCommands.beforeApply(showListCommand);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.showOptions(options, comment);
        }

        viewCommands.afterApply(showListCommand);
    }

    @Override
    public void hideKeyboard() {
        RangeOptionsHideKeyboardCommand hideKeyboardCommand = new RangeOptionsHideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(hideKeyboardCommand);
    }

    @Override
    public void showComment(String comment) {
        RangeOptionsSetCommentCommand setCommentCommand = new RangeOptionsSetCommentCommand(comment);
        viewCommands.beforeApply(setCommentCommand);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.showComment(comment);
        }

        viewCommands.afterApply(setCommentCommand);
    }

    @Override
    public void clearComment() {
        RangeOptionsClearCommand clearCommand = new RangeOptionsClearCommand();
        viewCommands.beforeApply(clearCommand);

        if (hasNotView()) {
            return;
        }

        for (RangeOptionsView view : views) {
            view.clearComment();
        }

        viewCommands.afterApply(clearCommand);
    }

    public class RangeOptionsShowEmptyCommand extends ViewCommand<RangeOptionsView> {
        RangeOptionsShowEmptyCommand() {
            super("showEmptyUIRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.hideCloseButton();
        }
    }

    public class RangeOptionsShowDefaultCommand extends ViewCommand<RangeOptionsView> {
        RangeOptionsShowDefaultCommand() {
            super("showDefaultUIRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.showCloseButton();
        }
    }


    /**
     * Holds the options and comment passed in so a view attached later gets the same arguments
     * through apply.
     */
    public class RangeOptionsShowListCommand extends ViewCommand<RangeOptionsView> {
        public final List<OrderOption> options;
        public final String comment;

        RangeOptionsShowListCommand(List<OrderOption> options, String comment) {
            super("showListOptionsOrder", AddToEndSingleStrategy.class);
            this.options = options;
            this.comment = comment;
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.showOptions(options, comment);
        }
    }

    public class RangeOptionsHideKeyboardCommand extends ViewCommand<RangeOptionsView>{
        RangeOptionsHideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    public class RangeOptionsSetCommentCommand extends ViewCommand<RangeOptionsView>{
        public final String comment;
        RangeOptionsSetCommentCommand(String comment) {
            super("setCommentOrder", AddToEndSingleStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.showComment(comment);
        }
    }

    /**
     * This class differs from RangeOptionsSetCommentCommand, so showComment followed by
     * clearComment leaves a set and then a clear in the queue, and a reattached view gets the text
     * and then has it cleared.
     */
    public class RangeOptionsClearCommand extends ViewCommand<RangeOptionsView>{
        RangeOptionsClearCommand() {
            super("clearRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RangeOptionsView mvpView) {
            mvpView.clearComment();
        }
    }
}
