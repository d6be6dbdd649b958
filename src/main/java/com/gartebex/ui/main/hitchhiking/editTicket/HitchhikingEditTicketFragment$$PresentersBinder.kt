/*
 * Lets Moxy read and set HitchhikingEditTicketFragment's presenter field, casting the stored
 * instance to HitchhikingEditTicketPresenter.
 */
package com.gartebex.ui.main.hitchhiking.editTicket

import com.gartebex.ui.common.base.PresenterFieldBinder

class `HitchhikingEditTicketFragment$$PresentersBinder` : PresenterFieldBinder<HitchhikingEditTicketFragment>(HitchhikingEditTicketPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as HitchhikingEditTicketPresenter })
