/*
 * Queues commands for the order comment editing view so calls made while no view is attached are
 * replayed on attach. Each view method creates a command, registers it with
 * viewCommands.beforeApply, forwards the call to all attached views, then calls afterApply. With
 * no view it stops after registering. All five commands use AddToEndSingleStrategy, so the queue
 * holds at most one command of each class, with the newest at the end.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class EditOrderCommentViewState extends MvpViewState<EditOrderCommentView>
        implements EditOrderCommentView {

    @Override
    public void showCloseButtonHidden() {
        // showCloseButtonHidden is recorded as CommentShowEmptyCommand, and calling it twice
        // leaves one such command, with the second replacing the first.
        CommentShowEmptyCommand showEmptyCommand = new CommentShowEmptyCommand();
        viewCommands.beforeApply(showEmptyCommand);

        // Returning here keeps the command queued for the next attached view but skips afterApply.
        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.showCloseButtonHidden();
        }

        viewCommands.afterApply(showEmptyCommand);
    }

    @Override
    public void showCloseButton() {
        CommentShowDefaultCommand showDefaultCommand = new CommentShowDefaultCommand();
        viewCommands.beforeApply(showDefaultCommand);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.showCloseButton();
        }

        viewCommands.afterApply(showDefaultCommand);
    }

    @Override
    public void hideKeyboard() {
        CommentHideKeyboardCommand hideKeyboardCommand = new CommentHideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(hideKeyboardCommand);
    }

    @Override
    public void setCommentText(String comment) {
        // The command holds the comment string, so a view attached later receives the last text
        // set.
        CommentSetCommentCommand setCommentCommand = new CommentSetCommentCommand(comment);
        viewCommands.beforeApply(setCommentCommand);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.setCommentText(comment);
        }

        viewCommands.afterApply(setCommentCommand);
    }

    @Override
    public void clearText() {
        // setCommentText("a") followed by clearText() keeps both commands in that order, so a
        // replay sets the text and then clears it. A later setCommentText moves its command after
        // the clear.
        CommentClearCommand clearCommand = new CommentClearCommand();
        viewCommands.beforeApply(clearCommand);

        if (hasNotView()) {
            return;
        }

        for (EditOrderCommentView view : views) {
            view.clearText();
        }

        viewCommands.afterApply(clearCommand);
    }

    public class CommentShowEmptyCommand extends ViewCommand<EditOrderCommentView> {
        CommentShowEmptyCommand() {
            super("showEmptyUIRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView mvpView) {
            mvpView.showCloseButtonHidden();
        }
    }

    public class CommentShowDefaultCommand extends ViewCommand<EditOrderCommentView> {
        CommentShowDefaultCommand() {
            super("showDefaultUIRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView mvpView) {
            mvpView.showCloseButton();
        }
    }

    public class CommentHideKeyboardCommand extends ViewCommand<EditOrderCommentView> {
        CommentHideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    /**
     * apply passes the stored comment, so a replay uses the text from the latest setCommentText
     * call.
     */
    public class CommentSetCommentCommand extends ViewCommand<EditOrderCommentView> {
        public final String comment;

        CommentSetCommentCommand(String comment) {
            super("setCommentOrder", AddToEndSingleStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(EditOrderCommentView mvpView) {
            mvpView.setCommentText(comment);
        }
    }

    public class CommentClearCommand extends ViewCommand<EditOrderCommentView> {
        CommentClearCommand() {
            super("clearRangeOptionsEditText", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EditOrderCommentView mvpView) {
            mvpView.clearText();
        }
    }
}
