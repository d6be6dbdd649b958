package com.gartebex.model.coordinates

import android.location.Location

/** Events of the device location source. */
sealed class Coordinates {
    /** isLastKnown: the first fix after an empty cache. */
    class LocationChangedEvent(val location: Location, val isLastKnown: Boolean) : Coordinates()
    class ProviderChangedEvent : Coordinates()
}
