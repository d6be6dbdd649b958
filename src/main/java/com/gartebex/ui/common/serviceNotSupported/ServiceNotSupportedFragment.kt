/*
 * Notice variant that shows the service_not_supported message. The text is set before the base
 * onViewCreated wires up the locate-me button.
 */
package com.gartebex.ui.common.serviceNotSupported

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gartebex.client.istrinskoetaxi.R

class ServiceNotSupportedFragment : BaseServiceNotSupportedOverlayFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.messageWarningTextView).apply {
            text = getString(R.string.service_not_supported)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
