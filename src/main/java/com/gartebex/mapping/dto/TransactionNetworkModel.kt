/*
 * Gson fills one transaction's date string, exact decimal amount and balance, and two numeric
 * fields that stay zero when absent.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class TransactionNetworkModel {
    @SerializedName("date")
    var date: String? = null

    @SerializedName("amount")
    var amount: BigDecimal? = null

    @SerializedName("balance")
    var balance: BigDecimal? = null

    @SerializedName("typ")
    var typ: Int = 0

    @SerializedName("oft")
    var oft: Long = 0
}
