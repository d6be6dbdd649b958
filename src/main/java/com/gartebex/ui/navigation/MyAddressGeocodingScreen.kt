package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The address search for a saved place; the same GeocodingFragment as AddressDepartureScreen. */
class MyAddressGeocodingScreen(private val geocodingScreenData: GeocodingScreenData? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = GeocodingFragment.newInstance(geocodingScreenData)
}
