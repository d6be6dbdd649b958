/*
 * Sets up the whole process when the application starts. The Dagger component is built through
 * applicationInjector. onCreate then runs each setup step in a fixed order around super.onCreate,
 * which performs the injection, so work that needs injected fields comes after it. Firebase is
 * initialized before any Crashlytics call. From then on, Timber errors and RxJava errors with no
 * other handler are sent to Crashlytics. Map tile settings are pushed into TileConfig as the last
 * step.
 */
package com.gartebex

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.focus.InputFocusFix
import com.gartebex.di.DaggerAppComponent
import com.gartebex.domain.network.ClientPreferencesStore
import com.gartebex.map.tiles.config.TileConfig
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import javax.inject.Inject
import org.osmdroid.config.Configuration
import timber.log.Timber

class App : DaggerApplication() {

  /**
   * Set by DaggerApplication during super.onCreate; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  @Inject lateinit var preferences: ClientPreferencesStore

  private fun initPreferences() {
    val preferenceManager = PreferenceManager.getDefaultSharedPreferences(this)
    // Loads the osmdroid configuration from the default shared preferences; this runs before
    // injection, so it must not touch injected fields.
    Configuration.getInstance().load(this, preferenceManager)
  }

  private fun configureMap() {

    TileConfig.setRestServer("https://taxi-client.example:444")
    TileConfig.setTileCopyrights("© OpenStreetMap contributors", "")
    TileConfig.setTilePixels(256, AppConfig.TILE_YANDEX_SIZE_PIXELS.toInt())

    TileConfig.setTileSources(
        "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png",
        "https://tile0.maps.2gis.com/tiles?x={x}&y={y}&z={z}"
    )

    TileConfig.setMaxZoomLevels(20, AppConfig.TILE_YANDEX_MAX_ZOOM_LEVEL.toInt())
    TileConfig.setMinZoomLevels(1, AppConfig.TILE_YANDEX_MIN_ZOOM_LEVEL.toInt())
    TileConfig.setOsmZoomLevels(AppConfig.DEFAULT_GOOGLE_MAP_ZOOM.toDouble(), AppConfig.DEFAULT_OSM_MAP_ZOOM.toDouble())
    TileConfig.setMinMaxZoomLevelOsm(AppConfig.MIN_ZOOM_LEVEL_OSM.toDouble(), AppConfig.MAX_ZOOM_LEVEL_OSM.toDouble())
  }

  /**
   * DaggerApplication calls this to get the component that injects this App and the Android
   * components.
   */
  override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
    val builder = DaggerAppComponent.builder()
    builder.application(this)
    return builder.build()
  }

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    // MultiDex needs the base context, so it is installed only after super.attachBaseContext has
    // attached it.
    MultiDex.install(this)
  }

  override fun onCreate() {
    initPreferences()
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

    // Injection happens here, so `preferences` is usable only from this point on.
    super.onCreate()

    // Updates the security provider if needed; both failure types are only printed, and startup
    // continues without the update.
    try {
      ProviderInstaller.installIfNeeded(applicationContext);
    } catch (e: GooglePlayServicesRepairableException) {
      e.printStackTrace();
    } catch (e: GooglePlayServicesNotAvailableException) {
      e.printStackTrace();
    }

    // Must come before planting CrashlyticsTree and calling setCrashlyticsUser, since both call
    // FirebaseCrashlytics.getInstance.
    FirebaseApp.initializeApp(this)
    Timber.plant(CrashlyticsTree())

    if (Build.VERSION.SDK_INT >= 24) {
      // On API 24 and above, replaces the process VM policy with one built with no detections or
      // penalties.
      StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
    }

    val defaultGoogleMapZoom = AppConfig.DEFAULT_GOOGLE_MAP_ZOOM
    setCrashlyticsUser()

    // Inflated views get the default font, and the fontPath attribute can override it per view.
    ViewPump.init(
        ViewPump.builder()
            .addInterceptor(
                CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
            .build())

    InputFocusFix.install(this)

    // Without this handler, RxJava passes undeliverable errors to the thread's uncaught exception
    // handler; here they are recorded in Crashlytics instead.
    RxJavaPlugins.setErrorHandler { thw -> recordException(thw) }

    configureMap()
  }

  /**
   * A registration id of 0 counts as absent and sets no user id; an id of 42 sets the user id
   * "42". A null or blank phone or email sets no key.
   */
  private fun setCrashlyticsUser() {
    val mCrashlytics = FirebaseCrashlytics.getInstance()
    val registrationId = preferences.getRegistrationId()
    if (registrationId != 0L) {
      mCrashlytics.setUserId(registrationId.toString())
    }
    val phoneNumber = preferences.getPhoneNumber()
    if (!phoneNumber.isNullOrBlank()) {
      mCrashlytics.setCustomKey("ClientPhoneNumber", phoneNumber)
    }
    val email = preferences.getClientInfo().email
    if (!email.isNullOrBlank()) {
      mCrashlytics.setCustomKey("ClientEmailAddress", email)
    }
  }

  private fun recordException(ex: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(ex)
  }

  /**
   * Only ERROR priority reaches Crashlytics. Without a throwable, the message is wrapped in a
   * RuntimeException; tag "Net" with message "timeout" becomes "TAG: Net\ntimeout".
   */
  private class CrashlyticsTree : Timber.Tree() {
    override fun log(
        priority: Int,
        tag: String?,
        message: String,
        t: Throwable?
    ) {

      if (priority == Log.ERROR) {

        var ex = t ?: RuntimeException(if (tag != null) "TAG: $tag\n$message" else message)
        FirebaseCrashlytics.getInstance().recordException(ex)
      }
    }
  }
}
