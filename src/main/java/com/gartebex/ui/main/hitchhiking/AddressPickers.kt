package com.gartebex.ui.main.hitchhiking

import androidx.fragment.app.Fragment
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.ui.main.hitchhike.AddressPickerDialog

/** The address pickers of the filter and the ticket screens: a page request loads the next page of places. */
internal fun pagingListener(load: (Int) -> Unit) = object : PagingRecyclerView.PagingListener {
    override fun onPageRequested(page: Int) = load(page)
    override fun onPageLoaded(page: Int) {}
}

/** Shows [picker] once, emptied, and asks for the places with no text. */
internal fun Fragment.openPicker(picker: AddressPickerDialog, search: (String) -> Unit) {
    if (!picker.isAdded) {
        picker.show(childFragmentManager, null)
        picker.clearAddresses()
        search("")
    }
}
