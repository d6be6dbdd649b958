/*
 * Base for notice fragments that show a message when service is unavailable. Every subclass
 * inflates the shared view_service_not_supported layout. The locate-me button is shown and wired
 * to a retry listener that holds this fragment. Each location the presenter delivers is forwarded
 * to the parent fragment's MapEventListener.
 */
package com.gartebex.ui.common.serviceNotSupported

import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.common.map.listeners.MapListenerProvider
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

abstract class BaseServiceNotSupportedOverlayFragment() : BaseFragment(), ServiceNotSupportedView {

    @InjectPresenter
    lateinit var presenter: ServiceNotSupportedPresenter

    @LayoutRes
    private val layoutId: Int = R.layout.view_service_not_supported

    companion object {
        const val DEFAULT_STATE = 0
    }

    override val layoutResId get() = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.locateMeImageView).apply {
            setOnClickListener(ServiceNotSupportedRetryListener(this@BaseServiceNotSupportedOverlayFragment))
            show()
        }
        // Subclasses set their message text first and then call this, so the text and the button
        // are both in place before the base setup runs.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * If the parent fragment is not a MapListenerProvider, or it returns no listener, the location
     * is dropped.
     */
    override fun onLocationChanged(location: Location) {
        (parentFragment as? MapListenerProvider)?.run {
            getMapEventListener()?.onLocationChanged(location)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
