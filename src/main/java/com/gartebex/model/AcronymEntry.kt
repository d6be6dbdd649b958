package com.gartebex.model

/**
 * Only enabled is mutable. acronym and stringDisplayName are fixed at construction.
 */
class AcronymEntry(val acronym: String, val stringDisplayName: String, var enabled: Boolean)
