/*
 * Four modes; declaration order sets each constant's ordinal, starting with SIMPLE at 0.
 */
package com.gartebex.model

enum class OrderMode {
    SIMPLE, ADVANCED,
    SIMPLE_ADVANCED, ADVANCED_SIMPLE;

    companion object
}
