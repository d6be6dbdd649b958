/*
 * Relays the rating presenter's calls to attached views through Moxy commands. Each method records
 * a command via beforeApply, calls every attached view, then calls afterApply. Both commands use
 * SkipStrategy, so nothing is kept for replay, and a call made while no view is attached has no
 * effect on views that attach later.
 */
package com.gartebex.ui.main.rating;

import com.gartebex.model.Suggestion;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class RatingViewState extends MvpViewState<RatingView> implements RatingView {
    @Override
    public void showRating(int rating) {
        ShowRatingCommand command = new ShowRatingCommand(rating);
        viewCommands.beforeApply(command);
        // Under SkipStrategy, this early return drops the rating update entirely.
        if (hasNotView()) return;
        for (RatingView view: views)
            view.showRating(rating);
        viewCommands.afterApply(command);
    }
    public class ShowRatingCommand extends ViewCommand {
        public final int rating;

        ShowRatingCommand(int rating) {
            super("showRating", SkipStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(MvpView view) {
            ((RatingView) view).showRating(rating);
        }
    }
    @Override
    public void showReviewOptions(String title, List<Suggestion> suggestions) {
        SetSuggestionsCommand command = new SetSuggestionsCommand(title, suggestions);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (RatingView view: views)
            view.showReviewOptions(title, suggestions);
        viewCommands.afterApply(command);
    }
    /**
     * Holds the title and the same list object it was given, not a copy.
     */
    public class SetSuggestionsCommand extends ViewCommand {
        public final String title;
        public final List<Suggestion> suggestions;

        SetSuggestionsCommand(String title, List<Suggestion> suggestions) {
            super("setSuggestions", SkipStrategy.class);
            this.title = title;
            this.suggestions = suggestions;
        }

        @Override
        public void apply(MvpView view) {
            ((RatingView) view).showReviewOptions(title, suggestions);
        }
    }
}
