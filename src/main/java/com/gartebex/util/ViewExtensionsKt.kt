/*
 * Gathers Android extension helpers for views, animations, drawables, price and date formatting,
 * map coordinate conversion, API error parsing and Cicerone router sequencing. Most are
 * independent one-call helpers, but a few build on each other. showIfHidden and hideIfVisible rely
 * on isVisible, animateSlideUpFadeIn sizes its offset with dpToPx, and the ImageView tint helpers
 * fall back to the private Drawable tint before Lollipop. The animation helpers start their
 * animators themselves and return them, so callers can cancel them later.
 */
@file:JvmName("ViewExtensionsKt")

package com.gartebex.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnPause
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.gartebex.MonthNames
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.data.network.HiveApiException
import com.gartebex.mapping.dto.ErrorResponse
import com.gartebex.model.PickupPointBubble
import com.gartebex.model.Point2

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

import retrofit2.HttpException

fun TextView.setTextColorRes(context: Context?, @ColorRes textColorResId: Int) {
    // A null context skips the call, leaving the current color.
    context?.let {
        setTextColor(ContextCompat.getColor(it, textColorResId))
    }
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.showIfHidden() {
    if (!isVisible()) show()
}

fun EditText.requestFocusDeferred() {
    requestFocus()
    // Focus is requested at once and again through a posted task, which runs after the current
    // message queue work.
    post(FocusRequestTask(this))
}

fun View.showSnackbar(msg: String, length: Int = Snackbar.LENGTH_SHORT): Snackbar {
    return Snackbar.make(this, msg, length)
        .also {
            it.view.findViewById<TextView>(R.id.snackbar_text)!!.apply {
                setTextColor(Color.WHITE)
                // Raises the line limit so longer messages are not cut off after the default few
                // lines.
                maxLines = 5
            }
            it.show()
        }
}

fun View.animateSlideUpFadeIn(): ValueAnimator {
    // The start offset is 32dp converted to whole pixels, e.g. 84px at density 2.625.
    val yPositionInPixels = resources.dpToPx(32f)

    // Set before start so the first drawn frame is already offset, not at rest.
    translationY = yPositionInPixels.toFloat()
    val animator = ValueAnimator.ofFloat(yPositionInPixels.toFloat(), 0f)
        .setDuration(300)
    animator?.apply {
        val resetView = {
            translationY = 0f
            alpha = 1f
        }

        addUpdateListener(TranslateUpdateListener(this@animateSlideUpFadeIn))

        // Restore the final state on cancellation, completion and pause.
        doOnCancel { resetView() }
        doOnEnd { resetView() }
        // Cancel, end and pause all snap the view to translationY 0 and alpha 1, so a stopped
        // animation never leaves it offset.
        doOnPause { resetView() }

        start()
    }

    return animator
}

private fun Drawable?.tint(
    tintColor: ColorStateList
): Drawable? {
    this ?: return null
    // Wrapping and mutating give the tint its own drawable state, so other users of the same
    // drawable are not tinted.
    return DrawableCompat.wrap(this)
        .mutate()
        .also { icon ->
            DrawableCompat.setTintList(icon, tintColor)
            DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN)
        }
}

fun ImageView.tintWithPrimaryColor() {
    val color = ContextCompat.getColorStateList(context, R.color.colorPrimary)

    color?.let { sdcl ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageTintList = sdcl
        } else {
            // A null drawable yields null, and the image is left as it is.
            drawable.tint(sdcl)?.let { setImageDrawable(it) }
        }
    }
}

fun ImageView.tintWithColorRes(@ColorRes colorRes: Int) {
    val color = ContextCompat.getColorStateList(context, colorRes)

    color?.let { sdcl ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageTintList = sdcl
        } else {
            drawable.tint(sdcl)?.let { setImageDrawable(it) }
        }
    }
}

fun Drawable.toBitmap(
    width: Int?,
    height: Int?
): Bitmap {
    val bitmap = when {
        // A size is used only when both width and height are given; otherwise both come from the
        // intrinsic size.
        width != null && height != null -> Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        else -> Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas()
    canvas.setBitmap(bitmap)

    when {
        // Bounds match the bitmap size so the drawable fills it exactly.
        width != null && height != null -> setBounds(0, 0, width, height)
        else -> setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

    draw(canvas)
    return bitmap
}

fun String.formatTimeHHmm(): String {
    try {
        // The string must hold epoch milliseconds; any parse or format failure returns the
        // exception text instead of a time.
        val date = Date(toLong())
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    } catch (ex: Exception) {
        return ex.toString()
    }
}

fun String.formatDateDotted(): String {
    try {
        // Same contract as formatTimeHHmm, but gives day.month.year in the default time zone.
        val date = Date(toLong())
        val format = SimpleDateFormat("dd.MM.yyyy")
        return format.format(date)
    } catch (ex: Exception) {
        return ex.toString()
    }
}

fun Point2.toGeoPoint(): org.osmdroid.util.GeoPoint = org.osmdroid.util.GeoPoint(latitude, longitude)

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude)

fun Point2.coordinatesToLatLng(): LatLng =
    LatLng(latitude, longitude)

fun org.osmdroid.api.IGeoPoint.toLocation(): Location {
    val newLocation = Location("Location")
    // The receiver must be an osmdroid GeoPoint, or the cast throws ClassCastException.
    val geo = this as org.osmdroid.util.GeoPoint
    newLocation.latitude = geo.getLatitude()
    newLocation.longitude = geo.getLongitude()

    return newLocation
}

fun BigDecimal.formatPrice(): String {
    // Truncates to two decimals, then drops a zero fraction: 12.345 becomes "12.34" and 5 becomes
    // "5" whether the locale prints "5.00" or "5,00".
    val bigDecimal = this.setScale(2, RoundingMode.DOWN)
    return String.format(Locale.getDefault(), "%.2f", bigDecimal)
        .removeSuffix(",00")
        .removeSuffix(".00")
}

/**
 * @return Pair of date and time
 */
fun String.formatDateAndTime(context: Context): Pair<String, String> {
    // manually check date and create indication of current/tomorrow date or plain date
    val dateTime = DateTime(this)
    val dateFormatter = DateTimeFormat.forPattern("dd MMMM")
    var dateText = dateFormatter.print(dateTime)

    val todayMillis = System.currentTimeMillis()

    // Only a moment at or after now can be labelled today or tomorrow; a past time, even earlier
    // today, keeps the plain day and month.
    if (dateTime.millis >= todayMillis) {
        dateText = when (dateFormatter.print(dateTime)) {
            dateFormatter.print(DateTime(todayMillis)) -> context.getString(R.string.time_picker_today)
            // Days are matched by their "dd MMMM" text, so the year is not compared.
            dateFormatter.print(DateTime(todayMillis).plusDays(1)) -> context.getString(R.string.time_picker_tomorrow)
            else -> dateFormatter.print(dateTime)
        }
    }

    val timeText = DateTimeFormat.forPattern("HH:mm").print(dateTime)

    return Pair(dateText, timeText)
}

fun View.hideView(gone: Boolean = true) {
    // The default hides with GONE, which frees layout space; passing false keeps the space with
    // INVISIBLE.
    visibility = when (gone) {
        true -> View.GONE
        else -> View.INVISIBLE
    }
}

/**
 * Returns the shown Toast, or null when the fragment has no activity.
 */
fun Fragment.showToast(text: String) = activity?.let {
    Toast.makeText(it, text, Toast.LENGTH_SHORT).also { t -> t.show() }
}

fun Fragment.showToastRes(@StringRes textRes: Int) {
    activity?.let {
        Toast.makeText(it, textRes, Toast.LENGTH_SHORT).show()
    }
}

fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches the listener as the text "null".
            listener(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

fun View.crossFadeWithAction(action: () -> Unit): List<ValueAnimator> {
    val animationTime = 150L

    val first = ValueAnimator.ofFloat(1f, 0f)
        .setDuration(animationTime)
        .apply {
            // Both animators drive alpha on this view through the same kind of listener.
            addUpdateListener(ViewAlphaUpdater(this@crossFadeWithAction))
        }

    val second = ValueAnimator.ofFloat(0f, 1f)
        .setDuration(animationTime)
        .apply {
            addUpdateListener(ViewAlphaUpdater(this@crossFadeWithAction))
        }

    first.start()
    // An Android cancel also reports end, so cancelling the fade-out still runs action and starts
    // the fade-in.
    first.doOnEnd {
        action.invoke()
        // The action runs while the view is fully transparent, and the fade-in follows it, each
        // step taking 150ms.
        second.start()
    }

    return listOf(first, second)
}

fun AnimatorSet.addCompletionListener(completeAnimation: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Runs on both normal completion and cancellation.
            completeAnimation()
        }

        override fun onAnimationCancel(animation: Animator) {
            completeAnimation()
        }
    })
}

fun <T> List<T>.anyMatches(predicate: (T) -> Boolean): Boolean {
    var isMatching = false
    // The predicate is called on every item even after a match is found.
    for (item in this) {
        if (predicate(item)) {
            isMatching = true
        }
    }
    return isMatching
}

fun Context.renderPickupBubble(pickupPointBubble: PickupPointBubble): Bitmap {
    // Inflated without a parent, so the layout is measured and drawn by hand below.
    val view = LayoutInflater.from(this).inflate(R.layout.view_pickup_point_bubble, null)
    // The description view is filled and shown only for non-empty text.
    if (!pickupPointBubble.description.isNullOrEmpty()) {
        view.findViewById<TextView>(R.id.viewPickupPointBubbleDescriptionTextView)!!.text =
            pickupPointBubble.description

        view.findViewById<TextView>(R.id.viewPickupPointBubbleDescriptionTextView)!!.show()
    }

    pickupPointBubble.discount?.let {
        // Two decimals in the default locale, e.g. 7.5 becomes "7.50".
        val discount = String.format("%.2f", it)

        view.findViewById<TextView>(R.id.viewPickupPointBubbleDiscountTextView)!!.text =
            getString(
                R.string.discount_description,
                discount,
                pickupPointBubble.currencySign
            )
    }

    // UNSPECIFIED lets the bubble take its natural size, which then sets the bitmap size.
    view.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    val bitmap =
        Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // Layout must run before draw, or the children have no positions to draw at.
    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    view.draw(canvas)

    return bitmap
}

fun Resources.dpToPx(dp: Float): Int {
    // The result is truncated, so 1.5dp at density 1.5 gives 2.25 and then 2px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
}

fun Resources.pxToDp(px: Int): Float {
    return (px / Resources.getSystem().displayMetrics.density)
}

fun Throwable.parseApiError(): HiveApiException? {
    val exception = this
    // Only Retrofit HTTP errors are parsed; any other throwable returns null.
    if (exception is HttpException) {
        return try {
            val errorBody = exception.response()?.errorBody()
                ?: return null
            val adapter = Gson().getAdapter(
                ErrorResponse::class.java
            )
            // A missing body or JSON that cannot be parsed ends in null, never in a thrown
            // exception.
            val response = adapter.fromJson(errorBody.string())

            HiveApiException(response.code, response.message)
        } catch (ex: Exception) {
            null
        }
    }
    return null
}

fun BigDecimal.formatCents(): String {
    // Takes the fractional part as whole cents: 12.05 gives 0.05, then 5.00, then "05".
    val decimalNumber = remainder(BigDecimal.ONE).movePointRight(2)
    var center = decimalNumber.toInt()
    // Negative amounts give positive cents, so -3.7 gives "70".
    if (center < 0) center *= -1
    if (java.lang.Math.abs(center) < 10) return "0$center"
    return center.toString()
}

fun Resources.vectorResToBitmap(vectorResId: Int): Bitmap {
    val vectorDrawable: VectorDrawableCompat? =
        VectorDrawableCompat.create(this, vectorResId, null)?.apply {
            val preparedBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
            val preparedCanvas = Canvas(preparedBitmap)
            setBounds(0, 0, preparedCanvas.width, preparedCanvas.height)
            draw(preparedCanvas)
        }
    val bitmap: Bitmap? = vectorDrawable?.let {
        val drawableBitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()
        canvas.setBitmap(drawableBitmap)
        it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        it.draw(canvas)
        drawableBitmap
    }
    // If the vector resource cannot be created, the car icon bitmap is decoded instead.
    return bitmap ?: BitmapFactory.decodeResource(this, R.drawable.car_icon)
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun ru.terrakok.cicerone.Router.runThenNavigate(screen: ru.terrakok.cicerone.android.support.SupportAppScreen, action: () -> Unit) {
    // The action runs first, so its effects are in place before backTo changes screens.
    action()
    backTo(screen)
}

fun ru.terrakok.cicerone.Router.runThenForward(screen: ru.terrakok.cicerone.android.support.SupportAppScreen, action: () -> Unit) {
    action()
    // Same order as runThenNavigate, but pushes the screen with navigateTo.
    navigateTo(screen)
}

fun ru.terrakok.cicerone.Router.runThenCloseFlow(action: () -> Unit) {
    action()
    // Runs the action and then leaves the current screen with exit.
    exit()
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.hideIfVisible() {
    // Views already GONE or INVISIBLE are left unchanged.
    if (isVisible()) {
        hideView()
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // hide keyboard
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.setOnClickAction(action: (view: View) -> Unit) {
    // Each view gets its own DebouncedClickListener built from the action and this view.
    setOnClickListener(DebouncedClickListener(action, this))
}

fun LocalDateTime.isSameTimeSlot(other: LocalDateTime): Boolean {
    return when {
        year != other.year -> false
        monthOfYear != other.monthOfYear -> false
        dayOfMonth != other.dayOfMonth -> false
        hourOfDay != other.hourOfDay -> false
        // Slots match when the date and hour agree and the minutes differ by at most 5: 10:03 and
        // 10:08 match, but 10:58 and 11:01 do not, since their hours differ.
        java.lang.Math.abs(minuteOfHour - other.minuteOfHour) > 5 -> false
        else -> true
    }
}

fun Throwable.isNetworkError(): Boolean {
    return when (this) {
        is ConnectException -> true
        is UnknownHostException -> true
        else -> false
    }
}

fun String.isInFuture(): Boolean {
    val dateTime = DateTime(this)
    // A moment equal to now counts as in the future.
    return dateTime.millis >= System.currentTimeMillis()
}


fun String.formatLocalDateTime(context: Context?): String = try {
    val date = LocalDateTime.parse(this)
    val timeStr =
        SimpleDateFormat("HH:mm").format(date.toDate())
    // Months are 1-based, so one is subtracted to index the resources; a null context leaves the
    // month empty.
    val monthStr =
        context?.getString(
            MonthNames.monthResources[date.monthOfYear - 1]
        ) ?: ""

    "${date.dayOfMonth} $monthStr, $timeStr"
} catch (t: Throwable) {
    ""
}

fun formatMinutesAsTime(totalMinutes: Long): String {
    // Wraps past a day, e.g. 1500 minutes gives 01:00.
    var hours = totalMinutes / 60 % 24
    var minutes = totalMinutes % 60

    if (totalMinutes < 0) {
        // A negative value is shifted by one day, e.g. -30 gives 1410 minutes and then 23:30.
        val validMinutes = totalMinutes + 1440
        hours = validMinutes / 60 % 24
        minutes = validMinutes % 60
    }

    // Each part is zero-padded to two digits.
    return "${if (hours >= 10) "$hours" else "0$hours"}:${if (minutes >= 10) "$minutes" else "0$minutes"}"
}

fun ObjectAnimator.addStartOrRepeatListener(onStartOrRepeat: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            // Runs on the first start and on every repeat, but not on end or cancel.
            onStartOrRepeat()
        }

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            onStartOrRepeat()
        }

    })
}

/** Sets the text when the view exists; a missing view is skipped. */
fun TextView?.setTextSafe(text: CharSequence) {
    this?.text = text
}
