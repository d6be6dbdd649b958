package com.gartebex.domain.network;

import com.gartebex.mapping.dto.FeedbackSuggestion;
import com.gartebex.model.Question;
import com.gartebex.model.Suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.u.d_2;
import kotlin.y.c.k;

public final class OrderGroupListMapper implements d.b.a.d.n {
    public static final OrderGroupListMapper INSTANCE = new OrderGroupListMapper();

    private OrderGroupListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        Iterable<FeedbackSuggestion> questions = (List) obj;
        k.e(questions, "it");
        Collection arrayList = new ArrayList(d_2.c(questions, 10));
        for (FeedbackSuggestion questionData : questions) {
            k.f(questionData, "<this>");
            Iterable<String> suggestionTexts = questionData.getSuggestions();
            Collection list = new ArrayList(d_2.c(suggestionTexts, 10));
            for (String text : suggestionTexts) {
                list.add(new Suggestion(text, false, 1));
            }
            // The suggestions are copied into a fresh ArrayList, keeping their order, before being
            // handed to the Question.
            arrayList.add(new Question(questionData.getId(), questionData.getQuestion(), new ArrayList((List) list)));
        }
        return (List) arrayList;
    }
}
