package com.gartebex.model

/** A sliding-menu link: string, drawable and string (the URL) resource ids. */
data class MenuItem(val title: Int, val image: Int, val link: Int)
