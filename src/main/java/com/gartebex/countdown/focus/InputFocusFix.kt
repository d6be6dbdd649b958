/*
 * Clears the input method manager's reference to a focused view once that view's window is gone,
 * on API level 22 and below. install looks up the private mServedView, mH and finishInputLocked
 * members of InputMethodManager by reflection and attaches a FocusWatcher to each newly created
 * activity's focus changes. The watcher follows the focused view, and when that view detaches it
 * queues a one-shot idle handler. That handler reads the served view and, if its window is gone,
 * either refocuses the owning activity's still-visible decor view or calls finishInputLocked.
 */
package com.gartebex.countdown.focus

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import timber.log.Timber
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object InputFocusFix {
    /**
     * One instance per activity acts as focus listener, detach listener and idle handler; the
     * reflected members come from install and are shared by every instance.
     */
    class FocusWatcher(
        private val inputMethodManager: InputMethodManager,
        private val mHField: Field,
        private val mServedViewField: Field,
        private val finishInputLockedMethod: Method
    ) : MessageQueue.IdleHandler, View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {
        override fun onGlobalFocusChanged(
            oldFocus: View?,
            newFocus: View?
        ) {
            // A cleared focus returns early, so the previous view keeps its detach listener.
            if (newFocus == null) return
            oldFocus?.removeOnAttachStateChangeListener(this)
            val myQueue = Looper.myQueue()
            // A new focus supersedes any check still queued for an earlier view's detach.
            myQueue.removeIdleHandler(this)
            newFocus.addOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            val myQueue = Looper.myQueue()
            myQueue.removeIdleHandler(this)
            // Removing before adding keeps at most one queued check per watcher.
            myQueue.addIdleHandler(this)
        }

        /**
         * Runs once per registration because it returns false; the lock on mH is held while the
         * served view is read and finishInputLocked is called.
         */
        override fun queueIdle(): Boolean {
            try {
                val mH = mHField[inputMethodManager] ?: return false
                synchronized(mH) {
                    val servedView = mServedViewField[inputMethodManager] as View?
                    if (servedView != null) {
                        // A gone window means the served view is no longer shown, so the manager's
                        // reference has to be moved or dropped.
                        if (servedView.windowVisibility == View.GONE) {
                            var activity: Activity? = null
                            var context: Context? = servedView.context
                            // Unwraps ContextWrappers until an Activity appears, stopping at an
                            // Application, at a non-wrapper, or at a wrapper whose base is itself,
                            // which would otherwise loop forever. Example: a view inflated with a
                            // ContextThemeWrapper around an Activity resolves in one step.
                            while (activity == null
                                && context != null
                            ) {
                                if (context is Application) {
                                    break
                                } else if (context is Activity) {
                                    activity = context
                                } else if (context is ContextWrapper) {
                                    if (context.baseContext === context) break
                                    context = context.baseContext
                                } else {
                                    break
                                }
                            }
                            if (activity != null
                                && activity.window != null
                            ) {
                                val decorView = activity.window.peekDecorView()
                                // If the activity's decor view is still shown, focusing it moves
                                // the served view there; otherwise input is finished directly.
                                if (decorView.windowVisibility != View.GONE) {
                                    decorView.requestFocusFromTouch()
                                } else {
                                    finishInputLockedMethod.invoke(inputMethodManager)
                                }
                            } else {
                                // With no owning activity found, input is finished directly.
                                finishInputLockedMethod.invoke(
                                    inputMethodManager
                                )
                            }
                        } else {
                            // The served view is still visible, so the watcher waits for its next
                            // detach; removing first avoids registering the listener twice.
                            servedView.removeOnAttachStateChangeListener(this)
                            servedView.addOnAttachStateChangeListener(this)
                        }
                    }
                }
            } catch (t: IllegalAccessException) {
                // Reflection failures are logged, and the idle handler still unregisters by
                // returning false.
                Timber.e(t, "Unexpected reflection exception")
            } catch (t: InvocationTargetException) {
                Timber.e(t, "Unexpected reflection exception")
            }
            return false
        }
    }

    fun install(app: Application) {
        // Only API level 22 and below get the watcher.
        if (Build.VERSION.SDK_INT > 22) return

        val imm =
            app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val servedViewField: Field
        val mHField: Field
        val finishInputLockedMethod: Method
        // Any missing field or method is logged and install returns before any listener is
        // registered.
        try {
            servedViewField = InputMethodManager::class.java.getDeclaredField("mServedView")
            servedViewField.also {
                it.isAccessible = true
            }
            mHField = InputMethodManager::class.java.getDeclaredField("mH")
            mHField.also {
                it.isAccessible = true
            }
            finishInputLockedMethod =
                InputMethodManager::class.java.getDeclaredMethod("finishInputLocked")
            finishInputLockedMethod.also {
                it.isAccessible = true
            }
            val focusInMethod = InputMethodManager::class.java.getDeclaredMethod("focusIn", View::class.java)
            focusInMethod.also {
                it.isAccessible = true
            }
        } catch (e: NoSuchMethodException) {
            Timber.e(e, "Unexpected reflection exception")
            return
        } catch (e: NoSuchFieldException) {
            Timber.e(e, "Unexpected reflection exception")
            return
        }
        // Each activity created after install gets its own watcher on its root view's tree
        // observer; activities created earlier are not covered.
        app.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                bundle: Bundle?
            ) {
                activity.window.decorView.rootView.viewTreeObserver
                    .addOnGlobalFocusChangeListener(
                        FocusWatcher(
                            imm, mHField,
                            servedViewField, finishInputLockedMethod
                        )
                    )
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                bundle: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
