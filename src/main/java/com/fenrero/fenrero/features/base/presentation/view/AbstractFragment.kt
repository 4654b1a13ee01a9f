/*
 * A base fragment for screens: it inflates a shared shell layout, places a subclass's child layout
 * and an optional error layout inside it, and sends messages, dialogs, title and keyboard calls to
 * the host activity. onCreateView returns the shell; onViewCreated then inflates the child layout,
 * passes it to childViewsInit, adds it to rootContent, adds the error layout to rootError, looks
 * up the reload button and sets the bottom bar's visibility. Delayed Rx work goes into one
 * CompositeDisposable that onDestroy disposes. Most dialogs are shown on childFragmentManager
 * under a caller-given tag; a DialogModel dialog is instead added after a delay through
 * fragmentManager.
 */
package com.fenrero.fenrero.features.base.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.model.DialogModel
import com.fenrero.fenrero.data.model.Type
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.FenreroDialog
import com.fenrero.fenrero.ui.OneButtonDialog
import com.fenrero.fenrero.ui.OneButtonRedDialog
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import moxy.MvpAppCompatFragment

/**
 * mChildLayoutId is the screen's own layout; an mErrorLayoutId of 0 means no error layout is
 * added; mBottomNavBarEnabled decides whether onViewCreated shows or hides the activity's bottom
 * bar.
 */
abstract class AbstractFragment(
    private val mChildLayoutId: Int,
    private val mErrorLayoutId: Int = R.layout.connection_error_default_layout,
    val mBottomNavBarEnabled: Boolean = true
) : MvpAppCompatFragment(), BaseFragmentView {

    /**
     * Assigned only in onAttach when the context implements FragmentNavigation; otherwise reading
     * it throws UninitializedPropertyAccessException.
     */
    protected lateinit var mFragmentNavigation: FragmentNavigation

    /**
     * Null until onViewCreated, and still null if no view in the tree has the btnReloadScreen id.
     */
    protected var mReloadScreenButton: Button? = null
    /**
     * Created on first use; once onDestroy disposes it, any disposable added later is disposed at
     * once by RxJava.
     */
    protected val mRxCompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Draws the view at its current size into a new bitmap at 4 bytes per pixel, so a 100x50 view
     * takes 20,000 bytes; a view not yet laid out has zero size, and createBitmap then throws
     * IllegalArgumentException.
     */
    protected fun getBitmapForView(view: View): Bitmap {
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        view.draw(canvas)
        return image
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentNavigation) {
            mFragmentNavigation = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity as? MainActivity)?.hideCentreButtonMenu()

        // Only the shell is returned here; the screen content is attached later in onViewCreated.
        return inflater.inflate(R.layout.base_fragment, container, false)
    }

    override fun onDestroy() {
        // Disposed before super, so pending delayed popups are cancelled and never run on a
        // destroyed fragment.
        mRxCompositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with no parent, so the root element's XML layout parameters are not applied.
        val childLayout = layoutInflater.inflate(mChildLayoutId, null)
        val errorLayout = if (mErrorLayoutId != 0) layoutInflater.inflate(mErrorLayoutId, null) else null
        // childViewsInit sees the child tree before it is attached, so subclasses must search the
        // passed view; requireView() does not contain it yet.
        childViewsInit(childLayout)
        requireView().findViewById<FrameLayout>(R.id.rootContent).addView(childLayout)
        errorLayout?.let { requireView().findViewById<FrameLayout>(R.id.rootError).addView(it) }
        mReloadScreenButton = view.findViewById(R.id.btnReloadScreen)

        // Each fragment sets the bar when its view is created, so the bar follows the screen
        // created last.
        if (mBottomNavBarEnabled) {
            (activity as? MainActivity)?.showBottomNavigationBar()
        } else {
            (activity as? MainActivity)?.hideBottomNavigationBar()
        }
    }

    open fun onBackPressed() {}

    open fun childViewsInit(view: View) {}

    abstract fun initViews()

    override fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String?,
        action: () -> Unit,
        length: Int?
    ) {
        (activity as? MainActivity)?.showBottomMessage(
            message,
            isError,
            actionMessage,
            action,
            length
        )
    }

    override fun setTitle(title: String?) {
        // A null title leaves the current action bar title unchanged.
        if (title != null) activity?.let {
            (it as? AppCompatActivity)?.supportActionBar!!.title = title
        }
    }

    override fun setTitleLogo(@DrawableRes logo: Int) {
        activity?.let {
            (it as? AppCompatActivity)?.supportActionBar?.setLogo(logo)
        }
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        // The safe call skips a missing rootProgress, while showScreenLoadingErrorMessage expects
        // rootError to exist.
        requireView().findViewById<View>(R.id.rootProgress)?.visibility =
            if (show) VISIBLE else GONE
    }

    override fun showScreenLoadingErrorMessage(show: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.rootError).visibility =
            if (show) VISIBLE else GONE
        // The bounce animation plays only when showing; hiding just sets GONE.
        if (show) {
            Sequent.origin(requireView().findViewById<FrameLayout>(R.id.rootError)).duration(600)
                .offset(50).flow(Direction.RANDOM).anim(context, Animation.BOUNCE_IN).start()
        }
    }

    /**
     * Uses a plain cast, so it throws ClassCastException when the host is not MainActivity.
     */
    fun isKeyboardVisible() = (activity as MainActivity).isKeyboardVisible()

    override fun showDialogMessage(title: String?, description: String, tag: String) {
        // Shows no image (0), a close button, a dialog that cannot be cancelled, and no buttons.
        showDialogMessage(
            0,
            title,
            description,
            true,
            false,
            null,
            null,
            args = hashMapOf<String, Any>(),
            dialogTag = tag
        )
    }

    override fun showDialogMessage(
        title: String?,
        description: String,
        cancelable: Boolean,
        buttonTitle: String?,
        tag: String
    ) {
        // Always shows the close button; only cancelability and the first button title come from
        // the caller.
        showDialogMessage(
            0,
            title,
            description,
            true,
            cancelable,
            buttonTitle,
            null,
            args = hashMapOf<String, Any>(),
            dialogTag = tag
        )
    }

    override fun showDialogMessage(
        @DrawableRes image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        firstButtonTitle: String?,
        secondButtonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        // Showing on childFragmentManager ties the dialog's lifecycle to this fragment rather than
        // to the activity.
        FenreroDialog.newInstance(
            image,
            title,
            content,
            firstButtonTitle,
            secondButtonTitle,
            showCloseButton,
            cancelable,
            args
        ).show(childFragmentManager, dialogTag)
    }


    override fun showOneButtonDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        OneButtonDialog.newInstance(
            image,
            title,
            content,
            buttonTitle,
            showCloseButton,
            cancelable,
            args
        ).show(childFragmentManager, dialogTag)
    }

    override fun showOneButtonRedDialogMessage(
        image: Int,
        title: String?,
        content: String,
        showCloseButton: Boolean,
        cancelable: Boolean,
        buttonTitle: String?,
        args: HashMap<String, Any>?,
        dialogTag: String
    ) {
        OneButtonRedDialog.newInstance(
            image,
            title,
            content,
            buttonTitle,
            showCloseButton,
            cancelable,
            args
        ).show(childFragmentManager, dialogTag)
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    open fun onFragmentClose() = true

    override fun hideKeyboard() {
        (activity as? MainActivity)?.hideKeyboard()
    }

    /**
     * Key names for passing arguments to fragments.
     */
    object Args {
        const val USER_ID = "userId"
        const val SCREEN_TITLE = "title"
    }

    /**
     * The delay is in seconds, and map is used to run the action on the main thread; for example,
     * a delay of 3 runs it about 3 s later unless the composite is disposed first.
     */
    protected fun showDelayedPopup(delay: Int, action: () -> Unit) {
        mRxCompositeDisposable.add(
            Observable.just(true)
                .delay(delay.toLong(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { action.invoke() }
                .subscribe()
        )
    }

    override fun showDialogMessage(dialog: DialogModel) {
        // CELEBRITY and LEVEL_INFO dialogs are ignored here.
        if (dialog.type == Type.CELEBRITY || dialog.type == Type.LEVEL_INFO)
            return

        // A null delay becomes 0, yet the action still runs asynchronously through the Rx chain on
        // the main thread.
        showDelayedPopup(dialog.delay ?: 0) {
            // commitAllowingStateLoss lets the add go through even after state is saved; the !! on
            // icon and firstButtonTitle throws inside the Rx chain when either is null.
            fragmentManager?.beginTransaction()?.add(
                FenreroDialog.newInstance(
                    dialog.icon!!,
                    dialog.title,
                    dialog.description,
                    dialog.firstButtonTitle!!,
                    dialog.secondButtonTitle,
                    dialog.firstButtonAction,
                    dialog.secondButtonAction,
                    true,
                    false, hashMapOf<String, Any>()
                ), "defaultDialog"
            )?.commitAllowingStateLoss()
        }
    }

    fun getParentFragmentTwo(): Fragment? {
        // On API 17 and above the framework's parentFragment is used directly.
        if (Build.VERSION.SDK_INT >= 17) {
            return parentFragment
        } else {
            // Walk up the view hierarchy looking for a fragment registered under a view's tag
            var v: View? = view
            // Each ancestor's tag is tried as a fragment tag; the walk returns the first match, or
            // null when it reaches a view without a parent.
            while (v!!.parent != null) {
                val fm = fragmentManager
                val f = fm!!.findFragmentByTag(v.tag as String)
                if (f != null) {
                    return f
                }
                v = v.parent as View
            }
        }
        return null
    }

    /**
     * Implemented by the host context and picked up in onAttach; popCurrentFragments removes the
     * given number of fragments.
     */
    interface FragmentNavigation {
        fun pushFragment(fragment: Fragment)
        fun replaceFragment(fragment: Fragment)
        fun popCurrentFragment()
        fun popCurrentFragments(fragmentCount: Int)
    }
}
