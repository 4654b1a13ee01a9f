/*
 * Runs the profile settings screen: it shows the user's name, email, push switch and avatar, and
 * passes edits, saves, logout and navigation to SettingsPresenter, which calls back through the
 * SettingsView methods to fill fields, switch visibility and show progress. Injection runs in
 * onCreate, and onViewCreated then wires the click listeners and two Rx streams held in
 * mRxCompositeDisposable. The name stream decides whether the options-menu save item is shown.
 * Picked avatars come back through onActivityResult for upload, and on leaving, onFragmentClose
 * hands the current field values to the presenter and returns its answer.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.presenter.SettingsPresenter
import com.fenrero.fenrero.features.profile.presentation.view.SettingsView
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.widgets.FixedTextInputEditText
import com.fenrero.fenrero.utils.getCurrentUserAvatar
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * One onClick handles every plain click on the screen, and the DialogOnClickListener callbacks
 * react only to the dialog tagged with Const.SAVING_SETTINGS_DIALOG_TAG.
 */
class SettingsFragment : AbstractFragment(R.layout.settings_fragment), View.OnClickListener, SettingsView,
    DialogOnClickListener {
    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    /**
     * The field is both injected and marked for Moxy; provideSettingsPresenter returns this
     * injected instance, so Moxy does not build a presenter of its own.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: SettingsPresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    /**
     * Stays null until onCreateOptionsMenu runs, so showSaveButton has no effect before the menu
     * exists.
     */
    private var mSaveButton: MenuItem? = null

    private object Const {
        const val AVATAR_SELECT_GALLERY_REQUEST_CODE = 101
        /**
         * Given to the unsaved-changes dialog in showUnsavedChangesDialog; the dialog callbacks
         * compare tags against it to recognise that dialog.
         */
        const val SAVING_SETTINGS_DIALOG_TAG = "successSavingSettingsDialog"
    }

    @ProvidePresenter
    fun provideSettingsPresenter(): SettingsPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the injected fields, mPresenter included, are already set
        // when the base class starts and the presenter may be requested through
        // provideSettingsPresenter.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is not called and mSaveButton is never
        // set.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.settings_menu, menu)
        mSaveButton = menu.findItem(R.id.action_save)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                // The name is sent as typed, without the trim the validation stream applies.
                val name = requireView().findViewById<FixedTextInputEditText>(R.id.etYourName).text.toString()
                val push = requireView().findViewById<SwitchCompat>(R.id.switchPush).isChecked
                mPresenter.saveSettings(name, push)
            }
        }

        // The base result is returned for every item, action_save included.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        // Each branch looks its widget up again and compares ids; branches are tried in order and
        // only the first match runs.
        when (view?.id) {
            mReloadScreenButton?.id -> mPresenter.reloadScreen()
            requireView().findViewById<TextView>(R.id.tvChangePassword).id -> mFragmentNavigation.pushFragment(
                ChangingPasswordFragment.newInstance()
            )
            requireView().findViewById<TextView>(R.id.tvContactUs).id -> mFragmentNavigation.pushFragment(
                FeedbackFragment.newInstance()
            )
            requireView().findViewById<TextView>(R.id.tvLogOut).id -> mPresenter.logOut()
            requireView().findViewById<ImageView>(R.id.ivChangeEmail).id -> mFragmentNavigation.pushFragment(
                ChangingEmailFragment.newInstance()
            )
            requireView().findViewById<TextView>(R.id.otherInformationTextView).id -> mFragmentNavigation.pushFragment(
                OtherInformationFragment.newInstance()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.settings_screen_title))

        initViews()
    }

    override fun initViews() {
        // Requires getCurrentUserAvatar to return a value; the !! throws when it returns null.
        setAvatar(getCurrentUserAvatar()!!)

        mReloadScreenButton?.setOnClickListener(this@SettingsFragment)
        requireView().findViewById<TextView>(R.id.tvChangePassword).setOnClickListener(this@SettingsFragment)
        requireView().findViewById<TextView>(R.id.tvContactUs).setOnClickListener(this@SettingsFragment)
        requireView().findViewById<TextView>(R.id.tvLogOut).setOnClickListener(this@SettingsFragment)
        requireView().findViewById<ImageView>(R.id.ivChangeEmail).setOnClickListener(this@SettingsFragment)
        requireView().findViewById<TextView>(R.id.otherInformationTextView).setOnClickListener(this@SettingsFragment)

        // Debounced on the main thread: taps at 0 ms and 300 ms open the gallery once, 500 ms
        // after the last tap, at 800 ms.
        mRxCompositeDisposable.add(
            RxView.clicks(requireView().findViewById<ImageView>(R.id.ivChangeAvatar))
                .debounce(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { openGallery() }
        )

        // Each change of the name is trimmed and checked by the presenter; distinctUntilChanged
        // passes only flips in validity, so typing "A" then "An", both valid, updates the UI once.
        // RxBinding's textChanges also emits the current text on subscribe, so the first state is
        // set at once.
        mRxCompositeDisposable.add(
            RxTextView.textChanges(requireView().findViewById(R.id.etYourName))
                .map { it.toString().trim() }
                .map { mPresenter.isNameCorrect(it) }
                .distinctUntilChanged()
                .subscribe {
                    // The save item and the error label always take opposite states from the same
                    // validity value.
                    showSaveButton(it)
                    showUserNameError(!it)
                }
        )

        // The "other information" entry exists only while the dollar-balance feature toggle is on.
        requireView().findViewById<TextView>(R.id.otherInformationTextView).setVisibility(
            if (mFeatureToggle.isDollarBalanceEnabled())
                View.VISIBLE
            else
                View.GONE
        )
    }

    override fun showBlockedProgress(show: Boolean) {
        // Shows or hides the full-screen progress overlay.
        requireView().findViewById<FrameLayout>(R.id.progressBar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setName(name: String?) {
        // Setting the text also fires the textChanges stream, so a name supplied by the presenter
        // is validated like typed input.
        requireView().findViewById<FixedTextInputEditText>(R.id.etYourName).setText(name, TextView.BufferType.EDITABLE)
    }

    override fun setLanguage(language: String) {
        /* no-op */
    }

    override fun setEmail(email: String?) {
        // A null email is shown as an empty field, so onFragmentClose later reads it back as "".
        requireView().findViewById<FixedTextInputEditText>(R.id.etEmail).setText(email ?: "", TextView.BufferType.EDITABLE)
    }

    override fun setPushNotifications(isChecked: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.switchPush).setChecked(isChecked)
    }

    override fun setAvatar(avatar: String) {
        Picasso.get()
            .load(avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }

    override fun showEmailField(show: Boolean) {
        requireView().findViewById<TextInputLayout>(R.id.tiEmail).visibility = if (show) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivChangeEmail).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPasswordChangeMenuField(show: Boolean) {
        requireView().findViewById<TextView>(R.id.tvChangePassword).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showAvatarUploadingProgress(show: Boolean) {
        // The change-avatar button and its spinner swap places, so only one of them shows at a
        // time.
        requireView().findViewById<ImageView>(R.id.ivChangeAvatar).visibility = if (show) View.GONE else View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pbChangeAvatar).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Only the saving-settings dialog is dismissed here; any other tag is ignored.
        when (dialog?.tag) {
            Const.SAVING_SETTINGS_DIALOG_TAG -> dialog?.dismiss()
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // no-op
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            // Closing this dialog runs the base handling and then forces a back press on
            // MainActivity, leaving the screen without saving; with any other host activity only
            // the base handling runs.
            Const.SAVING_SETTINGS_DIALOG_TAG -> {
                super.onCloseButtonClicked(dialog, args)
                (activity as? MainActivity)?.onForceBackPressed()
            }
        }
    }

    override fun showUnsavedChangesDialog() {
        val title = getString(R.string.settings_screen_unsaved_changes_dialog_title)
        val content = getString(R.string.settings_screen_unsaved_changes_dialog_content)
        // The dialog is tagged with the constant so that its button callbacks are routed back to
        // the handlers above.
        showDialogMessage(
            0, title, content, true, false,
            getString(R.string.settings_screen_unsaved_changes_cancel_button), null,
            HashMap(), Const.SAVING_SETTINGS_DIALOG_TAG
        )
    }

    /**
     * Reads the raw field values, the name untrimmed, and returns checkChangesOnExit's result
     * unchanged.
     */
    override fun onFragmentClose(): Boolean {
        val name = requireView().findViewById<FixedTextInputEditText>(R.id.etYourName).text.toString()
        val email = requireView().findViewById<FixedTextInputEditText>(R.id.etEmail).text.toString()
        val push = requireView().findViewById<SwitchCompat>(R.id.switchPush).isChecked
        return mPresenter.checkChangesOnExit(name, email, push)
    }

    override fun returnOnPreviousScreen() {
        // Requires the fragment to be attached; activity!! throws otherwise.
        activity!!.onBackPressed()
    }

    override fun openLoginScreen() {
        // The video screen is checked first, so it wins when both remote flags are on; with
        // neither flag on the plain authorization screen opens.
        if (mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(activity!!))
        } else if (mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoSecondActivity.newIntent(activity!!))
        } else {
            startActivity(AuthorizationActivity.newIntent(activity!!))
        }
        // Finishing the host activity removes this screen from the back stack once the login
        // screen starts.
        activity!!.finish()
    }


    private fun showSaveButton(show: Boolean) {
        mSaveButton?.setVisible(show)
    }

    private fun showUserNameError(show: Boolean) {
        requireView().findViewById<TextView>(R.id.tvError).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun openGallery() {
        // Opens a single-image picker that also allows the camera and hides videos; its result
        // arrives in onActivityResult.
        ImagePicker.create(this)
            .returnMode(ReturnMode.ALL) // set whether pick action or camera action should return immediate result or not.
            .folderMode(true) // folder mode
            .toolbarFolderTitle(getString(R.string.settings_screen_select_avatar)) // folder selection title
            .toolbarImageTitle(getString(R.string.settings_screen_select_avatar)) // image selection title
            .toolbarArrowColor(Color.WHITE) // Toolbar 'up' arrow color
            .includeVideo(false) // hide videos in image picker
            .single() // single mode
            .showCamera(true) // show camera
            .enableLog(false) // disabling log
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results that belong to the picker are handled here; all results, handled or not,
        // still reach super afterwards.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val image = ImagePicker.getFirstImageOrNull(data)
            // A handled result with no image shows an error message; otherwise the image path goes
            // to the presenter for upload, and the spinner is shown through
            // showAvatarUploadingProgress.
            if (image != null) {
                val avatarFilePath = image.path
                mPresenter.uploadAvatar(avatarFilePath)
            } else {
                val error = getString(R.string.error_image_picking_from_gallery_error)
                showBottomMessage(error, true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        fun newInstance(): SettingsFragment {
            // The fragment gets an empty arguments Bundle; no values are passed in.
            val settingsFragment = SettingsFragment()
            val arguments = Bundle()
            settingsFragment.arguments = arguments
            return settingsFragment
        }
    }

}
