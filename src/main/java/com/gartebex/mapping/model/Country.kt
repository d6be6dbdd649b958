package com.gartebex.mapping.model

/** A country of the phone-number picker; apiKey is its number mask. */
data class Country(val name: String, val isoCode: String, val phoneCode: String, val apiKey: String) {
    /** apiKey as an input mask: each run of X becomes digit slots, "XXX XX-XX" gives "[000] [00]-[00]". */
    val mask: String get() = apiKey.replace(Regex("X+")) { "[" + "0".repeat(it.value.length) + "]" }
}
