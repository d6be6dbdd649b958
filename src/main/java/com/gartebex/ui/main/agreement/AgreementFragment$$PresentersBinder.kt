/*
 * Lets Moxy wire AgreementFragment's presenter through one PresenterField named "presenter", with
 * a null tag and class AgreementPresenter.
 */
package com.gartebex.ui.main.agreement

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Generated code. Do not modify!
public class `AgreementFragment$$PresentersBinder` : PresenterBinder<AgreementFragment>() {
  override fun getPresenterFields(): MutableList<PresenterField<in AgreementFragment>> {
    val presenters = ArrayList<PresenterField<in AgreementFragment>>(1)

    presenters.add(object : PresenterField<AgreementFragment>("presenter", null, AgreementPresenter::class.java) {
      override fun bind(delegated: AgreementFragment, presenter: MvpPresenter<*>) {
        // The cast holds because the field is declared with AgreementPresenter::class.java.
        delegated.presenter = presenter as AgreementPresenter
      }

      override fun providePresenter(delegated: AgreementFragment): MvpPresenter<*> {
        // Hands back whatever the field currently holds.
        return delegated.presenter
      }
    })

    return presenters
  }
}
