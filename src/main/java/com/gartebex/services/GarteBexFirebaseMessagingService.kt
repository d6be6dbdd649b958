/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, keeps three notification channels
 * with their own sounds, and reacts to message data. A "chat-join-request" message that has an
 * "orderId" saves that id as a chat notification on an IO thread. Afterwards, on the main thread,
 * playSoundAndPostLocation plays a sound through the shared MediaPlayer and may post a location
 * event, but only while the OrderDraft's urgent flag is set. Any message with an "orderId" also
 * posts an OrderIdHolder on the EventBus. The injected fields are filled in onCreate, before any
 * messaging callback reads them.
 */
package com.gartebex.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.domain.network.ClientPreferencesStore
import com.gartebex.domain.network.LocalStorage
import com.gartebex.domain.network.OrderDraft
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.eventbus.UserIdName

import dagger.android.AndroidInjection

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class GarteBexFirebaseMessagingService : FirebaseMessagingService(),
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @Inject
    lateinit var preferencesDataSourceImpl: ClientPreferencesStore

    @Inject
    lateinit var appStateDataSourceImpl: OrderDraft

    @Inject
    lateinit var databaseDataSourceImpl: LocalStorage

    @Inject
    lateinit var rxBusCommon: EventBus

    /**
     * Holds only the subscription from the latest chat-join-request, since each one overwrites it,
     * so onDestroy disposes just that one.
     */
    private var disposable: Disposable? = null

    /**
     * One player is shared by all messages: it is reset before each new sound, reset again when
     * playback completes, and released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()

    init {
        // Triggers AppConfig initialization
        AppConfig
    }

    override fun onCreate() {
        // Injection must come first so the lateinit fields are set before super.onCreate and
        // before any message or token callback can use them.
        AndroidInjection.inject(this)
        super.onCreate()
        createNotificationChannels()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        mediaPlayer.release()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Channels are also checked here, not only in onCreate; the channel count check makes
        // repeated calls do nothing once all three exist.
        createNotificationChannels()
        val messageId: Long
        when (remoteMessage.data["kind"]) {
            "chat-join-request" -> {
                val orderId = remoteMessage.data["orderId"]
                if (orderId != null) {
                    // A non-numeric orderId makes toLong throw here, before anything is saved or
                    // played.
                    messageId = orderId.toLong()
                    disposable = Completable
                        .fromAction {
                            databaseDataSourceImpl.addChatNotification(messageId)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            // doFinally runs after either completion or error, so the sound still
                            // plays if saving the notification fails; the empty error handler
                            // passed to subscribe drops that error.
                            playSoundAndPostLocation(this, remoteMessage)
                        }
                        .subscribe({}, {})
                }
            }
        }

        // This runs for every message with an orderId, whatever its kind, so a chat-join-request
        // posts OrderIdHolder too.
        remoteMessage.data["orderId"]?.let {
            rxBusCommon.post(OrderIdHolder(it.toLong()))
        }
    }

    override fun onPrepared(player: MediaPlayer?) {
        player?.start()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Stopping and resetting puts the player back in the idle state, where the next message's
        // setDataSource is allowed.
        mp?.stop()
        mp?.reset()
    }

    override fun onNewToken(fcmToken: String) {
        super.onNewToken(fcmToken)
        createNotificationChannels()

        preferencesDataSourceImpl.setFcmToken(fcmToken)
    }

    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            val manager = getSystemService(NotificationManager::class.java)
            // Three channels are created below, so exactly three existing channels counts as
            // already set up; any other count rebuilds all of them, and a null manager makes every
            // create call a no-op.
            if (manager?.notificationChannels?.size != 3) {
                var channel = NotificationChannel(
                    getString(R.string.default_notification_channel_id),
                    "GarteBexDefault",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setSound(getNotificationSound(""), audioAttributes)
                manager?.createNotificationChannel(channel)

                channel = NotificationChannel(
                    getString(R.string.assigned_notification_channel_id),
                    "GarteBexAssigned",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setSound(getNotificationSound("order-assigned"), audioAttributes)
                manager?.createNotificationChannel(channel)

                channel = NotificationChannel(
                    getString(R.string.arrived_notification_channel_id),
                    "GarteBexArrived",
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.setSound(getNotificationSound("order-arrived"), audioAttributes)
                manager?.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Maps a message kind to an android.resource URI for a raw sound: "order-arrived" gives
     * car_is_waiting, and any unlisted kind, "chat-join-request" included, falls to the push
     * sound.
     */
    private fun getNotificationSound(sound: String): Uri {
        return when (sound) {
            "order-assigned" -> Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + packageName + "/" + R.raw.car_is_assigned
            )
            "order-arrived" -> Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + packageName + "/" + R.raw.car_is_waiting
            )
            else -> Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + packageName + "/" + R.raw.push
            )
        }
    }

    companion object {
        const val NO_FLAGS = 0

        /**
         * Takes the service explicitly because it is declared in the companion and reads the
         * service's injected fields and player.
         */
        private fun playSoundAndPostLocation(
            context: GarteBexFirebaseMessagingService,
            remoteMessage: RemoteMessage
        ) {
            if (context.appStateDataSourceImpl.urgent) {
                // A message without a kind also ends up with the push sound.
                val type = remoteMessage.data["kind"] ?: ""
                // Resetting first clears any earlier or still-playing source, because
                // setDataSource only works on an idle player.
                context.mediaPlayer.reset()
                context.mediaPlayer.setDataSource(context, context.getNotificationSound((type)))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.mediaPlayer.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                    )
                } else {
                    @Suppress("DEPRECATION")
                    context.mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION)
                }
                // Playback starts in onPrepared once async preparation finishes, and onCompletion
                // resets the player afterwards.
                context.mediaPlayer.setOnPreparedListener(context)
                context.mediaPlayer.setOnCompletionListener(context)
                context.mediaPlayer.prepareAsync() // prepare async to not block main thread
                // The order id and location are posted only when the draft is not scheduled; a
                // missing orderId or location is passed on as null.
                if (!context.appStateDataSourceImpl.scheduled) {
                    context.rxBusCommon.post(
                        UserIdName(
                            remoteMessage.data["orderId"]?.toLong(),
                            remoteMessage.data["location"]
                        )
                    )
                }
            }
        }
    }
}
