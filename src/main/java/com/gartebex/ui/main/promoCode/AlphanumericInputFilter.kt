package com.gartebex.ui.main.promoCode

import android.text.InputFilter
import android.text.Spanned

// Keeps only Latin letters, digits and spaces in the entered text
class AlphanumericInputFilter : InputFilter {

    /**
     * A null source returns null, which keeps the input unchanged. Otherwise only the kept
     * characters are returned, e.g. "ab-1é" becomes "ab1".
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? =
        source?.subSequence(start, end)?.replace(Regex("[^A-Za-z0-9 ]"), "")
}
