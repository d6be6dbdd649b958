/*
 * Screen shown after a failure: it displays an error message and keeps trying to leave once the
 * device is online again. onViewCreated passes the argument data to the presenter, which sets the
 * message, then starts the presenter's retry timer. When the timer fires or the button is tapped,
 * retry either navigates back or shows the message again and reschedules, so the loop runs until
 * connectivity returns.
 */
package com.gartebex.ui.main.failScreen

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_fail_screen.*
import moxy.presenter.InjectPresenter

class FailScreenFragment : BaseFragment(), FailScreenView {
    private val layoutId = R.layout.fragment_fail_screen

    @InjectPresenter
    lateinit var presenter: FailScreenPresenter

    private fun isNetworkAvailable(): Boolean {
        // Returns false when the fragment has no context.
        val context = context ?: return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo


        // Counts as online when the active network is connected, or when Wi-Fi association has
        // completed even if no active network is reported.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected ||
                wifiInfo.supplicantState == SupplicantState.COMPLETED
    }

    override fun showErrorMessage(@StringRes messageRes: Int) = failScreenMessage.setText(messageRes)
    override fun recreateActivity() =  requireActivity().recreate()

    override val layoutResId get() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a "failScreenData" argument the presenter holds no screen data, so its later
        // navigateBack only cancels the timer.
        arguments?.run {
            getParcelable<FailScreenData>("failScreenData")?.let {
                presenter.showFailure(it)
            }
        }

        failScreenButtonTextView.setOnClickAction {
            retry()
        }

        // Runs after showFailure, so when offline the connection message replaces whatever message
        // it set.
        if (!isNetworkAvailable())
            presenter.viewState.showErrorMessage(R.string.fail_screen_please_check_connection)
        presenter.scheduleRetry()

    }

    override fun retry() {
        if(isNetworkAvailable())
            presenter.navigateBack()
        else {
            presenter.viewState.showErrorMessage(R.string.fail_screen_please_check_connection)
            presenter.scheduleRetry()
        }
    }
}
