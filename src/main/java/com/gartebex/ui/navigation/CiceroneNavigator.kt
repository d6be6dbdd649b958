/*
 * Factory for the app's SupportAppNavigator, bound to the given activity and container view id,
 * that picks animations for every fragment transaction it performs.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.splash.SplashFragment
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

object CiceroneNavigator {

    fun create(activity: FragmentActivity, container: Int): SupportAppNavigator =
        object : SupportAppNavigator(activity, container) {
            // Splash opens without animation, replacements fade, everything else slides.
            override fun setupFragmentTransaction(
                command: Command,
                currentFragment: Fragment?,
                nextFragment: Fragment?,
                fragmentTransaction: FragmentTransaction
            ) {
                // Branch order matters: the SplashFragment check runs first, so a Replace that
                // leads to splash gets no animation instead of the fade.
                when {
                    nextFragment is SplashFragment -> {
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                    }
                    command is Replace -> {
                        // The two-argument form sets only enter and exit animations, so no pop
                        // animations are set here.
                        fragmentTransaction.setCustomAnimations(
                            R.anim.fadein,
                            R.anim.fadeout
                        )
                    }
                    else -> {
                        // The four-argument form sets enter, exit, popEnter and popExit, so going
                        // back plays the mirror slide, with the old screen entering from the left
                        // and the current one leaving to the right.
                        fragmentTransaction.setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right
                        )
                    }
                }
            }

        }
}
