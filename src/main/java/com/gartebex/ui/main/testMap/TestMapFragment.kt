/*
 * A test screen that hosts a MapsFragment as a child fragment with Google tiles and draws a pin
 * view over the map. In init and again in onResume, the fragment makes itself the static
 * MapCallbacks listener and adds the map fragment as a lifecycle observer, so map events come back
 * here. onZoomChanged uses the given screen point to place the inflated pin, anchored at its
 * bottom centre. onCleared sets up a fixed car marker and wires six buttons to add, remove,
 * select, deselect, move and animate it. The remaining map callbacks and onTimerElapsed do
 * nothing.
 */
package com.gartebex.ui.main.testMap

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.map.MapsFragment
import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.tiles.MapType
import com.gartebex.map.tiles.config.MapCallback
import com.gartebex.map.tiles.config.MapCallbacks
import com.gartebex.map.tiles.config.TileSourceKind
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hideView
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class TestMapFragment : BaseFragment(), TestMapView, MapCallback {

    @InjectPresenter
    lateinit var presenter: TestMapPresenter

    override val layoutResId: Int get() = R.layout.fragment_test_map

    private val mapFragment = MapsFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container must already be in the inflated layout, which is why this runs in
        // onViewCreated.
        childFragmentManager.beginTransaction().replace(R.id.testMapFragmentContainer,mapFragment).commit()
        mapFragment.setMapType(TileSourceKind.GOOGLE)

        // Passing the container with attachToRoot false gives the pin FrameLayout params without
        // attaching it yet, and the local name hides the view parameter.
        val view = LayoutInflater.from(context).inflate(R.layout.view_simple_pin, requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer), false)

        markerView = view
    }

    override fun onTimerElapsed() {
    }

    override fun onTileSourceChanged(newMapType: TileSourceKind) {
    }

    private lateinit var markerView: View


    /**
     * markerView is lateinit, so this must not run before onViewCreated has inflated the pin.
     */
    override fun onZoomChanged(x: Int, y: Int) {

        if (context != null) {
            markerView.hideView(false)


            // These first margins place the pin's top-left corner at the point until its size is
            // known after layout.
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

            layoutParams.leftMargin = x
            layoutParams.topMargin = y

            // addView throws if the child already has a parent, so the pin is removed first;
            // removeView does nothing if the pin is not attached yet.
            requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)!!.removeView(markerView)
            requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)!!.addView(markerView, layoutParams)

            // Once the pin is measured, anchor its bottom center at the given point and show it
            requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)!!.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on the first pass, so each zoom call adjusts
                        // the pin only once.
                        requireView().findViewById<FrameLayout>(R.id.testMapFragmentContainer)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        layoutParams.also {
                            // For example, a 40x60 pin at x=200, y=300 gets leftMargin 180 and
                            // topMargin 240, putting its bottom centre on the point.
                            it.leftMargin = x - markerView.width / 2
                            it.topMargin = y - markerView.height
                        }

                        markerView.layoutParams = layoutParams

                        markerView.show()
                    }
                })
        }


    }

    override fun onPositionChanged(
        center: GpsPosition,
        centerWithCopyrightPadding: GpsPosition
    ) {
    }

    override fun onMapReady() {
    }

    override fun onRestServerChanged(markerId: String) {

    }

    override fun onAzimuthChanged(azimuth: Double) {
    }

    /**
     * Runs when the fragment object is built, before any view exists, so MapCallbacks targets this
     * instance from the start.
     */
    init {
        MapCallbacks.listener = this
        lifecycle.addObserver(mapFragment)
    }

    override fun onCleared() {
        // requireView throws if no view exists, so this method needs a created view.
        val markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)
        // All six button actions share this marker, and remove, select and deselect find it by its
        // id.
        val marker = Marker("23", markerBitmap,0.5f,0.5f, GpsPosition(54.967779,73.371165), 0.0)

        mapFragment.setTileSource(MapType.DEFAULT)
        mapFragment.centerOnPosition(GpsPosition(54.972315, 73.382330))
        requireView().findViewById<Button>(R.id.button)!!.setOnClickListener {
            mapFragment.animateToPosition(GpsPosition(54.977779,73.381165))
        }

        requireView().findViewById<Button>(R.id.button2)!!.setOnClickListener {
            mapFragment.addMarker(marker)
        }

        requireView().findViewById<Button>(R.id.button3)!!.setOnClickListener {
            mapFragment.removeMarker(marker.id)
        }

        requireView().findViewById<Button>(R.id.button4)!!.setOnClickListener {
            mapFragment.selectMarker(marker.id)
        }

        requireView().findViewById<Button>(R.id.button5)!!.setOnClickListener {
            mapFragment.deselectMarker(marker.id)
        }

        requireView().findViewById<Button>(R.id.button6)!!.setOnClickListener {
            // copy keeps the id and changes only the position, so the update applies to the marker
            // already added.
            mapFragment.updateMarker(marker.copy(position = GpsPosition(54.957779,73.361165)))
        }

        mapFragment.setVerticalOffset(254.0f)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        with(mapFragment) {
            // Sets the listener back to this fragment on every resume, in case another listener
            // replaced it in the meantime.
            MapCallbacks.listener = this@TestMapFragment
            this@TestMapFragment.lifecycle.addObserver(this)
        }
    }

}
