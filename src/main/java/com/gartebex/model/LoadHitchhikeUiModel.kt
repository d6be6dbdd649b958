/*
 * Holds a page number and query, plus a callback taking a NamedValue list.
 */
package com.gartebex.model

data class LoadHitchhikeUiModel(
        val page: Int,
        val query: String,
        val successAction: (data: List<NamedValue>) -> Unit
)
