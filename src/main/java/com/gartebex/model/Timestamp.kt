/*
 * Wraps a single Long timestamp value with no further behavior.
 */
package com.gartebex.model

class Timestamp(val timestamp: Long)
