/*
 * Used as the adapter's row callback: it hands the picked country to LoginFragment.setCountry for
 * the fragment, then dismisses the dialog.
 */
package com.gartebex.ui.main.login

import androidx.appcompat.app.AlertDialog
import com.gartebex.mapping.model.Country

class CountryPickHandler(private val fragment: LoginFragment,
                         private val dialog: AlertDialog) : (Country) -> Unit {
    override fun invoke(country: Country) {
        LoginFragment.setCountry(fragment, country)
        dialog.dismiss()
    }
}
