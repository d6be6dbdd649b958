/*
 * Holds question text with its suggestions; id is accepted but not kept as a property.
 */
package com.gartebex.model

import java.util.ArrayList

class Question(
    id: Int,
    val question: String,
    val suggestions: ArrayList<Suggestion>
)
