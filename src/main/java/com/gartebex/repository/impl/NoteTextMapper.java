/*
 * Extracts the note text from a phone registration result. When either the note or its text is
 * missing, it returns an empty string, so the chain never receives null.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.NoteTextNetworkModel;
import com.gartebex.mapping.dto.PhoneRegistrationResult;

import io.reactivex.rxjava3.functions.Function;

public final class NoteTextMapper implements Function {
    public static final NoteTextMapper INSTANCE = new NoteTextMapper();

    @Override
    public final Object apply(Object o) {
        // The input must be a PhoneRegistrationResult, or this cast fails.
        NoteTextNetworkModel noteText = ((PhoneRegistrationResult) o).getNoteText();
        if (noteText != null) {
            String text = noteText.getText();
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    private NoteTextMapper() {}
}
