/*
 * One day's figures: date text and its year, month and day parts, three balance amounts and a
 * friends count.
 */
package com.gartebex.model

import java.math.BigDecimal

data class DayStat(val date: String, val year: Int, val month: Int, val day: Int,
                         val plusBalance: BigDecimal,
                         val plusBalanceRef: BigDecimal,
                         val minusBalance: BigDecimal,
                         val plusFriends: Int)
