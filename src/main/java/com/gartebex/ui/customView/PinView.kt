package com.gartebex.ui.customView

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The SMS code field; the listener gets the code once it has all its digits (maxLength, else 4). */
class PinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var onComplete: ((String) -> Unit)? = null

    fun setOnCompleteListener(listener: (String) -> Unit) {
        onComplete = listener
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val length = filters?.filterIsInstance<InputFilter.LengthFilter>()?.firstOrNull()?.max ?: 4
        if (text != null && text.length == length) onComplete?.invoke(text.toString())
    }
}
