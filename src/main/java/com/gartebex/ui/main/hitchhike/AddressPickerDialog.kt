/*
 * Bottom-sheet dialog fragment where the user types an address query and picks from a paging list
 * of results. Each edit of the text field goes through afterTextChanged to the query listener. The
 * caller then pushes result pages back with addAddresses, ends a page load with stopLoading, or
 * empties the list with clearAddresses. The adapter, paging listener and label can be supplied
 * before the view exists. They are kept in fields and applied in onViewCreated. When shown, the
 * sheet is forced fully expanded with no peek height, and cancelling empties the list.
 */
package com.gartebex.ui.main.hitchhike

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.NamedValue
import com.gartebex.ui.customView.PagingRecyclerView
import com.gartebex.util.hideKeyboard
import com.gartebex.util.requestFocusDeferred
import kotlinx.android.synthetic.main.fragment_address_picker.*

class AddressPickerDialog : BottomSheetDialogFragment(), TextWatcher {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var queryListener: ((String) -> Unit)? = null
    private var hitchhikeAddressAdapter: HitchhikeAddressAdapter? = null
    private var pagingListener: PagingRecyclerView.PagingListener? = null
    private val sheetCallback = AddressPickerCallback()
    private var labelResId: Int? = null

    // Empties the adapter's list and resets the paging list before cancelling, because the adapter
    // is kept in a field and would otherwise show old results the next time the view is created.
    override fun onCancel(dialog: DialogInterface) {
        clearAddresses()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Touching outside the sheet does not dismiss the picker, so it can only be closed by
        // cancelling or by the caller.
        dialog.setCanceledOnTouchOutside(false)
        // The bottom-sheet container is looked up only once the dialog is showing, after its
        // content has been attached.
        dialog.setOnShowListener { configureBottomSheet(dialog, it) }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_address_picker, container, false)
    }

    private fun configureBottomSheet(dialog: Dialog, di: DialogInterface) {
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.hideKeyboard()

        // Expanded with skipCollapsed and a zero peek height, dragging down moves the sheet
        // straight toward hidden, with no collapsed stop in between.
        BottomSheetBehavior.from<View>(bottomSheet).run {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            peekHeight = 0
            addBottomSheetCallback(sheetCallback)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // The fragment is its own TextWatcher, so every edit reaches afterTextChanged.
        fragmentAddressPickerEditText?.addTextChangedListener(this)
        // An adapter set before the view existed could not reach the list then, so it is attached
        // here.
        hitchhikeAddressAdapter?.let {
            setAdapter(it, pagingListener)
        }
        fragmentAddressPickerEditText.requestFocusDeferred()
        fragmentAddressPickerRecyclerView.setOnTouchListener(HideKeyboardTouchListener.INSTANCE)
        // A label is only ever applied here, so setLabelResId must be called before the view is
        // created.
        labelResId?.let {
            fragmentAddressPickerLabelTextView.setText(it)
        }
    }

    // Appends a page of results. For example, with 20 items held and 10 arriving, the list grows
    // to 30 and positions 20 to 29 are announced. An empty batch announces nothing and calls pause
    // on the paging list.
    fun addAddresses(addresses: List<NamedValue>) {
        hitchhikeAddressAdapter?.addresses?.addAll(addresses)
        // The new items occupy the last addresses.size positions
        hitchhikeAddressAdapter?.notifyItemRangeInserted(
            hitchhikeAddressAdapter!!.addresses.size - addresses.size,
            addresses.size
        )
        if (addresses.isEmpty()) {
            fragmentAddressPickerRecyclerView?.pause()
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        // The full current text is forwarded on every change, including an empty string after the
        // field is cleared.
        if (null == editable) return
        queryListener?.invoke(editable.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun clearAddresses() {
        hitchhikeAddressAdapter?.addresses?.clear()
        hitchhikeAddressAdapter?.notifyDataSetChanged()
        fragmentAddressPickerRecyclerView?.reset()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    // May run before the view exists, in which case the list is null and only the fields are
    // stored. A null listener leaves any listener already on the list in place.
    fun setAdapter(
        hitchhikeAddressAdapter: HitchhikeAddressAdapter,
        listener: PagingRecyclerView.PagingListener?
    ) {
        this.hitchhikeAddressAdapter = hitchhikeAddressAdapter
        pagingListener = listener
        listener?.let {
            fragmentAddressPickerRecyclerView?.setPagingListener(it)
        }
        fragmentAddressPickerRecyclerView?.adapter = this.hitchhikeAddressAdapter
    }

    fun setQueryListener(listener: (query: String) -> Unit) {
        this.queryListener = listener
    }

    fun setLabelResId(resId: Int) {
        this.labelResId = resId
    }

    // Ends the list's current page-loading state, presumably after the caller's query has
    // answered.
    fun stopLoading() {
        fragmentAddressPickerRecyclerView?.finishLoading()
    }
}
