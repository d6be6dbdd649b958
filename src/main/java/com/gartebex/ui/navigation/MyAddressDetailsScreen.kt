package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.MyAddress
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** Name and details of a saved place; the fragment reads the place under "myAddress". */
class MyAddressDetailsScreen(private val myAddress: MyAddress? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = MyAddressDetailsFragment().apply {
        arguments = bundleOf("myAddress" to myAddress)
    }
}
