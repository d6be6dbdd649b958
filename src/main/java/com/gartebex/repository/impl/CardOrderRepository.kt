package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.dto.AvailableCars
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class CardOrderRepository(private val generalDataSource: AppRepository) {

    fun getPaymentCards(): Single<AvailableCars> {
        return generalDataSource.getAvailableCars()
    }

    fun deleteCard(cardId: Long): Completable {
        // Only a stored "credit_card" method whose count equals cardId triggers clearAppState; any
        // other default payment choice is kept.
        return generalDataSource.deleteDriverChat(cardId).doOnComplete {
            // Clears the stored payment choice if it pointed at the deleted card
            val preferredPaymentMethod = generalDataSource.getDefaultPaymentMethod()
            if (preferredPaymentMethod.name == "credit_card") {
                if (preferredPaymentMethod.count == cardId) {
                    generalDataSource.clearAppState()
                }
            }
        }
    }

    fun getTariffList(): Single<List<PaymentMethod>> {
        return generalDataSource.getDrivers()
    }

    fun getPromoInfo(): Single<OtherPaymentMethod> {
        return generalDataSource.getRideStatus()
    }

    fun activatePromo(orderId: Long): Completable {
        return generalDataSource.clearOrder(orderId)
    }
}
