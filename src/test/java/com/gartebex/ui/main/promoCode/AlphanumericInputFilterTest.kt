/*
 * Checks, on a real EditText under Robolectric, that the promo-code input filter works on text set
 * in code: from "ab-1é 2!" the hyphen, the accented letter and the exclamation mark are dropped,
 * while the Latin letters, the digits and the space are kept.
 */
package com.gartebex.ui.main.promoCode

import android.app.Application
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlphanumericInputFilterTest {

    @Test
    fun promoCodeFieldKeepsOnlyLatinLettersDigitsAndSpaces() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.filters = arrayOf(AlphanumericInputFilter())
        field.setText("ab-1é 2!")
        assertEquals("ab1 2", field.text.toString())
    }
}
