package com.gartebex.model

/**
 * Only isEnabled is mutable. acronym and displayName are fixed at construction.
 */
class AcronymEntry(val acronym: String, val displayName: String, var isEnabled: Boolean)
