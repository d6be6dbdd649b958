package com.gartebex.mapping.model

/** A country of the phone-number picker; apiKey is its number mask. */
data class Country(val name: String, val isoCode: String, val phoneCode: String, val apiKey: String)
