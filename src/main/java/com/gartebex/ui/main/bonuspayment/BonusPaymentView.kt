/*
 * Callbacks the bonus payment presenter drives: mode switching, amount labels, enabling previous
 * and next, loading state, and messages given by string resource id.
 */
package com.gartebex.ui.main.bonuspayment

import java.math.BigDecimal

interface BonusPaymentView {
    fun showVoluntaryMode()
    fun showOptionsMode()

    fun setPayableAmount(amount: BigDecimal)
    fun setMinBonus(bonus: BigDecimal)
    fun setAvailableBonus(bonus: BigDecimal)
    fun setSelectedBonus(bonus: BigDecimal)

    fun setPreviousEnabled(enabled: Boolean)
    fun setNextEnabled(enabled: Boolean)

    fun showLoading()
    fun hideLoading()

    fun showMessage(messageRes: Int)
}
