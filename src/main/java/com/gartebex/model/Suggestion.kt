/*
 * Suggestion item whose title and selection can change, while viewType is fixed.
 */
package com.gartebex.model

data class Suggestion(var title: String, var isSelected: Boolean, val viewType: Int)
