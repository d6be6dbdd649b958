/*
 * Maps a list of feedback DTOs into Question models inside an RxJava chain. Each DTO becomes one
 * Question with the same id and question text, and each suggestion string becomes a Suggestion.
 * Output order matches input order, and an empty input gives an empty list.
 */
package com.gartebex.domain.network;

import com.gartebex.mapping.dto.FeedbackSuggestion;
import com.gartebex.model.Question;
import com.gartebex.model.Suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class OrderGroupListMapper implements io.reactivex.rxjava3.functions.Function<List<FeedbackSuggestion>, List<Question>> {
    public static final OrderGroupListMapper INSTANCE = new OrderGroupListMapper();

    private OrderGroupListMapper() {
    }

    @Override
    public final List<Question> apply(List<FeedbackSuggestion> obj) {
        Iterable<FeedbackSuggestion> questions = (List) obj;
        Intrinsics.checkNotNullExpressionValue(questions, "it");
        // collectionSizeOrDefault presizes the list with the input's size when it is a Collection,
        // and 10 otherwise; this only affects capacity.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(questions, 10));
        for (FeedbackSuggestion questionData : questions) {
            Intrinsics.checkNotNullParameter(questionData, "<this>");
            Iterable<String> suggestionTexts = questionData.getSuggestions();
            Collection list = new ArrayList(CollectionsKt.collectionSizeOrDefault(suggestionTexts, 10));
            for (String text : suggestionTexts) {
                // Each Suggestion is built with false and 1 for every text. For example,
                // suggestions ["A", "B"] yield two Suggestion objects that differ only in their
                // text.
                list.add(new Suggestion(text, false, 1));
            }
            // The suggestions are copied into a fresh ArrayList, so the Question does not hold the
            // working list built above.
            arrayList.add(new Question(questionData.getId(), questionData.getQuestion(), new ArrayList((List) list)));
        }
        return (List) arrayList;
    }
}
