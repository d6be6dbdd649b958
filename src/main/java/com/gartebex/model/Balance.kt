/*
 * Holds a balance amount with its CapabilityType, optional credit and debit, and optional history
 * values.
 */
package com.gartebex.model

import com.gartebex.CapabilityType
import java.math.BigDecimal

class Balance (
    val balance: BigDecimal,
    val type: CapabilityType,
    val credit: BigDecimal?,
    val debit: BigDecimal?,
    val history: Array<BigDecimal>?)
