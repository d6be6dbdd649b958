/*
 * Pairs each capability constant with its string form, such as "min-max" for VOLUNTARY.
 */
package com.gartebex

enum class CapabilityType(val capabilityType: String) {
  VOLUNTARY("min-max"),
  OPTIONS("options");

  companion object
}
