/*
 * Brings a logged-in user into the loyalty programme with a second client's referral code,
 * completes a ride so that bonuses are earned, and opens the VIP bonus screen from the side menu.
 * One test compares the screen's balance, the history chart's bar for today and the single history
 * row with the server's bonus total. The other reads the QR bitmap's pixels, decodes them with
 * ZXing and checks that the text ends with the user's own invite code. Both tests start with
 * vip().
 */
package com.gartebex.ui.main.bonuses

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.github.mikephil.charting.charts.BarChart
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.time.LocalDate

/** J17: a member (joined with a friend's code) who rode once opens the bonuses from the side menu: the VIP programme. */
class BonusVipJobTest : AppJob() {
    /**
     * The number under which server.bonuses and server.ownCode are queried for this user.
     */
    private val phone = "+79001234567"

    private fun vip(): BonusesTypeVipFragment {
        logIn()
        // Registers a second client, so that it has an own code this user can join with.
        serverCall("POST", "registration/phone", """{"phone":"+79007654321","confirmationType":"sms"}""")
        serverCall("POST", "loyalty/registration", """{"referralCode":"${server.ownCode("+79007654321")}"}""")
        serverOrder(4) // the completed ride earns 5% back
        waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }
            .requireView().findViewById<View>(R.id.slidingMenuClientBonusLinerLayout).let(::tap)
        // waitScreen's type is inferred from the return type, so this waits for the VIP screen.
        return waitScreen()
    }

    @Test
    fun memberSeesTheBalanceAndTheHistoryByDayWithTheDaysTransactions() {
        val vip = vip()
        // setScale(2) gives the amount two decimals, so for instance 5 becomes 5.00, and the row
        // text below must read +5.00.
        val earned = BigDecimal.valueOf(server.bonuses(phone)).setScale(2)
        // This view shows only the integer part, so toInt drops the decimals before comparing.
        waitFor("balance") { vip.requireView().findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView).text.takeIf { it == earned.toInt().toString() } }
        vip.requireView().findViewById<View>(R.id.bonusesTypeVipHistoryTextView).let(::tap)

        val history = waitScreen<BonusHistoryFragment>().requireView()
        val bar = waitFor("today's bar") { history.findViewById<BarChart>(R.id.bonusHistoryBarChart).data?.dataSets?.get(0)?.entries?.firstOrNull() }
        // The bar's x is the day of the month, so today's earning lands on today's number.
        assertEquals(LocalDate.now().dayOfMonth.toFloat(), bar.x)
        // The bar's first y value is the amount earned, compared within 0.001.
        assertEquals(earned.toFloat(), bar.yVals[0], 0.001f)
        val list = history.findViewById<RecyclerView>(R.id.bonusHistoryTransactionRecyclerView)
        val row = waitFor("the day's transaction") { list.findViewHolderForAdapterPosition(0)?.itemView }
        // The day has exactly one transaction.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("+$earned", row.findViewById<TextView>(R.id.rowHistoryTransactionPlusTextView).text.toString())
    }

    @Test
    fun theQrScreenDrawsTheUsersOwnCode() {
        val vip = vip()
        waitFor("programme") { vip.requireView().findViewById<TextView>(R.id.bonusesTypeVipReferralCodeTextView).text.takeIf { it.isNotBlank() } }
        vip.requireView().findViewById<View>(R.id.bonusesTypeVipQrCodeImageView).let(::tap)
        val image = waitScreen<QrCodeGenerateFragment>().requireView().findViewById<ImageView>(R.id.generateQrCodeImageView)
        val qr = waitFor("QR code") { (image.drawable as? BitmapDrawable)?.bitmap }
        // getPixels copies the bitmap row by row with a stride equal to the width, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // decode throws when it finds no QR code, which fails the test.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The decoded text is also the assertion message, so a failure shows what the code held.
        assertTrue(text, text.endsWith("/invite/" + server.ownCode(phone)))
    }
}
