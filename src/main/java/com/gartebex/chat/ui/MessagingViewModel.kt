/*
 * Keeps a chat's message list in step with a JSON-RPC chat over a WebSocket and tells the UI of
 * each change through one-shot events. Socket callbacks arrive through ChatWebSocketListener, and
 * incoming text is parsed with Gson and dispatched by method name in handleMessage, which
 * replaces, appends to or patches entries of the messages list. Outgoing text is first added to
 * the list as a "Processing" entry, then sent as a JSON-RPC request whose id is that entry's
 * temporary messageId, so the later sent reply can find it. A failure marks pending entries
 * "Failed" and starts a ten-second timer, and on reopening every "Processing" or "Failed" entry is
 * resent.
 */
package com.gartebex.chat.ui

import android.annotation.SuppressLint
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.gartebex.chat.ChatMethod
import com.gartebex.chat.event.Event
import com.gartebex.chat.model.MessageUiModel
import com.gartebex.chat.network.JsonRpcDefaultMessage
import com.gartebex.chat.network.JsonRpcMessageReceivedNetworkModel
import com.gartebex.chat.network.JsonRpcMessagesFoundNetworkModel
import com.gartebex.chat.network.JsonRpcMessagesSentNetworkModel
import com.gartebex.chat.toRideDetailsModel
import com.gartebex.chat.util.ChatConnection
import com.gartebex.chat.util.TimeFormatter
import com.gartebex.chat.websocket.ChatWebSocketListener
import com.gartebex.chat.websocket.WebSocketClient
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request
import kotlinx.coroutines.launch
import okhttp3.Response
import okhttp3.WebSocket
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random

internal class MessagingViewModel : ViewModel(), ChatWebSocketListener.Listener {

    private val connection = ChatWebSocketListener(this)
    // Set from connect() until the socket fails, closes or is disconnected: one connection at a time.
    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Tells the first messages-found reply, which replaces the whole list, apart from later ones,
     * which only add messages whose id is not yet listed.
     */
    private var initialLoadDone = false

    private var timeoutTimer: CountDownTimer? = null
    val messages = MutableLiveData<ArrayList<MessageUiModel>>(
        arrayListOf()
    )
    /**
     * Fires once when the countdown started by a failure runs out without an onOpen cancelling it;
     * the payload carries no data.
     */
    val timeoutEvents = MutableLiveData<Event<Any>>()
    /**
     * Carries the list position of an entry whose status or id changed, so the UI can redraw just
     * that row.
     */
    val updatedIndexEvents = MutableLiveData<Event<Int>>()
    val newMessageEvents = MutableLiveData<Event<MessageUiModel>>()
    val retryEvents = MutableLiveData<Event<Int>>()

    init {
        // Connects as soon as the model is created; if ChatConnection has no config yet, connect
        // returns without opening a socket.
        connect()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        viewModelScope.launch {
            timeoutTimer?.cancel()
            // Resends each entry left pending or failed by the lost connection; resendMessage
            // sends only while the listener reports connected and otherwise calls connect again.
            messages.value?.forEachIndexed { index, message ->
                if (message.status == "Processing" || message.status == "Failed") {
                    resendMessage(index)

                }
            }
        }
    }

    override fun onFailure(throwable: Throwable) {
        // Cleared first so that connect() can open a new socket, since its guard returns while
        // this is set.
        webSocket = null
        viewModelScope.launch {
            // Starts the ten-second countdown: an onOpen before it ends cancels it, otherwise
            // timeoutEvents fires.
            startTimeout()

            // Only entries still "Processing" turn "Failed"; entries already "Received" keep their
            // status.
            messages.value?.forEachIndexed { index, message ->
                if (message.status == "Processing") {
                    message.status = "Failed"
                    updatedIndexEvents.postValue(Event(index))
                }
            }
        }
    }

    override fun onClosed() {
        webSocket = null
    }

    // OkHttp's thread hands each message to the main thread, where the list changes one step
    // ahead of the event that tells the fragment of it.
    override fun onMessage(webSocket: WebSocket, text: String) {
        viewModelScope.launch { handleMessage(text) }
    }

    private fun handleMessage(text: String) {
        // Parsed twice: first into the default shape just to read the method name, then into the
        // model for that method; an unknown method name changes nothing.
        val messageRpcDefault = Gson().fromJson(text, JsonRpcDefaultMessage::class.java)
        when (messageRpcDefault.methodName) {
            ChatMethod.MESSAGES_FOUND.methodName -> {
                val messagesFoundNetworkModel = Gson().fromJson(
                    text,
                    JsonRpcMessagesFoundNetworkModel::class.java
                )

                val list = messagesFoundNetworkModel.params.messages
                var foundMessages = arrayListOf<MessageUiModel>()
                foundMessages.addAll(
                    list.map {
                        it.toRideDetailsModel()
                    })

                // Later lists are merged by messageId, so repeated replies don't duplicate rows:
                // with ids 5 and 7 listed and 5, 7 and 9 found, only 9 is added and announced.
                if (initialLoadDone) {
                    foundMessages.forEach {
                        val messageWithSameId = messages.value?.find { messageUiModel ->
                            messageUiModel.messageId == it.messageId
                        }
                        if (messageWithSameId == null) {
                            messages.value?.add(it)
                            newMessageEvents.value = Event(it)
                        }
                    }
                } else {
                    initialLoadDone = true
                    // Setting value, rather than adding to the current list, makes observers
                    // receive the whole new list.
                    messages.value = foundMessages
                }
            }
            ChatMethod.MESSAGE_SENT.methodName -> {
                val messageSentNetworkModel = Gson().fromJson(
                    text,
                    JsonRpcMessagesSentNetworkModel::class.java
                )

                var messageSentIndex: Int? = null
                // This is the JSON-RPC request id, which sendMessage and resendMessage set to the
                // entry's temporary messageId; a null id matches no entry.
                val id = messageSentNetworkModel.id
                messages.value?.forEachIndexed { index, messageUiModel ->
                    if (id != null) {
                        if (messageUiModel.messageId == id) {
                            // Swaps the temporary id for the one in the reply's params and marks
                            // the entry delivered; if several entries match, the last matching
                            // index is the one reported.
                            messageUiModel.messageId = messageSentNetworkModel.params.messageId
                            messageUiModel.status = "Received"
                            messageSentIndex = index
                        }
                    }
                }
                messageSentIndex?.let {
                    updatedIndexEvents.value = Event(it)
                }
            }
            ChatMethod.MESSAGE_RECEIVED.methodName -> {
                val messageSentNetworkModel = Gson().fromJson(
                    text,
                    JsonRpcMessageReceivedNetworkModel::class.java
                )
                val details = messageSentNetworkModel.params.message
                val rideDetailsModel = details.toRideDetailsModel()
                // Appended directly, with no id check, and announced as a new message.
                messages.value?.add(rideDetailsModel)
                newMessageEvents.value = Event(rideDetailsModel)
            }
        }
    }

    fun disconnect() {
        // Cancels the socket, then also requests a normal close with code 1000; clearing the
        // reference afterwards lets connect open a new one.
        webSocket?.cancel()
        webSocket?.close(1000, "Chat closed in application")
        webSocket = null
    }

    fun connect() {
        // Does nothing while connected or connecting, or before ChatConnection.configure has been called.
        if (connection.isConnected() || webSocket != null) return

        val connectionConfig = ChatConnection.config ?: return

        webSocket = WebSocketClient(
            connectionConfig.url,
            connectionConfig.client,
            connection
        ).connect()
    }

    /**
     * Resends the entry at index with its current messageId as request id, so the sent reply can
     * match it; when not connected it only calls connect, leaving the status unchanged. An index
     * out of range throws from get.
     */
    fun resendMessage(index: Int) {
        val message = messages.value?.get(index) ?: return
        if (connection.isConnected()) {
            message.status = "Processing"
            // postValue rather than value, so the update is delivered on the main thread whatever
            // thread calls this.
            updatedIndexEvents.postValue(Event(index))

            val jsonObject =
                JSONRPC2Request(ChatMethod.SEND_MESSAGE.methodName, mapOf("text" to message.text), message.messageId).toString()
            webSocket?.send(jsonObject)
        } else {
            connect()
        }
    }

    fun sendMessage(message: String) {
        if (message.isEmpty()) return
        // Random non-negative number used both as the entry's temporary messageId and as the
        // request id; the server's sent reply replaces it.
        val passengerUUID = Random.nextInt(0, Int.MAX_VALUE)
        messages.value?.let {
            val currentTimeMillis = System.currentTimeMillis()
            val date = Date(currentTimeMillis)
            @SuppressLint("SimpleDateFormat") val dateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            // Formats the current local time so TimeFormatter can reduce it to hours and minutes,
            // e.g. 9:05 gives "09:05".
            val time = dateFormat.format(date)
            val createdAt = TimeFormatter.formatTime(time)
            // Added before sending, so the entry shows as "Processing" even without a connection;
            // onOpen resends it once the socket opens.
            val messageUiModel = MessageUiModel(
                passengerUUID, null, message, "Passenger", "Processing", createdAt
            )
            it.add(
                messageUiModel
            )
            newMessageEvents.value = Event(messageUiModel)
        }

        if (connection.isConnected()) {
            val jsonObject =
                JSONRPC2Request(ChatMethod.SEND_MESSAGE.methodName, mapOf("text" to message), passengerUUID).toString()
            webSocket?.send(jsonObject)
        } else {
            connect()
        }
    }

    fun startTimeout() {
        timeoutTimer?.cancel()
        // Replaces any running countdown with a new ten-second one that ticks silently each second
        // and posts timeoutEvents when it ends.
        timeoutTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                timeoutEvents.postValue(Event(Any()))
            }
        }
        timeoutTimer?.start()
    }
}
