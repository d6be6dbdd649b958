/*
 * RxJava filter test on a LoadHitchhikeUiModel query, exposed as the static instance. For example,
 * "" passes, "a" is dropped and "ab" passes, while a null query throws from length().
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

public final class NonEmptyTextPredicate implements io.reactivex.rxjava3.functions.Predicate {
          public static final NonEmptyTextPredicate instance = new NonEmptyTextPredicate();

          // Lets through an empty query or one longer than a single character
          @Override
          public final boolean test(Object value) {
                    LoadHitchhikeUiModel model = (LoadHitchhikeUiModel) value;
                    return model.getQuery().length() > 1 || model.getQuery().length() == 0;
          }

          private NonEmptyTextPredicate() {
          }
}
