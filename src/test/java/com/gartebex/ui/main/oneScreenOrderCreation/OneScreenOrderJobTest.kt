package com.gartebex.ui.main.oneScreenOrderCreation

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J7 (one screen, the start when the service's first-screen flag is off): log in, pickup, destination, tariff, order. */
class OneScreenOrderJobTest : AppJob() {
    init { System.setProperty("stubserver.oneScreen", "true") }
    @After fun flagOff() { System.clearProperty("stubserver.oneScreen") }
    private fun held(what: String): Map<*, *> = server.javaClass.getDeclaredField(what).apply { isAccessible = true }.get(server) as Map<*, *>
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun loggedInUserOrdersFromTheOneScreen() {
        waitScreen<OneScreenOrderCreationFragment>().presenter.onAgreementClick()
        waitScreen<AgreementFragment>().presenter.onAcceptClicked()
        waitScreen<LoginFragment>().presenter.requestSmsCode("+7 900 123-45-67")
        waitScreen<ConfirmRegistrationFragment>().presenter.confirmCode(waitFor("code sent") { server.issuedCode("+79001234567") })
        var one = waitScreen<OneScreenOrderCreationFragment>()
        activity.findViewById<MapView>(R.id.osmMapView).controller.setCenter(GeoPoint(55.9156, 36.8601))  // the user drags the map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val pickup = one.requireView().findViewById<TextView>(R.id.fragmentOneScreenOrderCreationAddressNameTextView)
        waitFor("the pickup's address") { pickup.text.takeIf { it.any(Char::isDigit) } }
        one.requireView().findViewById<View>(R.id.fragmentOneScreenOrderCreationDestinationAddressImageView).performClick()
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText("Lenina")
        val found = search.findViewById<RecyclerView>(R.id.geocodingRecyclerView)
        waitFor("addresses found") { found.adapter!!.itemCount.takeIf { it > 1 } }
        val row = found.adapter!!.run { createViewHolder(found, getItemViewType(1)).also { bindViewHolder(it, 1) } }
        row.itemView.findViewById<View>(R.id.rowGeocodingAddressContainerLinearLayout).performClick()

        one = waitScreen()
        val tariffs = one.requireView().findViewById<RecyclerView>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)
        val second = waitFor("the second tariff's price") {
            tariffs.getChildAt(1)?.takeIf { it.findViewById<TextView>(R.id.tariffCostTextView).text.any(Char::isDigit) }
        }
        val estimates = held("estimates").size
        second.performClick()
        waitFor("the chosen tariff's estimate") { held("estimates").size.takeIf { it > estimates } }
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }
        one.requireView().findViewById<View>(R.id.fragmentOneScreenOrderCreationButtonLinearLayout).performClick()
        val sheet = waitFor("the bonus sheet") { one.childFragmentManager.fragments.firstOrNull { it is BonusPaymentFragment }?.view }
        waitFor("the bonus balance") { sheet.findViewById<TextView>(R.id.bonusPaymentIntPartOfBalanceTextView).text.takeIf { it.isNotEmpty() } }
        Thread.sleep(250)  // the app ignores a tap within 200 ms of the last one
        sheet.findViewById<View>(R.id.bonusPaymentUseBonusesTextView).performClick()

        waitFor("the order's tracking") { screen()?.takeIf { it is OrderProcessingFragment || it is OrderProlongationFragment } }
        val order = held("orders").values.single()!!
        assertEquals(second.tag, order.field("tariff"))
        assertEquals(2, (order.field("route") as List<*>).size)
    }
}
