/*
 * View contract for the map screen, joining the shared map view methods with Moxy's MvpView.
 */
package com.gartebex.ui.common.map.mapImplementation

import com.gartebex.ui.common.map.MapMvpView
import moxy.MvpView

interface MapImplementationView : MapMvpView, MvpView
