/*
 * Hosts the main screen: onCreate finishes early when Google Play services are unavailable,
 * otherwise locks the drawer, runs an immediate in-app update check, wires swipe gestures on the
 * chat message banner and routes the launch intent's push extras to MainPresenter. The presenter
 * answers through MainView callbacks that change the call-dispatcher text, show dialogs and slide
 * the banner. Location goes through requestLocationPermissions (code 1001) and
 * checkLocationSettings (value 1), and both paths lead back to presenter.requestLocationIfReady.
 * onStart asks the presenter for location and onStop stops the updates.
 */
package com.gartebex.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.gartebex.AppConfig
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.countdown.LocationSettingsFailureListener
import com.gartebex.countdown.SwipeGestureListener
import com.gartebex.ui.common.base.BaseActivity
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.navigation.CiceroneNavigator
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import com.gartebex.util.dpToPx
import com.gartebex.util.setTextSafe
import eu.dkaratzas.android.inapp.update.Constants
import eu.dkaratzas.android.inapp.update.InAppUpdateManager
import kotlinx.android.synthetic.main.activity_main.*
import moxy.presenter.InjectPresenter

@Suppress("DEPRECATION")
class MainActivity : BaseActivity(), MainView, SwipeGestureListener.SwipeListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val layoutResId: Int = R.layout.activity_main

    override val navigator = CiceroneNavigator.create(this, R.id.main_container)

    /**
     * lateinit and assigned by the binder's bind, so reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * Kept so a new prompt can dismiss the old one and onDestroy can close whichever dialog is
     * still showing.
     */
    private var callDispatcherDialog: AlertDialogHandle? = null
    private var geocodingDialog: AlertDialogHandle? = null

    /**
     * Maps the push "kind" extra to a presenter navigation. A missing orderId becomes 0L, and no
     * extras or an unknown kind fall back to the default screen; e.g. kind "order-completed" with
     * orderId "42" calls openOrderCompleted(42).
     */
    private fun handleNotificationIntent(intent: Intent?) {
        // Используем intent?.extras — если null, пойдём на дефолт ниже
        val extras = intent?.extras
        if (extras == null) {
            presenter.openDefaultScreen()
            return
        }

        when (extras.getString("kind")) {
            "order-assigned", "order-created", "order-unassigned", "order-arrived" ->
                presenter.openOrder(extras.getString("orderId")?.toLong() ?: 0L)

            "order-completed" ->
                presenter.openOrderCompleted(extras.getString("orderId")?.toLong() ?: 0L)

            "order-bonus-withdrawal", "order-bonus", "order-bonus-deposit" ->
                presenter.openBonusScreen(extras.getString("orderId")?.toLong() ?: 0L)

            "chat-join-request" -> {
                // The order context is stored before openChat is called; location stays null when
                // that extra is absent.
                val orderId = extras.getString("orderId")?.toLong() ?: 0L
                val location = extras.getString("location")
                presenter.setOrderContext(orderId, location)
                presenter.openChat(orderId)
            }

            else -> presenter.openDefaultScreen()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Kept as the activity's intent, so onResume reads this one's dynamic link.
        setIntent(intent)
        // Unlike onCreate, an intent without extras leaves the current screen alone instead of
        // opening the default one.
        if (intent?.extras != null) {
            handleNotificationIntent(intent)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this@MainActivity, GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // Any code other than SUCCESS counts as unavailable; a user-resolvable one also shows the
        // Play services error dialog, but the activity still finishes below.
        val checkPlayServices = if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this@MainActivity, resultCode, 9000)?.show()
            }
            false
        } else true

        // Returning right after finish keeps the update check, gesture wiring and intent routing
        // from running.
        if (!checkPlayServices) {
            Toast.makeText(applicationContext, R.string.info_restart, Toast.LENGTH_LONG).show()
            finish()
            return
        } else {
            // The drawer starts locked closed and stays so until setSlidingMenuEnabled(true) is
            // called.
            setSlidingMenuEnabled(false)
        }

        // IMMEDIATE mode with resumeUpdates asks the library to run a blocking update flow and to
        // pick up one already in progress.
        val inAppUpdateManager: InAppUpdateManager = InAppUpdateManager.Builder(this, 530)
                .resumeUpdates(true)
                .mode(Constants.UpdateMode.IMMEDIATE)
        inAppUpdateManager.checkForAppUpdate()


        // SwipeGestureListener gets this activity as its SwipeListener, so its swipe callbacks
        // land in onSwipeLeft and onSwipeRight here.
        val swipeGestureListener = SwipeGestureListener(this)
        val swipeGestureDetector =
                GestureDetector(activityMainChatMessageView.context, swipeGestureListener)
        activityMainChatMessageView.setOnTouchListener(GestureTouchListener(swipeGestureDetector))

        // Разбираем push-интент
        val intent = this.intent
        // A launch without extras reaches the default screen through the null-extras branch of
        // handleNotificationIntent.
        if (intent != null) {
            handleNotificationIntent(intent)
        } else {
            presenter.openDefaultScreen()
        }
    }

    /**
     * Clears the sideways swipe offset and puts the banner 250 dp above its layout position, the
     * same hidden offset hideProgress animates to.
     */
    private fun resetChatMessagePosition() {
        activityMainChatMessageView.translationX = 0f
        activityMainChatMessageView.translationY = resources.dpToPx(-250f).toFloat()
    }

    override fun showAlert() {
        slidingMenuCallDispatcherTextView.setTextSafe(resources.getString(R.string.sliding_menu_call_dispatcher_request_success))
    }

    /**
     * Yes calls loadServiceStatus; no negative action is attached.
     */
    override fun showServerPrompt() {
        callDispatcherDialog?.dismiss()
        callDispatcherDialog = DialogBuilder(this).apply {
            setTitle(getString(R.string.sliding_menu_call_dispatcher_title))
            setMessage(getString(R.string.sliding_menu_call_dispatcher_dialog_message))
            setNegativeText(getString(R.string.no))
            setPositiveText(getString(R.string.yes))
            setPositiveAction { presenter.loadServiceStatus() }
        }.build().also { it.show() }
    }

    override fun showFallback() {
        slidingMenuCallDispatcherTextView.setTextSafe(resources.getString(R.string.sliding_menu_call_dispatcher_error))
    }

    /**
     * Slides the banner up to the hidden -250 dp offset; updateOrderView slides it back down to 0.
     */
    override fun hideProgress() {
        activityMainChatMessageView.animate().translationY(resources.dpToPx(-250f).toFloat())
    }

    override fun updateOrderView() {
        activityMainChatMessageView.animate().translationY(0f)
    }

    override fun onTap() {
        presenter.openOrderAndChat()
    }

    /**
     * ACTION_DIAL only fills in the number in a dialer without placing the call, so no call
     * permission is needed; the chooser lets the user pick the app.
     */
    override fun showDirectLink(inputPhone: String) {
        val phoneIntent = Intent(
            Intent.ACTION_DIAL,
            Uri.parse("tel:$inputPhone")
        )
        startActivity(Intent.createChooser(phoneIntent, getString(R.string.call)))
    }


    /**
     * Slides the banner 500 dp to the side, then resets it to the hidden position so
     * updateOrderView can bring it down again.
     */
    override fun onSwipeRight() {
        activityMainChatMessageView.animate().translationX(resources.dpToPx(500f).toFloat()).withEndAction {
            resetChatMessagePosition()
        }
    }

    override fun onSwipeLeft() {
        activityMainChatMessageView.animate().translationX(resources.dpToPx(-500f).toFloat()).withEndAction {
            resetChatMessagePosition()
        }
    }

    fun dismissCallDispatcherDialog() {
        callDispatcherDialog?.dismiss()
    }

    /**
     * Paired with onStop: location is requested each time the activity becomes visible and stopped
     * when it leaves.
     */
    override fun onStart() {
        super.onStart()
        presenter.requestLocationIfReady()
    }


    /**
     * getDynamicLink reads getIntent(), which onNewIntent replaces, so a link in a re-delivered
     * intent is seen too; the activity-scoped listeners are removed when the activity stops.
     */
    override fun onResume() {
        super.onResume()
        AppConfig.value
        // Check if this instance was started by clicking a dynamic link
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this, DynamicLinkSuccessListener(this)).addOnFailureListener(this, FailureLogger.INSTANCE)
    }

    override fun onPause() {
        super.onPause()
        AppConfig.value
    }

    override fun onStop() {
        super.onStop()
        presenter.stopLocationUpdates()
    }

    /**
     * isChangingConfigurations is true during recreation such as rotation, so orders are cleared
     * only when the activity is really going away.
     */
    override fun onDestroy() {
        super.onDestroy()
        callDispatcherDialog?.dismiss()
        geocodingDialog?.dismiss()

        if (!this.isChangingConfigurations) {
            presenter.clearOrders()
        }
    }

    /**
     * Unlocked lets the user swipe the drawer open; disabling closes any open START drawer and
     * locks it closed.
     */
    fun setSlidingMenuEnabled(isEnabled: Boolean) {
        if (isEnabled) activityMainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        else {
            activityMainDrawerLayout.closeDrawer(Gravity.START)
            activityMainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    fun openSlidingMenu() {
        activityMainDrawerLayout.openDrawer(Gravity.START)
    }

    /**
     * 1 is the value checkLocationSettings passes to LocationSettingsFailureListener; on RESULT_OK
     * location is requested again, and other results for that code are dropped without calling
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> if (resultCode == Activity.RESULT_OK) {
                presenter.requestLocationIfReady()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 5 opens the photo picker on every visible ProfileFragment without checking
            // grantResults.
            5 -> {
                for (fragment in supportFragmentManager.fragments) {
                    if (fragment is ProfileFragment) {
                        if (fragment.isVisible) {
                            fragment.launchPhotoPicker()
                        }
                    }
                }
            }
            // The scanner is started from the fragment, so its result comes back to
            // BonusesRegistrationFragment with code 1004.
            6 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // если разрешение дали
                    for (fragment in supportFragmentManager.fragments) {
                        if (fragment is BonusesRegistrationFragment) {
                            if (fragment.isVisible) fragment.startActivityForResult(
                                Intent(
                                    fragment.activity,
                                    ScanQrCodeActivity::class.java
                                ), 1004
                            )
                        }
                    }
                } else {
                    // если разрешение не дали
                    Toast.makeText(
                        this,
                        R.string.profile_return_permission_error_message, Toast.LENGTH_SHORT
                    ).show()
                }
            1001 -> {
                // Counts as granted only if no entry is PERMISSION_DENIED; with the permission
                // held, the settings check comes next unless the presenter already reports
                // isPermissionGranted.
                var isGranted = true
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) isGranted = false
                }
                if (isGranted) {
                    if (presenter.isPermissionGranted) presenter.requestLocationIfReady()
                    else checkLocationSettings()
                }
            }
        }
    }

    /**
     * Below API 23 nothing happens, since those versions grant permissions at install. The system
     * prompt appears on the very first request, recorded in preferences, or while the rationale
     * flag is true. After that, a false flag usually means the user chose not to be asked again,
     * so only a dialog pointing to app settings is left, shown when showDialog is true.
     */
    fun requestLocationPermissions(showDialog: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionRequest =
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            // The preference file is named after this class, so the flag is kept apart from other
            // preference files.
            val sharedPref = this.getSharedPreferences(MainActivity::class.java.name, Context.MODE_PRIVATE)
            val isFirstRequestLocationPermissions = sharedPref.getBoolean("isFirstRequestLocationPermissions", true)
            if (isFirstRequestLocationPermissions || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isFirstRequestLocationPermissions) {
                    sharedPref.edit().apply {
                        putBoolean("isFirstRequestLocationPermissions", false)
                        apply()
                    }
                }
                ActivityCompat.requestPermissions(this, permissionRequest, 1001)
            } else {
                if (showDialog) {
                    geocodingDialog = DialogBuilder(this).apply {
                        setMessage(getString(R.string.geocoding_unavailable))
                        setNegativeText(getString(R.string.button_dialog_cancel))
                        setPositiveText(getString(R.string.ok))
                        setPositiveAction(OpenAppSettingsAction(this@MainActivity))
                    }.build().also { it.show() }
                }
            }
        }
    }

    /**
     * Asks for high-accuracy settings with BLE not needed. Only failure is handled, through
     * LocationSettingsFailureListener with the value 1 that onActivityResult matches, so settings
     * that already suffice trigger nothing here.
     */
    fun checkLocationSettings() {
        val request = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(request)
            .setNeedBle(false)
        LocationServices.getSettingsClient(this).checkLocationSettings(builder.build())
            .addOnFailureListener(LocationSettingsFailureListener(this, 1))
    }
}
