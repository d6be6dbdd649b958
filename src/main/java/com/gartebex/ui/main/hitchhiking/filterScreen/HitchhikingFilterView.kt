/*
 * Declares parameterless view commands for a filter screen: loading, pickers, keyboard, form
 * reset, errors, success, and origin and destination lists.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

interface HitchhikingFilterView {
    fun showLoading()
    fun hideLoading()
    fun showTimePicker()
    fun showDatePicker()
    fun hideKeyboard()
    fun clearForm()
    fun showSuccess()
    fun showKeyboard()
    fun showDayTextPicker()
    fun clearErrors()
    fun showError()
    fun showDestinations()
    fun showOrigins()
}
