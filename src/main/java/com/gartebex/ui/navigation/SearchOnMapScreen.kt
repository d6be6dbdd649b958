/*
 * Creates the search-on-map fragment and passes SearchOnMapScreenData to it as a Parcelable
 * argument when data is given.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SearchOnMapScreen(
    private val searchOnMapScreenData: SearchOnMapScreenData? = null
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return SearchOnMapFragment().apply {
            // Without data, no bundle is set. With data, it is stored under "searchOnMapScreen",
            // and a Parcelable read of it is rebuilt through SearchOnMapScreenData.CREATOR.
            if (searchOnMapScreenData != null) {
                val bundle = Bundle()
                bundle.putParcelable("searchOnMapScreen", searchOnMapScreenData)
                arguments = bundle
            }
        }
    }
}
