/*
 * Base activity that gives screens a shared implementation of BaseView and of the dialog click
 * callbacks. Bottom messages are shown as a Snackbar coloured by error or success. Both public
 * dialog overloads pass into one private builder, which shows a FenreroDialog under a tag on the
 * support fragment manager. A lazily created CompositeDisposable holds subclasses' Rx
 * subscriptions, and all of them are disposed in onDestroy before the superclass teardown.
 */
package com.fenrero.fenrero.features.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.presentation.view.BaseView
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.FenreroDialog
import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.CompositeDisposable

import java.util.HashMap

import moxy.MvpAppCompatActivity

@SuppressLint("Registered")
abstract class BaseSingleActivity : MvpAppCompatActivity(), BaseView, DialogOnClickListener {

    /**
     * Built on first access; every subscription added here is disposed together in onDestroy.
     */
    protected val mRxCompositeDisposable by lazy { CompositeDisposable() }

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        // A null length falls back to LENGTH_SHORT; the Snackbar is attached to the window's root
        // view rather than to a specific layout.
        val snackBar = Snackbar.make(window.decorView.rootView, message, length ?: Snackbar.LENGTH_SHORT)
        // The error flag alone picks the background colour, red-or-green style, so callers cannot
        // pass a custom colour.
        val colorId = if (isError) R.color.colorBottomMessageError
                       else R.color.colorBottomMessageSuccess
        snackBar.view.setBackgroundColor(ContextCompat.getColor(this, colorId))
        // The action button appears only when a label is given; without a label the action lambda
        // is never wired.
        if (actionMessage != null) {
            snackBar.setAction(actionMessage) { action() }
            snackBar.setActionTextColor(Color.WHITE)
        }
        snackBar.show()
    }

    /**
     * A null title leaves the current action bar title unchanged, and with no action bar the call
     * does nothing.
     */
    override fun setTitle(title: String?) {
        if (title != null)
            supportActionBar?.title = title
    }

    /**
     * Logo requests are ignored at this level; subclasses override this to show one.
     */
    override fun setTitleLogo(logo: Int) {}

    override fun onDestroy() {
        // Disposing before super.onDestroy stops Rx callbacks from reaching the activity while it
        // is being torn down.
        mRxCompositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * The simple form has no icon and no labelled buttons, only the close button, and it is not
     * cancelable, so the user has to close it explicitly.
     */
    override fun showDialogMessage(title: String?, description: String, tag: String) =
        showDialogMessage(
            resId = 0,
            title = title,
            description = description,
            showCloseButton = true,
            cancelable = false,
            firstButtonText = null,
            secondButtonText = null,
            args = hashMapOf(),
            dialogTag = tag
        )


    /**
     * Like the simple form, but the caller chooses whether it is cancelable and may give a label
     * for the first button; the second button is always left without text.
     */
    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) =
        showDialogMessage(
            resId = 0,
            title = title,
            description = description,
            showCloseButton = true,
            cancelable = cancelable,
            firstButtonText = buttonTitle,
            secondButtonText = null,
            args = hashMapOf(),
            dialogTag = tag
        )

    /**
     * The default handling only dismisses the dialog and ignores args; subclasses that need args
     * must override this.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        dialog?.dismiss()
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        dialog?.dismiss()
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        super.onCloseButtonClicked(dialog, args)
    }

    /**
     * Asks the input method manager to hide the soft keyboard for the window that holds the
     * focused view.
     */
    fun hideKeyboard() {
        val inputManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // check if no view has focus:
        val v = this.currentFocus ?: View(this)
        // Flag 0 asks for the keyboard to be hidden whether it was opened explicitly or
        // implicitly.
        inputManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    private fun showDialogMessage(
        @DrawableRes resId: Int,
        title: String?,
        description: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        firstButtonText: String?,
        secondButtonText: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        // resId 0 is passed through unchanged from both public overloads; the tag lets the
        // fragment manager tell this dialog instance apart.
        FenreroDialog
            .newInstance(resId, title, description, firstButtonText, secondButtonText, showCloseButton, cancelable, args)
            .show(supportFragmentManager, dialogTag)
    }

}
