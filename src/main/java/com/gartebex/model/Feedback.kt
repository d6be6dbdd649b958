/*
 * Holds a rating, optional suggestion strings and an editable optional comment.
 */
package com.gartebex.model

data class Feedback(
    val rate: Int,
    val suggestions: List<String>?,
    var comment: String?
)
