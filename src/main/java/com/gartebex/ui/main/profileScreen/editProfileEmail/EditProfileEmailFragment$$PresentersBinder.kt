/*
 * Binds EditProfileEmailFragment's presenter field: one lambda reads the field, the other casts
 * the presenter to EditProfileEmailPresenter and assigns it.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import com.gartebex.ui.common.base.PresenterFieldBinder

class `EditProfileEmailFragment$$PresentersBinder` : PresenterFieldBinder<EditProfileEmailFragment>(EditProfileEmailPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as EditProfileEmailPresenter })
