/*
 * Chat screen for an order. In onCreate the fragment passes its arguments to ChatPresenter. When
 * the presenter calls showChat, the fragment builds an HTTP client, points ChatConnection at the
 * chat URL and embeds a MessagingFragment as a child. A back action, from the toolbar listener or
 * from the presenter's goBack, suspends the chat and has the presenter rebuild the order screens.
 */
package com.gartebex.ui.main.chat

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.gartebex.chat.ui.MessagingFragment
import com.gartebex.chat.util.ChatConnection
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.show
import java.util.Collections
import java.util.concurrent.TimeUnit
import moxy.presenter.InjectPresenter
import okhttp3.OkHttpClient
import okhttp3.Protocol

class ChatFragment : BaseFragment(), ChatView {

    /**
     * This is set only once showChat has run; before that it is null, so a back press skips
     * suspending the chat.
     */
    private var messagingFragment : MessagingFragment? = null
    private var httpClient : OkHttpClient? = null

    @InjectPresenter
    lateinit var presenter: ChatPresenter

    override val layoutResId: Int = R.layout.fragment_chat

    override fun goBack() {
        consumeBackPress()
    }

    override fun showChat(chatPath: String) {
        // The client uses HTTP/1.1 only, and OkHttp sends a ping every 15 seconds on its web
        // socket connections.
        val socketFactoryBuilder = OkHttpClient.Builder()
        val protocols = Collections.singletonList(Protocol.HTTP_1_1)
        socketFactoryBuilder.protocols(protocols)
        socketFactoryBuilder.pingInterval(15, TimeUnit.SECONDS)
        httpClient = socketFactoryBuilder.build()

        // The base URL comes from the system property gartebex.chat.url, or from a built-in
        // default, with chatPath appended; an empty chatPath leaves just the base URL.
        httpClient?.let { okHttpClient ->
            ChatConnection.configure(System.getProperty("gartebex.chat.url", "https://chat-server.example:444") + chatPath, okHttpClient)
            messagingFragment = MessagingFragment()
            messagingFragment?.let { messagingFragment ->
                childFragmentManager.beginTransaction()
                        .replace(R.id.chatFragment, messagingFragment)
                        .commit()
            }
        }
    }

    override fun consumeBackPress(): Boolean {
        view?.let {
            it.hideKeyboard()
        }
        messagingFragment?.suspendChat()
        presenter.openOrderScreens()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing idOrderInfo key gives 0 from getLong, and a missing chatPath becomes an
            // empty string. With no arguments at all, the presenter keeps null params and neither
            // loads order info nor shows the chat.
            val idOrderInfo = it.getLong("idOrderInfo")
            val chatPath = it.getString("chatPath") ?: ""
            presenter.setChatParams(idOrderInfo, chatPath)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, navigationOnClickListener = ChatClickListener(this))
        requireView().findViewById<TextView>(R.id.toolbarTitleTextView).run {
            show()
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGrey))
            setText(R.string.title_chat_fragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
