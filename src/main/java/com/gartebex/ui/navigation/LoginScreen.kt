package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.login.LoginFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class LoginScreen(private val backToScreenKey: String?) : SupportAppScreen() {

    override fun getFragment(): Fragment =
        LoginFragment().also {
            // The key the login returns to once the code is confirmed; LoginFragment reads "isBackToScreenKey".
            backToScreenKey?.let { screen -> it.arguments = bundleOf("isBackToScreenKey" to screen) }
        }
}
