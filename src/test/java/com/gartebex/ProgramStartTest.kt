/*
 * Runs a guest's first launch in Robolectric until the pickup map is shown, then prints every
 * visible text in the window and renders the whole window into a PNG file. The AppJob base has
 * already started the server replacement and the activity, so this test only waits for the screen,
 * walks the view tree and draws.
 */
package com.gartebex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** J1, the program's start (README): a guest's first launch goes from the splash screen to the pickup map; prints its texts, draws target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest : AppJob() {

    @Test
    fun guestStartGoesFromSplashToTheOrderScreen() {
        waitScreen<DepartureMapFragment>()
        val root = activity.window.decorView
        printTexts(root)
        // Here the window is not measured at any screen size, so it is measured and laid out at a
        // fixed phone size before drawing; without this the decor view could have zero size and
        // draw nothing into the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory is relative to the working directory, and the PNG is overwritten on
        // each run.
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        // A view that is invisible or gone is skipped together with its whole subtree, so only
        // text a user could see gets printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
