/*
 * Shows the profile screen's phone, name and avatar, and sends each tap to ProfilePresenter, which
 * calls back through the ProfileView methods to update the screen. The add-photo flow checks the
 * camera permission and then opens an image chooser through the result launcher; a crop result's
 * uri goes to savePhoto. The dialog handles are fields, so each dialog is dismissed before it is
 * rebuilt and again when the view is destroyed.
 */
package com.gartebex.ui.main.profileScreen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.AlertDialogHandle
import com.gartebex.countdown.DialogBuilder
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.hasPermission
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.fragment_profile.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ProfileFragment : BaseFragment(), ProfileView {

    /**
     * Moxy fills this through the presenter binder, which also gets the instance from
     * requirePresenter; every click handler reaches the presenter through that method.
     */
    @InjectPresenter
    lateinit var presenter: ProfilePresenter

    override val layoutResId = R.layout.fragment_profile

    /**
     * Each show method dismisses the earlier handle of its kind before it stores a new one, so at
     * most one dialog of each kind is open.
     */
    private var exitDialog: AlertDialogHandle? = null
    private var haveOrdersDialog: AlertDialogHandle? = null
    private var changePhoneDialog: AlertDialogHandle? = null

    /**
     * This is a field initializer, so it is registered before the fragment is created, as the
     * Activity Result API requires; results go to the callback built with this fragment.
     */
    private val photoPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ProfileCropResultCallback(this)
    )

    companion object {
        const val NONE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar = toolbar,
            iconRes = R.drawable.ic_arrow_back_white_24dp,
            navigationOnClickListener = ProfileClickListener(this)
        )

        // The phone and exit taps do not open dialogs directly; the presenter first checks the
        // active orders and then picks which dialog to show.
        profileNameTextView.setOnClickAction { requirePresenter().editName() }
        profilePhoneTextView.setOnClickAction { requirePresenter().requestPhoneChange() }
        profileExitTextView.setOnClickAction { requirePresenter().requestExit() }
        profileAddPhotoView.setOnClickAction { startPhotoCapture() }
    }

    /**
     * This is the older result path, with the crop data read from the intent extra. On RESULT_OK
     * the extra must be present, or result!! throws. Any other result code, such as a cancel, does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 203: crop activity request code, 204: crop activity error result code
        if (requestCode != 203) return

        val result = data?.getParcelableExtra<CropImage.ActivityResult>("CROP_IMAGE_EXTRA_RESULT")

        when (resultCode) {
            Activity.RESULT_OK -> {
                val uri = result!!.uri
                requirePresenter().savePhoto(uri)
            }

            204 -> {
                Toast.makeText(
                    context,
                    R.string.profile_return_result_uri_error_message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here stops a dialog from outliving the view it was built for; the handles are
        // kept but not reused until they are replaced.
        exitDialog?.dismiss()
        haveOrdersDialog?.dismiss()
        changePhoneDialog?.dismiss()
    }

    override fun showPhone(phoneNumber: String) {
        profilePhoneTextView.text = phoneNumber
    }

    override fun showName(name: String) {
        profileNameTextView.text = name
        // The same TextView shows both the name and its placeholder, so each method sets its own
        // typeface: bold for a real name, normal for the placeholder.
        profileNameTextView.setTypeface(null, Typeface.BOLD)
    }

    override fun showPhoto(uri: Uri) {
        // showPhoto and showAddPhotoPlaceholder switch the same two views in opposite directions,
        // so only the photo or the add-photo layout is visible at a time.
        profilePhotoCircleImageView.setImageURI(uri)
        profilePhotoCircleImageView.show()
        profileAddPhotoLinearLayout.hideView()
    }

    override fun showNamePlaceholder() {
        profileNameTextView.setText(R.string.profile_add_name)
        profileNameTextView.setTypeface(null, Typeface.NORMAL)
    }

    override fun showAddPhotoPlaceholder() {
        profilePhotoCircleImageView.hideView()
        profileAddPhotoLinearLayout.show()
    }

    override fun showExitDialog() {
        // When the fragment has no context, no dialog is built. Only the positive button has an
        // action (confirmExit); the negative button has none set.
        val ctx = context ?: return
        exitDialog?.dismiss()
        val builder = DialogBuilder(ctx).apply {
            setTitle(getString(R.string.dialog_exit_profile_title))
            setMessage(getString(R.string.dialog_exit_profile_info))
            setNegativeText(getString(R.string.dialog_cancel))
            setPositiveText(getString(R.string.dialog_exit_profile_exit))
            setPositiveAction { requirePresenter().confirmExit() }
        }
        exitDialog = builder.build()
        exitDialog?.show()
    }

    override fun showChangePhoneDialog() {
        val ctx = context ?: return
        changePhoneDialog?.dismiss()
        val builder = DialogBuilder(ctx).apply {
            setTitle(getString(R.string.dialog_change_binded_phone_title))
            setMessage(getString(R.string.dialog_change_binded_phone_info))
            setNegativeText(getString(R.string.dialog_cancel))
            setPositiveText(getString(R.string.dialog_next))
            setPositiveAction { requirePresenter().goToLogin() }
        }
        changePhoneDialog = builder.build()
        changePhoneDialog?.show()
    }

    /**
     * This dialog has only a positive button and no action attached, so it just informs the user
     * and blocks neither exit nor phone change itself.
     */
    override fun showHaveOrdersDialog() {
        val ctx = context ?: return
        haveOrdersDialog?.dismiss()
        val builder = DialogBuilder(ctx).apply {
            setTitle(getString(R.string.dialog_have_orders_title))
            setMessage(getString(R.string.dialog_have_orders_info))
            setPositiveText(getString(R.string.ok))
        }
        haveOrdersDialog = builder.build()
        haveOrdersDialog?.show()
    }

    private class ProfileClickListener(
        private val fragment: ProfileFragment
    ) : View.OnClickListener {
        /**
         * Handles toolbar navigation clicks; goBack makes the presenter exit through the router.
         */
        override fun onClick(view: View) {
            fragment.requirePresenter().goBack()
        }
    }

    @ProvidePresenter
    fun requirePresenter(): ProfilePresenter {
        return presenter
    }

    private class CropResultCallback(
        private val fragment: ProfileFragment
    ) : ActivityResultCallback<ActivityResult> {
        /**
         * On RESULT_OK the crop result is parsed from the returned intent; requireNotNull throws
         * if it is missing. Result code 204 shows an error toast, which needs an attached context
         * because of requireContext. Any other code is ignored.
         */
        override fun onActivityResult(result: ActivityResult) {
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val croppedResult = CropImage.getActivityResult(result.data)
                    val uri = requireNotNull(croppedResult).uri
                    fragment.requirePresenter().savePhoto(uri)
                }

                204 -> {
                    Toast.makeText(
                        fragment.requireContext(),
                        R.string.profile_return_result_uri_error_message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun startPhotoCapture() {
        // Only CAMERA is checked. If it is granted, the chooser opens at once. If not, the request
        // goes through the activity with request code 5, so the permission result reaches the
        // activity rather than this fragment, and the picker is not opened in this call.
        val ctx = context ?: return
        val permissions = listOf(
            Manifest.permission.CAMERA
        )

        val allGranted = ctx.hasPermission(Manifest.permission.CAMERA)

        if (allGranted) {
            context?.let {
                val intent = CropImage.getPickImageChooserIntent(it)
                photoPickerLauncher.launch(intent)
            }
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(),
                permissions.toTypedArray(),
                5
            )
        }
    }

    /**
     * This does the same launch as the granted branch of startPhotoCapture but skips the
     * permission check; it does nothing when the fragment has no context.
     */
    fun launchPhotoPicker() {
        context?.let {
            val intent = CropImage.getPickImageChooserIntent(it)
            photoPickerLauncher.launch(intent)
        }
    }
}
