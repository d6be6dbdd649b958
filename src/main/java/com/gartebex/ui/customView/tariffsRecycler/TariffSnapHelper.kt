package com.gartebex.ui.customView.tariffsRecycler

import androidx.recyclerview.widget.LinearSnapHelper

/** Settles the tariff strip on the item nearest the centre once a fling ends. */
class TariffSnapHelper : LinearSnapHelper()
