package com.gartebex.ui.main.orderProcessing

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.services.GarteBexFirebaseMessagingService
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.chat.ChatFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** J25 from the start: FCM hands messages to the app's messaging service (as its transport's intent); the token, the tray, the reloads, the chat card. */
class PushMessageJobTest : AppJob() {
    private val phone = "+79001234567"
    private val service by lazy { Robolectric.buildService(GarteBexFirebaseMessagingService::class.java).create().get() }

    /** A message as FCM delivers it; [channel]: a notification message, which FCM draws itself while the app is in the background. */
    private fun message(kind: String, orderId: Long, channel: String? = null) = Intent("com.google.android.c2dm.intent.RECEIVE").apply {
        putExtra("message_type", "gcm"); putExtra("google.message_id", "${System.nanoTime()}") // FCM drops an id it has seen
        putExtra("kind", kind); putExtra("orderId", "$orderId"); putExtra("location", "/chat/orders/$orderId")
        if (channel != null) { putExtra("gcm.n.e", "1"); putExtra("gcm.n.title", "Taxi"); putExtra("gcm.n.body", kind); putExtra("gcm.n.android_channel_id", channel) }
    }

    @Test
    fun aTokenFromBeforeTheLoginReachesTheServerWithTheLogin() {
        service.onNewToken("token-1")
        logIn()
        assertEquals("token-1", waitFor("token sent") { server.fcmToken(phone) })
    }

    @Test
    fun eachKindIsPostedOnItsChannelAndItsTapOpensTheScreenOfThatKind() {
        logIn()
        val id = serverOrder(1)
        val friend = Regex("\"clientId\":(\\d+)").find(serverCall("POST", "registration/phone", """{"phone":"+79005550000"}"""))!!.groupValues[1]
        serverCall("POST", "loyalty/registration", """{"referralCode":"R${1000 + friend.toLong()}"}""") // joins the bonus programme with a friend's code (J17)
        // FCM puts a notification on the channel it names only in apps that target Android O or later; no process of the app is shown
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.targetSdkVersion = 34
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        fun raw(res: Int) = Uri.parse("android.resource://${activity.packageName}/$res")
        val routes = mapOf<String, (Fragment?) -> Boolean>("order-created" to { it is OrderProcessingFragment && it.requireArguments().getLong("idOrderInfo") == id },
            "order-assigned" to { it is OrderProcessingFragment }, "order-unassigned" to { it is OrderProcessingFragment },
            "order-arrived" to { it is OrderProcessingFragment }, "order-completed" to { it is OrderCompletionFragment },
            "order-bonus-withdrawal" to { it is BonusesTypeVipFragment }, "order-bonus" to { it is BonusesTypeVipFragment },
            "order-bonus-deposit" to { it is BonusesTypeVipFragment }, "news" to { it is OrdersListFragment }, // the default screen of a user with an order
            "chat-join-request" to { it is ChatFragment && it.requireArguments().getString("chatPath") == "/chat/orders/$id" })
        routes.forEach { (kind, opened) ->
            val channel = when (kind) { "order-assigned" -> "assigned"; "order-arrived" -> "arrived"; else -> "default" }
            activity.finish() // the user leaves the app (FCM draws the tray only then); the tap starts it anew
            getInstrumentation().run { callActivityOnPause(activity); callActivityOnStop(activity); callActivityOnDestroy(activity) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // FCM tags each notification by the time
            service.handleIntent(message(kind, id, channel))
            val posted = shadowOf(manager).allNotifications.single { shadowOf(it.contentIntent).savedIntent.getStringExtra("kind") == kind }
            assertEquals(kind, channel, posted.channelId)
            val sound = mapOf("default" to R.raw.push, "assigned" to R.raw.car_is_assigned, "arrived" to R.raw.car_is_waiting)[channel]!!
            assertEquals(kind, raw(sound), manager.getNotificationChannel(channel).sound)
            activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get() // the tap
            waitFor<Fragment>("$kind's screen") { screen()?.takeIf(opened) }
        }
    }

    @Test
    fun anOrderStatusMessageMakesTheTrackingScreenReload() {
        logIn()
        val id = serverOrder(1)
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(activity, MainActivity::class.java)
            .putExtra("kind", "order-assigned").putExtra("orderId", "$id")).setup().get()
        val status = waitScreen<OrderProcessingFragment>().requireView().findViewById<TextView>(R.id.orderStatusStateTextView)
        waitFor("assigned") { status.text.takeIf { it == activity.getString(R.string.order_state_set) } }
        serverCall("POST", "sim/orders/$id/advance") // the driver arrives; the server sends its push
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals("no reload without the push", activity.getString(R.string.order_state_set), status.text.toString())
        service.handleIntent(message("order-arrived", id))
        waitScreen<OrderWaitingFragment>() // the reloaded order: the car is waiting
    }

    @Test
    fun aChatJoinRequestIsSavedAndItsCardShownAndATapOnItOpensTheChat() {
        logIn()
        val id = serverOrder(1)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse("android.resource://${activity.packageName}/${R.raw.push}")),
            ShadowMediaPlayer.MediaInfo(10_000, 0))
        val player = shadowOf(service.field("mediaPlayer") as MediaPlayer).apply { invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE } // as a device's player
        service.handleIntent(message("chat-join-request", id))
        assertEquals(listOf(id), waitFor("saved") { service.databaseDataSourceImpl.getChatNotificationIds(id).blockingGet().ifEmpty { null } })
        waitFor("the sound") { player.state.takeIf { it == ShadowMediaPlayer.State.STARTED } }
        val card = activity.findViewById<View>(R.id.activityMainChatMessageView)
        waitFor("card shown") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); card.takeIf { it.translationY == 0f } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)) // the sound has ended
        service.handleIntent(message("chat-join-request", id)) // another one sounds again
        waitFor("the sound again") { player.state.takeIf { it == ShadowMediaPlayer.State.STARTED } }
        activity.onTap()
        val chat = waitScreen<ChatFragment>().requireArguments()
        assertEquals(id to "/chat/orders/$id", chat.getLong("idOrderInfo") to chat.getString("chatPath"))
    }
}
