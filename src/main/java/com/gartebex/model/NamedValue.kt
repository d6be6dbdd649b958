/*
 * Associates a numeric key with a name and an optional description.
 */
package com.gartebex.model

class NamedValue(val key: Long, val name: String, val description: String?)
