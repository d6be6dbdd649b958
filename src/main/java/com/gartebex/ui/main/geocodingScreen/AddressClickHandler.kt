/*
 * Wraps a callback and one ClientAddress so that a click on any view passes that address to the
 * callback.
 */
package com.gartebex.ui.main.geocodingScreen

import android.view.View
import com.gartebex.model.ClientAddress

class AddressClickHandler(private val callback: (ClientAddress) -> Unit,
                          private val address: ClientAddress
) : Function1<View, Unit> {
  override fun invoke(view: View) {
    callback(address)
  }
}
