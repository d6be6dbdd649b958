/*
 * Draws a marker for one geographic point on an osmdroid map: a bitmap centred on the point and,
 * when the zoom value is above 10, a filled circle with an outline under the bitmap. The host sets
 * the point with setTarget and the zoom value with setZoomLevel, and draw reads both on every
 * pass. Until setTarget receives a non-null point, nothing is drawn. Colours, outline width and
 * icon are resolved once, from the LocationMarker, in the constructor.
 */
package com.gartebex.ui.common.map.listeners

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import androidx.core.content.ContextCompat
import com.gartebex.model.LocationMarker
import com.gartebex.util.toBitmap
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

class LocationOverlay(context: Context, locationRadius: LocationMarker) : Overlay() {

    private var target: GeoPoint? = null
    private val strokePaint = Paint()
    private val fillPaint = Paint()
    private val markerBitmap: Bitmap?
    private var screenCoords: Point = Point()
    private val strokeColor: Int
    private val fillColor: Int
    private var zoomLevel = 0

    init {
        val updatedCircleIcon = ContextCompat.getDrawable(context, locationRadius.iconRes)
        // If the drawable is null, the bitmap stays null and draw skips the icon.
        markerBitmap = updatedCircleIcon?.toBitmap(null, null)

        // The marker's width and height fields are used as colour resource ids, and alpha is used
        // as the outline width in pixels.
        strokeColor = ContextCompat.getColor(context, locationRadius.width)
        fillColor = ContextCompat.getColor(context, locationRadius.height)

        strokePaint.strokeWidth = locationRadius.alpha.toFloat()
        strokePaint.color = strokeColor
        strokePaint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas, osmv: MapView, shadow: Boolean) {
        if (shadow) return

        target?.let {
            osmv.getProjection().let { projection ->
                screenCoords = projection.toPixels(it, screenCoords)
                zoomLevel.let { zoomLevel ->
                    if (zoomLevel > 10) {
                        // The radius is the pixel length that the projection gives for zoomLevel
                        // metres; for example, zoomLevel 15 draws circles only if 15 metres spans
                        // more than 8 px.
                        projection.metersToPixels(zoomLevel.toFloat()).let { pixels ->
                            if (pixels > 8) {
                                // One Paint serves both circles, so after the fill is drawn its
                                // settings are switched back to the outline ones. The fill goes
                                // first so that the outline sits on top.
                                strokePaint.isAntiAlias = false
                                strokePaint.color = fillColor
                                strokePaint.style = Paint.Style.FILL
                                canvas.drawCircle(
                                    screenCoords.x.toFloat(),
                                    screenCoords.y.toFloat(),
                                    pixels,
                                    strokePaint
                                )

                                strokePaint.isAntiAlias = true
                                strokePaint.color = strokeColor
                                strokePaint.style = Paint.Style.STROKE
                                canvas.drawCircle(
                                    screenCoords.x.toFloat(),
                                    screenCoords.y.toFloat(),
                                    pixels,
                                    strokePaint
                                )
                            }
                        }
                    }
                }

            }
            // The icon is drawn at every zoom, offset by half its size; for example, a 48×48 icon
            // at (200, 300) lands at (176, 276).
            markerBitmap?.also {
                canvas.drawBitmap(
                    it,
                    (screenCoords.x - it.width / 2).toFloat(),
                    (screenCoords.y - it.height / 2).toFloat(),
                    fillPaint
                )
            }
        }
    }

    fun setZoomLevel(zoom: Int) {
        zoomLevel = zoom
    }

    fun setTarget(target: GeoPoint?) {
        this.target = target
    }
}
