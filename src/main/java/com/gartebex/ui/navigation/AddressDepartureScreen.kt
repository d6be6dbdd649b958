/*
 * Cicerone screen that delegates fragment creation to GeocodingFragment.newInstance, forwarding
 * the optional GeocodingScreenData, which may be null.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AddressDepartureScreen(private val geocodingScreenData: GeocodingScreenData? = null) : SupportAppScreen() {

         override fun getFragment(): Fragment =
            GeocodingFragment.newInstance(geocodingScreenData)
}
