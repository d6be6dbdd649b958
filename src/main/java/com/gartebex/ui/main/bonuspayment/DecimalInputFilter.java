/*
 * Edit-text filter for decimal amounts: it rewrites or rejects each typed chunk and, once the
 * local checks pass, asks the fragment's presenter whether the resulting text is valid.
 */
package com.gartebex.ui.main.bonuspayment;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.Regex;
import kotlin.jvm.internal.Intrinsics;

public final class DecimalInputFilter implements InputFilter {

    public final BonusPaymentFragment fragment;

    public DecimalInputFilter(BonusPaymentFragment fragment){
        this.fragment = fragment;
    }

    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String comma = ",";
        // A lone comma becomes a dot and is returned at once, skipping every check below.
        if (Intrinsics.areEqual(source, comma)) {
            source = ".";
        } else if (dstart == 0 && Intrinsics.areEqual(new Regex(" ").replace(source, ""), ".") || dstart == 0 && Intrinsics.areEqual(source, "0")) {
            source = "";
        } else {
            // For dest "12.34", index 2 holds '.', so the new input is dropped.
            int index = dest.length() - 3;
            Character c;
            if (index >= 0 && index <= kotlin.text.StringsKt.getLastIndex(dest)) {
                c = dest.charAt(index);
            } else {
                c = null;
            }
            // Two digits already follow the decimal point
            if (c != null && c == '.') {
                source = "";
            } else {
                // The source is appended at the end of dest whatever dstart is.
                StringBuilder builder = new StringBuilder(dest);
                builder.append(source);
                Intrinsics.checkNotNullExpressionValue(builder, "StringBuilder(dest).append(source)");
                source = fragment.getPresenter().isValidInput(builder) ? (CharSequence) source : "";
            }
        }
        return source;
    }
}
