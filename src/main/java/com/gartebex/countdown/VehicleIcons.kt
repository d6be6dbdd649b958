/*
 * Looks up drawable ids for quick-place icons and car tariff icons, and renders a vector drawable
 * into a bitmap with an optional stroke recolour. The lookups never return null: an unknown key or
 * an index past the end falls back to the first icon of its set. createBitmap stands apart and
 * takes any resource id, such as one returned by the lookups.
 */
package com.gartebex.countdown

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.widget.ImageView

import androidx.core.graphics.drawable.DrawableCompat

import com.gartebex.client.istrinskoetaxi.R
import com.devs.vectorchildfinder.VectorChildFinder

object VehicleIcons {
    /**
     * Order matters, because callers address these icons by position, and ic_location at position
     * 0 is the fallback.
     */
    private val quickIconResIds = intArrayOf(
        R.drawable.ic_location,
        R.drawable.quick_ic_01_bus_stop,
        R.drawable.quick_ic_02_crossroads,
        R.drawable.quick_ic_03_supermarket,
        R.drawable.quick_ic_04_bar,
        R.drawable.quick_ic_05_barbershop,
        R.drawable.quick_ic_06_organization,
        R.drawable.quick_ic_07_medical,
        R.drawable.quick_ic_08_sauna,
        R.drawable.quick_ic_09_hotel,
        R.drawable.quick_ic_10_railroad,
        R.drawable.quick_ic_11_other,
        R.drawable.quick_ic_12_airport,
        R.drawable.quick_ic_13_education,
        R.drawable.quick_ic_14_gas_station,
        R.drawable.quick_ic_15_sport,
        R.drawable.quick_ic_16_tourism,
        R.drawable.quick_ic_17_government,
        R.drawable.quick_ic_18_art,
        R.drawable.quick_ic_19_pets,
        R.drawable.quick_ic_20_plants,
        R.drawable.quick_ic_21_settlement,
        R.drawable.quick_ic_22_villas,
        R.drawable.quick_ic_23_subway,
        R.drawable.quick_ic_24_bank,
        R.drawable.quick_ic_25_religion,
        R.drawable.quick_ic_26_cemetery
    )

    /**
     * Both maps use the same keys, carType_1 to carType_12; this one holds the small variants.
     */
    private val smallCarIconResIds = hashMapOf(
        "carType_1" to R.drawable.ic_tariff_auto_01_small,
        "carType_2" to R.drawable.ic_tariff_auto_02_small,
        "carType_3" to R.drawable.ic_tariff_auto_03_small,
        "carType_4" to R.drawable.ic_tariff_auto_04_small,
        "carType_5" to R.drawable.ic_tariff_auto_05_small,
        "carType_6" to R.drawable.ic_tariff_auto_06_small,
        "carType_7" to R.drawable.ic_tariff_auto_07_small,
        "carType_8" to R.drawable.ic_tariff_auto_08_small,
        "carType_9" to R.drawable.ic_tariff_auto_09_small,
        "carType_10" to R.drawable.ic_tariff_auto_10_small,
        "carType_11" to R.drawable.ic_tariff_auto_11_small,
        "carType_12" to R.drawable.ic_tariff_auto_12_small
    )

    private val carIconResIds = hashMapOf(
        "carType_1" to R.drawable.ic_tariff_auto_01,
        "carType_2" to R.drawable.ic_tariff_auto_02,
        "carType_3" to R.drawable.ic_tariff_auto_03,
        "carType_4" to R.drawable.ic_tariff_auto_04,
        "carType_5" to R.drawable.ic_tariff_auto_05,
        "carType_6" to R.drawable.ic_tariff_auto_06,
        "carType_7" to R.drawable.ic_tariff_auto_07,
        "carType_8" to R.drawable.ic_tariff_auto_08,
        "carType_9" to R.drawable.ic_tariff_auto_09,
        "carType_10" to R.drawable.ic_tariff_auto_10,
        "carType_11" to R.drawable.ic_tariff_auto_11,
        "carType_12" to R.drawable.ic_tariff_auto_12
    )

    fun createBitmap(context: Context, resId: Int, strokeColor: Int?): Bitmap? {
        val imageView = ImageView(context)
        // VectorChildFinder loads the vector into the throwaway ImageView and exposes its named
        // paths, so the stroke change below shows up in the drawable read back from that view.
        val svgImageLoader = VectorChildFinder(context, resId, imageView)
        // The recolour targets the path named "strokeColor" in the vector.
        if (strokeColor != null)  svgImageLoader.findPathByName("strokeColor").setStrokeColor(strokeColor)

        var drawable = imageView.drawable

        // Below Lollipop the drawable is wrapped and mutated before drawing.
        if (drawable != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate()
        }
        // A view with no drawable yields null instead of a bitmap.
        drawable ?: return null
        // The bitmap takes the drawable's intrinsic size, and the bounds cover the full canvas, so
        // the whole image is drawn once at 1:1.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * A null or unlisted tariff id gets the type 1 icon; for example, "carType_13" returns
     * ic_tariff_auto_01.
     */
    fun getCarIconRes(tariffId: String?): Int {
        return carIconResIds.get(tariffId)
            ?:R.drawable.ic_tariff_auto_01
    }
    fun getSmallCarIconRes(tariffId: String?): Int {
        return smallCarIconResIds.get(tariffId)
            ?:R.drawable.ic_tariff_auto_01_small
    }
    /**
     * The array has 27 entries, so any index from 27 up returns ic_location at position 0.
     */
    fun getQuickIconRes(index: Int) = if (index >= quickIconResIds.size) quickIconResIds[0] else quickIconResIds[index]
}
