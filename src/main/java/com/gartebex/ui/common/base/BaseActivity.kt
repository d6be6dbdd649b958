/*
 * Base class for activities that sets up injection, wraps the context with ViewPump and applies a
 * stored UI language. It attaches the Cicerone navigator only between onResumeFragments and
 * onPause. Back presses first close the drawer, then go to intercepting fragments, and only then
 * reach the default handling.
 */
package com.gartebex.ui.common.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.MainActivity

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.Locale

import javax.inject.Inject

import moxy.MvpAppCompatActivity

import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.NavigatorHolder

abstract class BaseActivity : MvpAppCompatActivity(), HasAndroidInjector {

    protected abstract val navigator: Navigator
    protected abstract val layoutResId: Int

    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onBackPressed() {
        // Every subclass must be a MainActivity whose layout contains activityMainDrawerLayout,
        // otherwise the cast or the non-null assertion throws.
        val activity = this as MainActivity
        if (activity.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)!!.isDrawerOpen(
                GravityCompat.START
            )) {
            activity.findViewById<DrawerLayout>(R.id.activityMainDrawerLayout)!!.closeDrawer(GravityCompat.START)
        } else {
            var backHandledByFragment = false
            for (fragment in supportFragmentManager.fragments) {
                // Every intercepting fragment is asked, and the back press counts as handled if any
                // of them consumed it.
                if (fragment is BaseFragment && fragment.isBackInterceptEnabled) {
                    backHandledByFragment = fragment.consumeBackPress() || backHandledByFragment
                }
            }

            if (backHandledByFragment.not()) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // The locale is applied only on a fresh start; when the activity is recreated from saved
        // state, this block is skipped.
        if (savedInstanceState == null) {
            val sharedPreferences = com.ironz.binaryprefs.BinaryPreferencesBuilder(this).build()
            val savedLanguage = sharedPreferences.getString("language acronyme", null)
            var language: String
            val locale: Locale =
                if (savedLanguage == null) {
                    val locale = resources.configuration.locale.toString()
                    language = "en"
                    // Uses substring matching and keeps the last match: a device locale "de_DE"
                    // picks "de" if that is listed, and with no match the language stays "en".
                    for (availableLanguage in AppConfig.availableLanguages) {
                        if (locale.contains(availableLanguage)) {
                            language = availableLanguage
                        }
                    }
                    // Stored so that later launches take the saved-language branch and no longer
                    // follow the device locale.
                    sharedPreferences.edit().putString("language acronyme", language).apply()
                    Locale(language)
                } else {
                    Locale(savedLanguage)
                }
            val configuration = Configuration()
            configuration.setLocale(locale)

            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        // The configuration is updated before super.onCreate and setContentView, so the layout
        // inflates with the chosen language's resources.
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
    }

    override fun onPause() {
        // Removing the navigator on pause keeps navigation commands from acting on an activity
        // that is not in the foreground.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        navigatorHolder.setNavigator(navigator)
    }
}
