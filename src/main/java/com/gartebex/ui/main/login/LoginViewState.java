/*
 * Moxy view state for the login screen: each LoginView call becomes a tagged command, passes
 * through the command queue, reaches every attached view and is then marked as applied. Four of
 * the five commands use SkipStrategy and are dropped when no view is attached. The preset-country
 * command uses AddToEndSingleStrategy, so its latest instance is kept and replayed to views that
 * attach later.
 */
package com.gartebex.ui.main.login;

import com.gartebex.mapping.model.Country;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class LoginViewState extends MvpViewState<LoginView> implements LoginView {

    /**
     * Tagged "hideKeyboard", but both its apply and the matching method call hideProgress.
     */
    public class HideKeyboardCommand extends ViewCommand<LoginView> {
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        @Override
        public void apply(LoginView loginView) {
            loginView.hideProgress();
        }
    }

    public class ShowBeforePickCountryCommand extends ViewCommand<LoginView> {
        public final Country country;

        ShowBeforePickCountryCommand(Country country) {
            // AddToEndSingleStrategy keeps only the newest command with this tag in the queue, so
            // after several calls a re-attached view receives just the last country.
            super("showBeforePickCountry", AddToEndSingleStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(LoginView loginView) {
            loginView.showBeforePickCountry(this.country);
        }
    }

    public class ShowCountryPickerCommand extends ViewCommand<LoginView> {
        public final List<Country> countries;

        ShowCountryPickerCommand(List<Country> list) {
            // Under SkipStrategy the country list reaches only views attached at call time.
            super("showCountryPicker", SkipStrategy.class);
            this.countries = list;
        }

        @Override
        public void apply(LoginView loginView) {
            loginView.showCountries(this.countries);
        }
    }

    public class ShowInvalidNumberMessageCommand extends ViewCommand<LoginView> {
        ShowInvalidNumberMessageCommand() {
            // Tagged "showInvalidNumberMessage", but it is created by showGenericError and its
            // apply replays showGenericError.
            super("showInvalidNumberMessage", SkipStrategy.class);
        }

        @Override
        public void apply(LoginView loginView) {
            loginView.showGenericError();
        }
    }

    public class ShowRecaptchaCommand extends ViewCommand<LoginView> {
        public final String siteKey;

        /**
         * Carries whatever string showMessage receives, under the "showRecaptcha" tag.
         */
        ShowRecaptchaCommand(String str) {
            super("showRecaptcha", SkipStrategy.class);
            this.siteKey = str;
        }

        @Override
        public void apply(LoginView loginView) {
            loginView.showMessage(this.siteKey);
        }
    }

    /**
     * With no view attached, progress is not hidden and the call is not kept for later.
     */
    @Override
    public void hideProgress() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        this.viewCommands.beforeApply(hideKeyboardCommand);
        if (!hasNotView()) {
            for (LoginView hideKeyboard : this.views) {
                hideKeyboard.hideProgress();
            }
            this.viewCommands.afterApply(hideKeyboardCommand);
        }
    }

    /**
     * Unlike the other methods here, the command given to beforeApply is stored, so a view that
     * attaches after this call still receives the country even if the loop below reached no view.
     */
    @Override
    public void showBeforePickCountry(Country country) {
        ShowBeforePickCountryCommand showBeforePickCountryCommand = new ShowBeforePickCountryCommand(country);
        this.viewCommands.beforeApply(showBeforePickCountryCommand);
        if (!hasNotView()) {
            for (LoginView showBeforePickCountry : this.views) {
                showBeforePickCountry.showBeforePickCountry(country);
            }
            this.viewCommands.afterApply(showBeforePickCountryCommand);
        }
    }

    /**
     * The list reaches only views attached right now.
     */
    @Override
    public void showCountries(List<Country> list) {
        ShowCountryPickerCommand showCountryPickerCommand = new ShowCountryPickerCommand(list);
        this.viewCommands.beforeApply(showCountryPickerCommand);
        if (!hasNotView()) {
            for (LoginView showCountryPicker : this.views) {
                showCountryPicker.showCountries(list);
            }
            this.viewCommands.afterApply(showCountryPickerCommand);
        }
    }

    /**
     * Issues the command whose class and tag name the invalid-number message.
     */
    @Override
    public void showGenericError() {
        ShowInvalidNumberMessageCommand showInvalidNumberMessageCommand = new ShowInvalidNumberMessageCommand();
        this.viewCommands.beforeApply(showInvalidNumberMessageCommand);
        if (!hasNotView()) {
            for (LoginView showInvalidNumberMessage : this.views) {
                showInvalidNumberMessage.showGenericError();
            }
            this.viewCommands.afterApply(showInvalidNumberMessageCommand);
        }
    }

    /**
     * Passes the string through unchanged to every attached view.
     */
    @Override
    public void showMessage(String str) {
        ShowRecaptchaCommand showRecaptchaCommand = new ShowRecaptchaCommand(str);
        this.viewCommands.beforeApply(showRecaptchaCommand);
        if (!hasNotView()) {
            for (LoginView showRecaptcha : this.views) {
                showRecaptcha.showMessage(str);
            }
            this.viewCommands.afterApply(showRecaptchaCommand);
        }
    }
}
