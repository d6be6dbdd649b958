/*
 * Wraps AppRepository's card and payment calls as Rx streams for callers. Most methods return the
 * repository's Single or Completable unchanged. deleteCard adds a side effect that keeps the
 * stored payment selection consistent after a card is removed.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.model.dto.CardBindingNetworkModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class CardOrderRepository(private val generalDataSource: AppRepository) {

    /**
     * Returns the Single from addCreditCard as is.
     */
    fun getPaymentCards(): Single<CardBindingNetworkModel> {
        return generalDataSource.addCreditCard()
    }

    /**
     * The doOnComplete block runs only after the delete completes successfully. On error, the
     * stored selection is left untouched.
     */
    fun deleteCard(cardId: Long): Completable {
        return generalDataSource.deleteCard(cardId).doOnComplete {
            // Clears the stored payment choice if it pointed at the deleted card
            val preferredPaymentMethod = generalDataSource.getSelectedPaymentMethod()
            // Both checks must hold. With the selection set to "credit_card" and count 42,
            // deleting card 42 clears it, but deleting card 7 leaves it in place.
            if (preferredPaymentMethod.getName() == "credit_card") {
                if (preferredPaymentMethod.getCount() == cardId) {
                    generalDataSource.clearPaymentMethods()
                }
            }
        }
    }

    fun getTariffList(): Single<List<PaymentMethod>> {
        return generalDataSource.getPaymentMethods()
    }

    fun getPromoInfo(): Single<OtherPaymentMethod> {
        return generalDataSource.getPersonalAccount()
    }

    /**
     * Passes the order id to payForDebt and returns its Completable.
     */
    fun activatePromo(orderId: Long): Completable {
        return generalDataSource.payForDebt(orderId)
    }
}
