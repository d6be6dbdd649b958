/*
 * Base class for fragments that injects dependencies in onAttach, inflates the subclass's
 * layoutResId and offers a toolbar helper. BaseActivity calls its back-press hook, which by
 * default does not consume the press.
 */
package com.gartebex.ui.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.gartebex.client.istrinskoetaxi.R

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import moxy.MvpAppCompatFragment

abstract class BaseFragment : MvpAppCompatFragment(), HasAndroidInjector {

    protected abstract val layoutResId: Int

    private val toolbar: Toolbar by lazy { activity?.findViewById<View>(R.id.toolbar) as Toolbar }

    protected val blackBackIcon = R.drawable.ic_arrow_back_black_16dp
    protected val whiteBackIcon = R.drawable.ic_arrow_back_white

    /**
     * Starts true, so BaseActivity asks every BaseFragment by default; subclasses can override the
     * property getter to opt out.
     */
    private var backInterceptEnabled = true
    open val isBackInterceptEnabled: Boolean
        get() = backInterceptEnabled

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = dispatchingAndroidInjector

    /**
     * The host activity must be an AppCompatActivity; the given toolbar becomes its action bar
     * with the title hidden.
     */
    protected fun setupToolbar(
        toolbar: Toolbar,
        iconRes: Int = R.drawable.ic_arrow_back,
        navigationOnClickListener: View.OnClickListener
    ) {
        (activity as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        toolbar.setNavigationIcon(iconRes)
        toolbar.setNavigationOnClickListener(navigationOnClickListener)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that injected fields are ready before any later
        // lifecycle step.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning true tells BaseActivity the press was handled; the default false lets normal back
     * handling go ahead.
     */
    open fun consumeBackPress(): Boolean {
      return false
    }
}
