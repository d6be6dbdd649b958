/*
 * Creates the rating fragment for navigation and always passes it the order id and the navigation
 * type as arguments.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.rating.RatingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class RatingScreen(
    private val orderId: Long,
    private val navigationType: String
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return RatingFragment().apply {
            // The bundle is set unconditionally, because neither constructor value can be null.
            val bundle = Bundle()
            bundle.putLong("orderId", orderId)
            bundle.putString("navigationType", navigationType)
            arguments = bundle
        }
    }
}
