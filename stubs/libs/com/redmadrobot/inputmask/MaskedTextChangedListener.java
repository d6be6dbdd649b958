// Stand-in for input-mask-android (com.redmadrobot.inputmask), not served by the registry: formats typed text by a mask like "[000] [000]-[00]-[00]".
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {
    private final String mask;
    private final EditText field;
    private boolean formatting;

    public MaskedTextChangedListener(String format, EditText field) {
        this.mask = format;
        this.field = field;
    }

    /**
     * The text laid on the mask: in [] 0/9 take a digit, A/a a letter, _/- either; all else (and {}) is literal.
     * Literals between slots appear only once a later slot is filled.
     */
    String format(CharSequence text) {
        StringBuilder out = new StringBuilder();
        StringBuilder literals = new StringBuilder();
        int t = 0;
        boolean inSlots = false;
        for (int m = 0; m < mask.length() && t < text.length(); m++) {
            char c = mask.charAt(m);
            if (c == '[' || c == ']') { inSlots = c == '['; continue; }
            if (c == '{' || c == '}') continue;
            if (!inSlots || "09Aa_-".indexOf(c) < 0) {
                literals.append(c);
                if (text.charAt(t) == c) t++;
                continue;
            }
            while (t < text.length() && !accepts(c, text.charAt(t))) t++;
            if (t == text.length()) break;
            out.append(literals).append(text.charAt(t++));
            literals.setLength(0);
        }
        return out.toString();
    }

    private static boolean accepts(char slot, char c) {
        if (slot == '0' || slot == '9') return Character.isDigit(c);
        if (slot == 'A' || slot == 'a') return Character.isLetter(c);
        return Character.isLetterOrDigit(c);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = format(s);
        if (formatted.contentEquals(s)) return;
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        // The caret always moves to the end here, while the library keeps it where the edit was
        // made.
        field.setSelection(s.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus || field.length() > 0) return;
        int slot = mask.indexOf('[');
        String prefix = (slot < 0 ? mask : mask.substring(0, slot)).replace("{", "").replace("}", "");
        formatting = true;
        field.setText(prefix);
        formatting = false;
        field.setSelection(field.length());
    }
}
