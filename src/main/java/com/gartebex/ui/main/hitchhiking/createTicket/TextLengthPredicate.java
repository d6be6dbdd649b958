/*
 * Stateless singleton filter over search models that passes an empty query or one of two or more
 * characters and rejects exactly one. For example, "a" fails, while "" and "ab" pass.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

public final class TextLengthPredicate implements io.reactivex.rxjava3.functions.Predicate<LoadHitchhikeUiModel> {
    public static final TextLengthPredicate INSTANCE = new TextLengthPredicate();

    private TextLengthPredicate() {
    }

    @Override
    public final boolean test(LoadHitchhikeUiModel loadHitchhikeUiModel) {
        return loadHitchhikeUiModel.getQuery().length() > 1 || loadHitchhikeUiModel.getQuery().length() == 0;
    }
}
