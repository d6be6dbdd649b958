package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler

/**
 * Обработчик выбора тарифа: выбирает позицию и обновляет
 * состояние представления и презентера с учетом выбранного тарифа.
 *
 * [fragment] - фрагмент, которому принадлежит `RecyclerView` с тарифами.
 * [id] - идентификатор выбранного тарифа.
 * [position] - новая позиция, которую нужно выбрать.
 */
internal class TariffSelectedAction(
    private val fragment: OneScreenOrderCreationFragment
) : Function2<Long, Int, Unit> {
    override fun invoke(id: Long, position: Int) {
        // Throws NullPointerException if invoked while the fragment has no view.
        val tariffsRecyclerView = fragment.view!!
            .findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)
        tariffsRecyclerView!!.selectPosition(position)

        (fragment.presenter.viewState as OneScreenOrderCreationView)
            .showPrice("")

        // The presenter gets the tariff id last, after the list selection and the price are
        // updated.
        fragment.presenter.setSelectedTariff(id)
    }
}
