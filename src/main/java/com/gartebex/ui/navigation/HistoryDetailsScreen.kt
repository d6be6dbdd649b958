package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.ShortOrderInfo
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The order goes under "shortOrderInfo"; null leaves the details screen without an order. */
class HistoryDetailsScreen(private val shortOrderInfo: ShortOrderInfo? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = HistoryDetailsFragment().apply {
        arguments = bundleOf("shortOrderInfo" to shortOrderInfo)
    }
}
