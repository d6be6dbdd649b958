/*
 * Cicerone screen for the chat fragment that always bundles the order id and chat path.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.chat.ChatFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ChatScreen(
    val chatPath : String,
    val orderId: Long
) : SupportAppScreen() {

    override fun getFragment(): Fragment = orderId.let { order ->
        ChatFragment().apply {
            // Both values are required constructor arguments, so unlike the optional screens this
            // bundle is always set.
            arguments = bundleOf(
                "idOrderInfo" to order,
                "chatPath" to chatPath
            )
        }
    }
}
