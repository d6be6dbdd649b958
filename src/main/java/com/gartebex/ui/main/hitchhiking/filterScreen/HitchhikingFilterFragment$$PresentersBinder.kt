/*
 * Gives PresenterFieldBinder the presenter class and how to read and set the fragment's presenter
 * field; setting it casts to HitchhikingFilterPresenter.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.ui.common.base.PresenterFieldBinder

class `HitchhikingFilterFragment$$PresentersBinder` : PresenterFieldBinder<HitchhikingFilterFragment>(HitchhikingFilterPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as HitchhikingFilterPresenter })
