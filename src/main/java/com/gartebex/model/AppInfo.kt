/*
 * Pairs a version string with an integer build number as a data class.
 */
package com.gartebex.model

data class AppInfo(
    val appVersion: String,
    val buildVersion: Int
)
