/*
 * Stateless singleton predicate over filter models that lets through empty queries and queries of
 * two or more characters.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.model.LoadHitchhikeUiModel;

import io.reactivex.rxjava3.functions.Predicate;

public final class QueryLengthPredicate implements Predicate {
    public static final QueryLengthPredicate INSTANCE = new QueryLengthPredicate();

    private QueryLengthPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        LoadHitchhikeUiModel model = (LoadHitchhikeUiModel) obj;
        boolean passes = false;
        // Single-character queries are skipped
        if (model.getQuery().length() > 1 || model.getQuery().length() == 0) {
            passes = true;
        }
        return passes;
    }
}
