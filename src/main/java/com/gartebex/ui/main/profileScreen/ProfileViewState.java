/*
 * Records each call to the profile screen as a Moxy view command and delivers it to every attached
 * view, so a view that attaches later receives the state it missed. Every method follows one
 * order: build the command, pass it to viewCommands.beforeApply so its strategy can update the
 * queue, stop if no view is attached, and otherwise call the same method on each view before
 * finishing with viewCommands.afterApply. Name, phone, photo and placeholder commands use
 * AddToEndSingleStrategy and are kept for replay. The change-phone, orders and exit dialogs use
 * SkipStrategy and appear only on views attached at the moment of the call.
 */
package com.gartebex.ui.main.profileScreen;

import android.net.Uri;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ProfileViewState extends MvpViewState<ProfileView>
        implements ProfileView {
    @Override
    public void showChangePhoneDialog() {
        ChangePhoneAlertCommand command;
        // SkipStrategy keeps this dialog out of the queue, so it does not pop up again when the
        // view is recreated and never reaches a view attached after this call.
        viewCommands.beforeApply(command = new ChangePhoneAlertCommand());
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showChangePhoneDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showName(String string) {
        ClientNameCommand command;
        // Only the newest ClientNameCommand stays queued. showName("A") followed by showName("B")
        // leaves one command, and a later view is shown "B".
        viewCommands.beforeApply(command = new ClientNameCommand(string));
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showName(string);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showHaveOrdersDialog() {
        HaveOrdersAlertCommand command;
        viewCommands.beforeApply(command = new HaveOrdersAlertCommand());
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showHaveOrdersDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showExitDialog() {
        ExitAlertCommand command;
        viewCommands.beforeApply(command = new ExitAlertCommand());
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showExitDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAddPhotoPlaceholder() {
        AddPhotoCommand command ;
        // AddPhotoCommand is a separate class from ClientPhotoCommand, so queuing it does not
        // remove an earlier photo command. Both stay queued and are replayed in the order they
        // were issued.
        viewCommands.beforeApply(command = new AddPhotoCommand());
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showAddPhotoPlaceholder();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showNamePlaceholder() {
        AddNameCommand command;
        // AddNameCommand and ClientNameCommand are separate classes, so a placeholder does not
        // displace a queued name. Both are replayed in issue order, and the later call decides
        // what a restored view ends up showing.
        viewCommands.beforeApply(command = new AddNameCommand());
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showNamePlaceholder();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPhone(String string) {
        PhoneNumberCommand command;
        viewCommands.beforeApply(command = new PhoneNumberCommand(string));
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showPhone(string);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPhoto(Uri uri) {
        ClientPhotoCommand command;
        // The Uri is kept by reference and replayed unchanged, including null, which is stored and
        // forwarded to views as is.
        viewCommands.beforeApply(command = new ClientPhotoCommand(uri));
        if (hasNotView()) return;
        for (ProfileView view : views) {
            view.showPhoto(uri);
        }
        viewCommands.afterApply(command);
    }


    /**
     * Each inner command pairs a tag string and a strategy with an apply that repeats the matching
     * ProfileView call, which is how Moxy restores a view from the queue.
     */
    public class ChangePhoneAlertCommand extends ViewCommand<ProfileView> {
        ChangePhoneAlertCommand() {
            super("showChangePhoneAlertDialog", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showChangePhoneDialog();
        }
    }

    public class AddPhotoCommand extends ViewCommand<ProfileView> {
        AddPhotoCommand() {
            super("showAddPhoto", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showAddPhotoPlaceholder();
        }
    }

    public class HaveOrdersAlertCommand extends ViewCommand<ProfileView> {
        HaveOrdersAlertCommand() {
            super("showHaveOrdersAlertDialog", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showHaveOrdersDialog();
        }
    }

    public class ExitAlertCommand extends ViewCommand<ProfileView> {
        ExitAlertCommand() {
            super("showExitAlertDialog", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showExitDialog();
        }
    }

    public class AddNameCommand extends ViewCommand<ProfileView> {
        AddNameCommand() {
            super("showAddName", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showNamePlaceholder();
        }
    }

    public class ClientNameCommand extends ViewCommand<ProfileView> {
        public final String clientName;

        ClientNameCommand(String clientName) {
            super("showClientName", AddToEndSingleStrategy.class);
            this.clientName = clientName;
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showName(clientName);
        }
    }

    public class ClientPhotoCommand extends ViewCommand<ProfileView> {
        public final Uri photoUri;

        ClientPhotoCommand(Uri photoUri) {
            super("showClientPhoto", AddToEndSingleStrategy.class);
            this.photoUri = photoUri;
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showPhoto(photoUri);
        }
    }

    public class PhoneNumberCommand extends ViewCommand<ProfileView> {
        public final String phoneNumber;

        PhoneNumberCommand(String phoneNumber) {
            super("showPhoneNumber", AddToEndSingleStrategy.class);
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void apply(ProfileView profileView) {
            profileView.showPhone(phoneNumber);
        }
    }
}
