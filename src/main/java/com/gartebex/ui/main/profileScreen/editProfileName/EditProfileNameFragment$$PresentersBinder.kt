/*
 * Binds EditProfileNameFragment's presenter field: one lambda reads the field, the other casts the
 * presenter to EditProfileNamePresenter and assigns it.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import com.gartebex.ui.common.base.PresenterFieldBinder

class `EditProfileNameFragment$$PresentersBinder` : PresenterFieldBinder<EditProfileNameFragment>(EditProfileNamePresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as EditProfileNamePresenter })
