/*
 * Drives BonusHistoryPresenter with a fake LoyaltyApi and a proxy view. The API holds three day
 * stats from two months; the view records every showFilteredTransactions and updateNavigation call
 * as text. After attaching the view, the test idles the main looper until both calls arrive, then
 * checks the newest month's page and the navigation flags. It then asks for the older page and
 * checks that page and its flags. Day stats come from getDriverReviews, getBonusHistory returns an
 * empty list, and the other endpoints throw if called.
 */
package com.gartebex.ui.main.bonuses

import android.app.Application
import android.os.Looper
import com.gartebex.domain.LoyaltyApi
import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.model.DayStat
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryPresenter
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryView
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.terrakok.cicerone.Router

/** J17's history by day: the server's per-day stats become bars by day number, a month a page, the newest month first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryByDayRulesTest {
    /**
     * Builds one day's stat with its amounts as BigDecimal; the last field is always 0 here.
     */
    private fun day(date: String, earned: Int, fromFriends: Int = 0, spent: Int = 0) =
        BonusHistoryDto(date, earned.toBigDecimal(), fromFriends.toBigDecimal(), spent.toBigDecimal(), 0)

    @Test
    fun daysGoToTheirMonthsPageNewestFirstAndOlderOnRequest() {
        val days = arrayListOf(day("2025-11-28", 5, spent = 2), day("2026-12-03", 7), day("2026-12-15", 2, fromFriends = 1))
        val api = object : LoyaltyApi {
            override fun getDriverReviews() = Single.just(days)
            override fun getBonusHistory(userId: Long?) = Single.just(ArrayList<com.gartebex.mapping.dto.TransactionNetworkModel>())
            override fun redeemPromo(code: String) = TODO()
            override fun getLoyaltyProgram() = TODO()
            override fun getLoyaltyStatus() = TODO()
        }
        val shown = mutableListOf<String>()
        // hashCode and equals are answered so the proxy works in equality and hash checks, and
        // every other method returns null. Each day is recorded as year/month/day then
        // +earned+fromFriends -spent; for example, the day with 2 earned and 1 from friends reads
        // +2+1 -0.
        val view = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BonusHistoryView::class.java)) { proxy, m, a ->
            when (m.name) {
                "hashCode" -> 1
                "equals" -> proxy === a[0]
                "showFilteredTransactions" -> { shown += (a[0] as List<DayStat>).joinToString { "${it.year}/${it.month}/${it.day} +${it.plusBalance}+${it.plusBalanceRef} -${it.minusBalance}" }; null }
                "updateNavigation" -> { shown += "oldest=${a[0]} newest=${a[1]}"; null }
                else -> null
            }
        } as BonusHistoryView
        val presenter = BonusHistoryPresenter(api, Router())
        presenter.attachView(view)
        // Up to 50 rounds of idling the main looper, sleeping 20 ms while fewer than two calls are
        // recorded; after about a second it stops, and the assertion then fails.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); if (shown.size < 2) Thread.sleep(20) }
        // The newer month's two days come ordered by day, and the flags say this page is the
        // newest and not the oldest.
        assertEquals(listOf("2026/12/3 +7+0 -0, 2026/12/15 +2+1 -0", "oldest=false newest=true"), shown)

        shown.clear()
        // The result is asserted without idling, so the older page's calls must happen
        // synchronously.
        presenter.showOlderPage()
        assertEquals(listOf("2025/11/28 +5+0 -2", "oldest=true newest=false"), shown)
    }
}
