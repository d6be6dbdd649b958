package com.gartebex.model

/** The currency of the service settings; nothing reads its parts yet. */
class Currency(label: String, color: String)
