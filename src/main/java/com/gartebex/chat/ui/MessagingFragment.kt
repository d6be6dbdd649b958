/*
 * Hosts the chat screen, made of a message list, a text field and a send button, all wired to a
 * MessagingViewModel. The view model connects in onStart and disconnects in onStop. Its LiveData
 * streams drive adapter updates, automatic scrolling and reconnection attempts. Listeners on the
 * list add user scrolling to scrollOffset, which applyScrollDelta reads when the list has to
 * follow a layout change.
 */
package com.gartebex.chat.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.chat.databinding.FragmentMessagingBinding
import com.gartebex.chat.event.Event
import com.gartebex.chat.model.MessageUiModel
import com.gartebex.chat.util.ChatConnection
import com.gartebex.client.istrinskoetaxi.R
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class MessagingFragment : Fragment(R.layout.fragment_messaging) {

    /**
     * Building the fragment throws IllegalStateException unless ChatConnection is configured
     * first, and this also holds when the fragment manager recreates the fragment.
     */
    init {
        check(ChatConnection.isConfigured()) { "Chat is not initialized" }
    }

    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MessagingViewModel::class.java)
    }

    /**
     * Running sum of dy during drags and flings, written by MessageScrollListener and read by
     * applyScrollDelta.
     */
    internal val scrollOffset = AtomicInteger(INITIAL_VALUE)
    private lateinit var binding: FragmentMessagingBinding
    private lateinit var messagingAdapter: MessageAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is set on the inflater's context before the superclass inflates the
        // constructor's layout, so that layout resolves ChatTheme attributes.
        inflater.context.setTheme(R.style.ChatTheme)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onStart() {
        super.onStart()
        // Paired with disconnect in onStop, so the chat is connected only while the fragment is
        // started.
        viewModel.connect()
    }

    override fun onStop() {
        super.onStop()
        viewModel.disconnect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMessagingBinding.bind(view)
        with(binding) {
            chatRecycler.layoutManager =
                LinearLayoutManager(chatRecycler.context, LinearLayoutManager.VERTICAL, false)
            chatRecycler.addOnLayoutChangeListener(
                ScrollOnLayoutChangeListener(
                    binding.chatRecycler,
                    this@MessagingFragment
                )
            )
            chatRecycler.addOnScrollListener(MessageScrollListener(this@MessagingFragment))
            // A resend tap passes the tapped row's adapter position to the view model.
            messagingAdapter = MessageAdapter { position ->
                viewModel.resendMessage(position)
            }
            chatRecycler.adapter = messagingAdapter
            sendButton.setOnClickListener(::onSendClicked)
        }
        with(viewModel) {
            // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
            // and a new view registers fresh ones without duplicates.
            messages.observe(viewLifecycleOwner, ::onMessagesLoaded)
            updatedIndexEvents.observe(viewLifecycleOwner, ::onMessageChanged)
            newMessageEvents.observe(viewLifecycleOwner, ::onMessageInserted)
            timeoutEvents.observe(viewLifecycleOwner, ::onConnectionChanged)
            retryEvents.observe(viewLifecycleOwner, ToastMessageObserver(this@MessagingFragment))
        }
    }

    /**
     * Sends the field's text as it is, even if blank, and then clears the field.
     */
    private fun onSendClicked(view: View) {
        viewModel.sendMessage(binding.textToSendEdit.text.toString())
        binding.textToSendEdit.text?.clear()
    }

    private fun onMessageChanged(it: Event<Int>) {
        // Only content not yet handled is used, so a redelivered event does not notify the same
        // row again.
        it.getContentIfNotHandled()?.let { index ->
            messagingAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Treats the new message as the last entry of the view model's list; if that list is null,
     * nothing happens.
     */
    private fun onMessageInserted(it: Event<*>) {
        viewModel.messages.value?.let { messages ->
            messagingAdapter.notifyItemInserted(messages.size - 1)
            with(binding.chatRecycler) {
                // Follows the new message only if the list could not scroll further down, that is,
                // it was already at the bottom; otherwise the reading position is kept.
                if (!canScrollVertically(+1)) {
                    scrollToPosition(messages.size - 1)
                }
            }
        }
    }

    private fun onConnectionChanged(it: Event<*>) {
        // Online means the active network is connected or Wi-Fi association has completed; with no
        // host context the result is false. Example: mobile data off but the supplicant state is
        // COMPLETED gives true, and the code connects at once; offline leads to startTimeout.
        val connected = context?.let { host ->
            val cm = host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            val wifiManager = host.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            networkInfo != null && networkInfo.isConnected ||
                wifiInfo.supplicantState == SupplicantState.COMPLETED
        } ?: false
        if (connected) viewModel.connect() else viewModel.startTimeout()
    }

    /**
     * Hands the full list to the adapter and jumps to the last message.
     */
    private fun onMessagesLoaded(messages: ArrayList<MessageUiModel>) {
        messagingAdapter.setMessages(messages)
        binding.chatRecycler.scrollToPosition(messages.size - 1)

    }

    /**
     * Lets code outside the fragment drop the connection without stopping the fragment.
     */
    internal fun suspendChat() = viewModel.disconnect()
    internal companion object {
        const val INITIAL_VALUE = 0

        // Scrolls by the layout delta; when shrinking, no further than the accumulated scroll offset.
        @JvmStatic
        @JvmName("scrollAfterLayoutChange")
        internal fun applyScrollDelta(offset: Int, fragment: MessagingFragment, recyclerView: RecyclerView) =
            if (offset > 0 || abs(fragment.scrollOffset.get()) >= abs(offset)) {
                // Example: offset 40 scrolls by 40; offset -100 with scrollOffset 150 scrolls by
                // -100.
                recyclerView.scrollBy(0, offset)
            } else {
                // Example: offset -100 with scrollOffset 60 scrolls by the stored value, 60, sign
                // included.
                recyclerView.scrollBy(0, fragment.scrollOffset.get())
            }
    }
}
