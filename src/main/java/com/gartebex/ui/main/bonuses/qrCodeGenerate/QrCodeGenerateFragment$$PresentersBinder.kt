/*
 * Lets Moxy wire QrCodeGenerateFragment's presenter through one PresenterField named "presenter",
 * with a null tag and class QrCodeGeneratePresenter.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Generated code. Do not modify!
public class `QrCodeGenerateFragment$$PresentersBinder` :
    PresenterBinder<QrCodeGenerateFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in QrCodeGenerateFragment>> {
    val presenters = ArrayList<PresenterField<in QrCodeGenerateFragment>>(1)

    presenters.add(object :
        PresenterField<QrCodeGenerateFragment>("presenter", null,
        QrCodeGeneratePresenter::class.java) {
      override fun bind(delegated: QrCodeGenerateFragment, presenter: MvpPresenter<*>) {
        // The cast holds because the field is declared with QrCodeGeneratePresenter::class.java.
        delegated.presenter = presenter as QrCodeGeneratePresenter
      }

      override fun providePresenter(delegated: QrCodeGenerateFragment): MvpPresenter<*> {
        // Returns the field's current value to Moxy.
        return delegated.presenter
      }
    })

    return presenters
  }
}
