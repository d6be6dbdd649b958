/*
 * Wraps a single BigDecimal value with no behaviour of its own.
 */
package com.gartebex.model

import java.math.BigDecimal

class Amount
    (val amount: BigDecimal)
