/*
 * Shows the assigned car's color, brand and registration number, and lets the rider leave the
 * waiting screen. The CarInfo comes from the "carInfo" argument and goes to the presenter in
 * onCreate, before any view is attached. The presenter later calls showCarInfo, and the exit
 * button asks the presenter to cancel.
 */
package com.gartebex.ui.main.orderWaitingScreen

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.CarInfo
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_taxi_waiting.*
import moxy.presenter.InjectPresenter

class OrderWaitingFragment : BaseFragment(), OrderWaitingView {

    @InjectPresenter
    lateinit var presenter: OrderWaitingPresenter
    override val layoutResId: Int = R.layout.fragment_taxi_waiting

    override fun showCarInfo(carInfoWithOrderId: CarInfo) {
        taxiWaitingCarColorTextView.text = carInfoWithOrderId.color
        taxiWaitingCarBrandTextView.text = carInfoWithOrderId.brand
        taxiWaitingCarRegNumTextView.text = carInfoWithOrderId.regNum
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the "carInfo" entry are missing, the presenter never gets car info.
        // Then nothing is shown, no polling starts and the exit button does nothing.
        arguments?.let { bundle ->
            val carInfoWithOrderId = bundle.getParcelable<CarInfo>("carInfo")
            carInfoWithOrderId?.let { info ->
                presenter.setCarInfo(info)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        taxiWaitingReportExitButton.setOnClickAction {
            presenter.cancelOrder()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
