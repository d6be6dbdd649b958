/*
 * Hosts the splash screen and carries out the commands its presenter sends through SplashView.
 * Launch arguments are read in onCreate and handed to the presenter. The window shows the
 * launch_screen drawable from onStart and goes back to the default background color on stop and on
 * detach. Navigation requests go to the host, which must be a MainActivity, and errors appear as
 * one indefinite snackbar.
 */
package com.gartebex.ui.main.splash

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.util.hideKeyboard
import com.gartebex.util.showSnackbar
import moxy.presenter.InjectPresenter

class SplashFragment : BaseFragment(), SplashView {

    @InjectPresenter lateinit var presenter: SplashPresenter

    /**
     * Set by the first showError and never cleared, so showError shows at most one snackbar per
     * fragment instance; onDestroyView only dismisses it.
     */
    private var snackbar: Snackbar? = null

    private fun resetWindowBackground() {
        activity?.run {
            val color = ContextCompat.getColor(this, R.color.colorDefaultBackground)
            val drawable = ColorDrawable(color)
            window?.setBackgroundDrawable(drawable)
        }
    }

    override val layoutResId: Int get() {
        return R.layout.fragment_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the presenter keeps its own defaults. A missing orderId becomes -1 and
        // a missing chatLocation an empty string, while navigationType may stay null.
        arguments?.run {
            val orderId = getLong("orderId", -1)
            val chatLocation = getString("chatLocation", "")
            val navigationType = getString("navigationType")
            presenter.setNavigationArguments(orderId, chatLocation, navigationType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        snackbar?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        resetWindowBackground()
    }

    override fun onStart() {
        super.onStart()
        activity?.window?.setBackgroundDrawableResource(R.drawable.launch_screen)
    }

    override fun onStop() {
        super.onStop()
        resetWindowBackground()
    }

    /**
     * Both show methods cast the host activity, so any host other than MainActivity throws
     * ClassCastException.
     */
    override fun showMainScreen() {
        (requireActivity() as MainActivity).checkLocationSettings()
    }

    override fun showUnregisteredScreen() {
        (requireActivity() as MainActivity).requestLocationPermissions(false)
    }

    override fun showError(messageResId: Int) {
        if (snackbar != null) {
            return
        }
        snackbar = requireView().showSnackbar(
            getString(messageResId),
            BaseTransientBottomBar.LENGTH_INDEFINITE
        )
    }

    override fun unlockDrawer() {
        activity?.apply {
            findViewById<DrawerLayout?>(R.id.activityMainDrawerLayout)
                ?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }
    }

    override fun showSlidingMenu() {
        activity?.apply {
            // Each call puts a new SlidingMenuFragment in the menu container and adds another
            // drawer listener; the presenter's navigationStarted guard issues this call once per
            // presenter.
            supportFragmentManager.beginTransaction()
                .replace(R.id.activityMainSlidingMenuContainer, SlidingMenuFragment())
                .commit()

            findViewById<DrawerLayout?>(R.id.activityMainDrawerLayout)
                ?.addDrawerListener(object : DrawerLayout.DrawerListener {
                    override fun onDrawerStateChanged(newState: Int) {}
                    override fun onDrawerClosed(drawerView: View) {}
                    override fun onDrawerOpened(drawerView: View) {}
                    // Hides the soft keyboard as soon as the drawer starts to move.
                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                        drawerView.hideKeyboard()
                    }
                })
        }
    }
}
