/*
 * Moxy view state for the settings screen: each SettingsView call is wrapped in a command, passed
 * to the command queue, forwarded to every attached view, then reported as applied. Commands are
 * keyed by a tag string, and their strategy decides whether the queue keeps them for replay to a
 * view that attaches later. State-like calls (language text, SMS, voice and location flags) keep
 * only their latest value. One-shot calls (language dialog, applying a language) are not stored.
 * Every public method follows the same order: build the command, beforeApply, stop if no view,
 * loop over views, afterApply.
 */
package com.gartebex.ui.main.settings;

import com.gartebex.model.AcronymEntry;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class SettingsViewState extends MvpViewState<SettingsView> implements SettingsView {

    @Override
    public void setLanguageText(String acronym) {
        ViewCommand<SettingsView> command = new ShowSelectedLanguageCommand(acronym);
        // beforeApply runs before the view check, so the command is queued under its strategy even
        // while no view is attached and can be replayed once one is.
        viewCommands.beforeApply(command);

        // With no view attached the call ends here and afterApply is not reached.
        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.setLanguageText(acronym);
        }

        // afterApply lets the strategy act once every attached view has handled the command.
        viewCommands.afterApply(command);
    }

    @Override
    public void setSmsDisabled(boolean doNotSend) {
        ViewCommand<SettingsView> command = new ShowDoNotSendSmsStateCommand(doNotSend);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.setSmsDisabled(doNotSend);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setVoiceDisabled(boolean doNotCall) {
        ViewCommand<SettingsView> command = new ShowDoNotCallStateCommand(doNotCall);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.setVoiceDisabled(doNotCall);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLanguageDialog(List<AcronymEntry> languages) {
        // SkipStrategy means this command is not stored, so a dialog request made while no view is
        // attached is dropped and never shown later.
        ViewCommand<SettingsView> command = new ShowLanguageSelectionDialogCommand(languages);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.showLanguageDialog(languages);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void applyLanguage(String acronym) {
        // Also SkipStrategy: applying a language is one-shot and is not replayed to a view that
        // attaches later.
        ViewCommand<SettingsView> command = new ChangeLanguageCommand(acronym);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.applyLanguage(acronym);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setLocationEnabled(boolean enable) {
        ViewCommand<SettingsView> command = new ShowActivateMyLocationStateCommand(enable);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (SettingsView view : views) {
            view.setLocationEnabled(enable);
        }

        viewCommands.afterApply(command);
    }

    public class ShowSelectedLanguageCommand extends ViewCommand<SettingsView> {

        public final String language;

        ShowSelectedLanguageCommand(String language) {
            // AddToEndSingleStrategy keeps only the newest command with this tag in the queue, so
            // a re-attached view receives just the last language text.
            super("showSelectedLanguage", AddToEndSingleStrategy.class);
            this.language = language;
        }

        @Override
        public void apply(SettingsView view) {
            view.setLanguageText(language);
        }
    }

    public class ShowDoNotSendSmsStateCommand extends ViewCommand<SettingsView> {

        /**
         * Holds the doNotSend argument; it is passed unchanged to setSmsDisabled.
         */
        public final boolean enabled;

        ShowDoNotSendSmsStateCommand(boolean enabled) {
            super("showDoNotSendSmsState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView view) {
            view.setSmsDisabled(enabled);
        }
    }

    public class ShowDoNotCallStateCommand extends ViewCommand<SettingsView> {

        /**
         * Holds the doNotCall argument and passes it unchanged to setVoiceDisabled.
         */
        public final boolean enabled;

        ShowDoNotCallStateCommand(boolean enabled) {
            super("showDoNotCallState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView view) {
            view.setVoiceDisabled(enabled);
        }
    }

    public class ShowLanguageSelectionDialogCommand extends ViewCommand<SettingsView> {

        public final List<AcronymEntry> languages;

        ShowLanguageSelectionDialogCommand(List<AcronymEntry> languages) {
            super("showLanguageSelectionDialog", SkipStrategy.class);
            this.languages = languages;
        }

        @Override
        public void apply(SettingsView view) {
            view.showLanguageDialog(languages);
        }
    }

    public class ChangeLanguageCommand extends ViewCommand<SettingsView> {

        public final String language;

        ChangeLanguageCommand(String language) {
            super("changeLanguage", SkipStrategy.class);
            this.language = language;
        }

        @Override
        public void apply(SettingsView view) {
            view.applyLanguage(language);
        }
    }

    public class ShowActivateMyLocationStateCommand extends ViewCommand<SettingsView> {

        public final boolean enabled;

        ShowActivateMyLocationStateCommand(boolean enabled) {
            // Only the latest location flag is kept for replay, replacing earlier ones with the
            // same tag.
            super("showActivateMyLocationState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SettingsView view) {
            view.setLocationEnabled(enabled);
        }
    }
}
