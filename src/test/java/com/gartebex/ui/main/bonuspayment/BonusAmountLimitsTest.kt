/*
 * Checks the bonus-payment presenter's limit on its own. Every collaborator interface is a
 * recording proxy, and a balance of 100 with an order maximum of 60 is fed in. The last recorded
 * calls then show what the sheet offered, refused and accepted.
 */
package com.gartebex.ui.main.bonuspayment

import android.app.Application
import com.gartebex.CapabilityType
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.LoyaltyApi
import com.gartebex.domain.TripStateApi
import com.gartebex.eventbus.EventBus
import com.gartebex.model.Balance
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.terrakok.cicerone.Router
import java.lang.reflect.Proxy
import java.math.BigDecimal

/** J8's limits: the sheet offers and accepts at most what the order allows of the balance, and says so above it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BonusAmountLimitsTest {
    /**
     * Every call on any recorder proxy, as its method name and first argument, in call order; the
     * test reads the tail of this list.
     */
    private val calls = mutableListOf<Pair<String, Any?>>()
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a ->
        calls += m.name to a?.firstOrNull()
        // observeTripId gets a Single that never emits, so nothing follows its subscription; all
        // other methods return null.
        if (m.name == "observeTripId") Single.never<Long>() else null
    } as T

    @Test
    fun theMostTheOrderTakesIsOfferedAndMoreIsRefused() {
        val sheet = BonusPaymentPresenter(recorder<LoyaltyApi>(), recorder<TripStateApi>(), EventBus(), Router())
        sheet.view = recorder<BonusPaymentView>()
        // 100 bonuses; this order takes 60 of them at most
        sheet.onBonusLoaded(Balance(BigDecimal(100), CapabilityType.VOLUNTARY, BigDecimal.ZERO, BigDecimal(60), null))
        sheet.selectClosestOption()  // the "maximum" button
        // With 60 as the maximum, the option chosen is 60, not the whole balance of 100.
        assertEquals("setSelectedBonus" to BigDecimal(60), calls.last())
        sheet.submitBonuses("80")
        // 80 exceeds the 60 allowed, so the view gets the number_big_than_max message.
        assertEquals("showMessage" to R.string.number_big_than_max, calls.last())
        sheet.submitBonuses("60")
        // A value within the limit sets the price and then asks for the trip id.
        assertEquals(listOf("setPrice" to BigDecimal(60), "observeTripId" to null), calls.takeLast(2))
    }
}
