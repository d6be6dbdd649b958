package com.gartebex.model

import java.math.BigDecimal

/** typeId is the server's transaction code (11..26); id is its paging cursor (oft). */
data class BonusTransaction(val balance: BigDecimal?, val amount: BigDecimal, val date: String?, val typeId: Int, val id: Long = 0)
