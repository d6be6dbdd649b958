/*
 * Relays the chat screen's two navigation calls from the presenter to every attached ChatView
 * through Moxy commands. goBack and showChat each build a command, offer it to viewCommands,
 * return early when no view is attached, and otherwise call each view directly before finishing
 * with afterApply.
 */
package com.gartebex.ui.main.chat;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class ChatViewState extends MvpViewState<ChatView> implements ChatView {

    public ChatViewState() {
        super();
    }

    @Override
    public void goBack() {
        // SkipStrategy keeps no copy of the command, so a goBack or showChat made while no view is
        // attached is lost and is not replayed when a view attaches later.
        MoveBackCommand moveBackCommand = new MoveBackCommand();
        viewCommands.beforeApply(moveBackCommand);

        if (hasNotView()) return;

        for (ChatView view: views) {
            view.goBack();
        }

        viewCommands.afterApply(moveBackCommand);
    }
    @Override
    public void showChat(String chatId) {
        AttachMessagingCommand attachMessagingCommand = new AttachMessagingCommand(chatId);
        viewCommands.beforeApply(attachMessagingCommand);

        if (hasNotView()) return;

        for (ChatView view: views) {
            view.showChat(chatId);
        }

        viewCommands.afterApply(attachMessagingCommand);
    }

    public class MoveBackCommand extends ViewCommand {

        MoveBackCommand() {
            super("moveBack", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ChatView) view).goBack();
        }
    }

    public class AttachMessagingCommand extends ViewCommand {

        public final String chatId;

        AttachMessagingCommand(String chatId) {
            super("attachMessaging", SkipStrategy.class);
            this.chatId = chatId;
        }

        @Override
        public void apply(MvpView view) {
            ((ChatView) view).showChat(chatId);
        }
    }
}
