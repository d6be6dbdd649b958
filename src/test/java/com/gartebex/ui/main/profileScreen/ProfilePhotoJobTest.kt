/*
 * Runs the photo journey with native graphics, so bitmaps are really encoded, decoded and drawn. A
 * tap on the add-photo view starts a chooser, which the test answers with a 200 by 100 PNG written
 * to the cache. It then starts the crop activity the app requested, presses OK and returns the
 * crop result to the app. The kept photo must be a square smaller than the picture, stored under a
 * cropped folder, and the side menu must show an image.
 */
package com.gartebex.ui.main.profileScreen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gartebex.App
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J20: logged in, the user picks a photo on the profile; it is cropped (oval) and the cropped picture is kept and shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // real pictures: decoded, cropped, drawn
class ProfilePhotoJobTest : AppJob() {
    @Test
    fun aPickedPhotoIsCroppedAndShown() {
        logIn()
        val menu = waitFor("side menu") { activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as? SlidingMenuFragment }
        menu.presenter.openProfile()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val add = waitScreen<ProfileFragment>().requireView().findViewById<View>(R.id.profileAddPhotoView)
        // Drains Robolectric's queue of activities started for result and returns the first whose
        // action and target class both match. Skipped entries are consumed, and null comes back
        // once the queue is empty.
        fun started(action: String?, component: Class<*>? = null) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .firstOrNull { it.intent.action == action && it.intent.component?.className == component?.name }
        // Until the chooser appears, each pass taps the add view again and yields null.
        val picker = waitFor("the picker") { started(Intent.ACTION_CHOOSER) ?: null.also { tap(add) } }  // taps count once no request runs
        val picked = File(activity.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))  // the gallery's answer
        // The crop request has no action and targets CropImageActivity; the !! fails the test if
        // the app did not start it.
        val toCrop = started(null, CropImageActivity::class.java)!!
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, toCrop.intent).setup().get()
        // The button row is reached by position: the second child of the content's first child,
        // with OK as its second child. A change to the cropper's layout breaks this path.
        val buttons = (cropper.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        buttons.getChildAt(1).performClick()  // OK: the user keeps the frame
        // The cropper's own result code and intent are handed back to the app as the answer to its
        // request.
        shadowOf(activity).receiveResult(toCrop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        val photo = (activity.application as App).preferences.getClientInfo().photoPath!!
        val cropped = BitmapFactory.decodeFile(photo.path)
        // A 200 by 100 picture allows a square frame of at most 100 on a side, so the height must
        // be strictly smaller than the picture's 100.
        assertTrue(photo.path!!.contains("/cropped/") && cropped.width == cropped.height && cropped.height < 100)  // the oval's square, within the picture
        val shown = menu.requireView().findViewById<ImageView>(R.id.slidingMenuProfilePhotoImageView)
        // The menu fragment was found before the photo was picked; its image must become visible
        // and hold a drawable.
        waitFor("the photo in the menu") { shown.takeIf { it.visibility == View.VISIBLE && it.drawable != null } }
    }
}
