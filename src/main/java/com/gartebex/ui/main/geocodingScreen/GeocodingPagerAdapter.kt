/*
 * Builds the geocoding screen's tabs, each a TabGeocodingFragment created with the screen mode, a
 * tab index and the map flag. Normally there are three tabs with indices 0, 1 and 2, titled close
 * addresses, history and my addresses. In the "addressDestinationFragment" mode or with
 * hideHistory set, only two tabs remain, carrying indices 1 and 2 with the history and
 * my-addresses titles. getCount, getItem and getPageTitle each repeat the same condition and must
 * stay in step. With a null context every title is null.
 */
package com.gartebex.ui.main.geocodingScreen

import android.content.Context

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.geocodingScreen.tabGeocoding.TabGeocodingFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the fragment of the visible tab.
 */
class GeocodingPagerAdapter(fm: androidx.fragment.app.FragmentManager,
                            private val context: Context?,
                            private val screenMode: String?,
                            private val hideHistory: Boolean,
                            private val showMap: Boolean) : androidx.fragment.app.FragmentPagerAdapter(fm, androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Without the nearby tab the remaining tabs move one position to the left.
    override fun getCount(): Int {
        return if(screenMode == "addressDestinationFragment" || hideHistory) 2 else 3
    }

    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        return when(position) {
            0 -> {
                // Example: with two tabs, position 0 creates the fragment with index 1 and
                // position 1 the one with index 2.
                if(screenMode == "addressDestinationFragment" || hideHistory) TabGeocodingFragment.newInstance(screenMode, 1, showMap)
                else TabGeocodingFragment.newInstance(screenMode, 0, showMap)
            }
            1 -> {
                if(screenMode == "addressDestinationFragment" || hideHistory) TabGeocodingFragment.newInstance(screenMode, 2, showMap)
                else TabGeocodingFragment.newInstance(screenMode, 1, showMap)
            }
            // Reached only in the three-tab layout.
            2 -> TabGeocodingFragment.newInstance(screenMode, 2, showMap)
            else -> {
                // Positions beyond the count fall back to index 2.
                TabGeocodingFragment.newInstance(screenMode, 2, showMap)
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position) {
            0 -> {
                // Matches the title that index 1 carries in the three-tab layout.
                if(screenMode == "addressDestinationFragment" || hideHistory) context?.getString(R.string.geocoding_screen_tab_address_history)
                else context?.getString(R.string.geocoding_screen_tab_addresses_close)
            }
            1 -> {
                if(screenMode == "addressDestinationFragment" || hideHistory) context?.getString(R.string.geocoding_screen_tab_addresses_my)
                else context?.getString(R.string.geocoding_screen_tab_address_history)
            }
            2 -> context?.getString(R.string.geocoding_screen_tab_addresses_my)
            else -> ""
        }
    }
}
