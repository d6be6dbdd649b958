/*
 * Delegates TimePickerView to the proxy made by ProxyViewState.Calls for it. The init block stores
 * this state in calls.state.
 */
package com.gartebex.ui.main.timePicker

import com.gartebex.ui.common.map.ProxyViewState

class TimePickerViewState private constructor(calls: ProxyViewState.Calls<TimePickerView>) :
    ProxyViewState<TimePickerView>(), TimePickerView by calls.view {

    constructor() : this(ProxyViewState.Calls(TimePickerView::class.java))

    init {
        calls.state = this
    }
}
