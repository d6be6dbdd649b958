/*
 * Wraps a single enabled boolean value.
 */
package com.gartebex.model

class BooleanFlag(val enabled: Boolean)
