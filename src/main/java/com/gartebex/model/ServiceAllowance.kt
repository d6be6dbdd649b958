/*
 * Holds an allow string together with an optional label.
 */
package com.gartebex.model

class ServiceAllowance(
        val allow: String,
        val label: String?
)
