/*
 * Shows the signed-out home screen: a bottom navigation bar with four icon items and a centre
 * button, plus a sign-up bottom sheet with register and login buttons and an agreement text with
 * tappable links. Tapping any item except the first, or tapping the centre button, expands the
 * sheet. Both sheet buttons open the authorization video screen and close this one. The centre
 * button is read by reflection after a delay, so it stays null until that posted task runs.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.utils.setCurrentUserId
import com.fenrero.fenrero.utils.setTextFromHtml
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.luseen.spacenavigation.CentreButton
import com.luseen.spacenavigation.SpaceItem
import com.luseen.spacenavigation.SpaceNavigationView
import com.luseen.spacenavigation.SpaceOnClickListener

import kotlinx.android.synthetic.main.main_unauthorized_activity.*

import spencerstudios.com.bungeelib.Bungee

class MainUnauthorizedActivity : BaseSingleActivity(), SpaceOnClickListener {

    private var mBottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var mCenterButton: CentreButton? = null

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, MainUnauthorizedActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the existing task, so this screen becomes
            // its root and Back cannot return to earlier screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs ahead of super.onCreate, so members are filled before the base activity's
        // own creation steps.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_unauthorized_activity)
        // Records the literal "n/a" as the user id while this signed-out screen is shown.
        setCurrentUserId("n/a")
        initBottomNavigationBar(savedInstanceState)
        // The behavior is read from the sheet only after setContentView. showSignUpBottomSheet
        // asserts it is non-null, so it must be set before any click can arrive.
        mBottomSheetBehavior = BottomSheetBehavior.from(signUpBottomSheet)
        setSupportActionBar(rootToolbar)

        btnRegister.setOnClickListener {
            openAuthorizationScreen()
        }

        btnLogin.setOnClickListener {
            openAuthorizationScreen()
        }

        btnLogin.setTextFromHtml(getString(R.string.unauthorized_view_login_button))
        tvAgreement.setTextFromHtml(getString(R.string.unauthorized_view_privacy))
        // Without LinkMovementMethod, links in the HTML agreement text would show but not respond
        // to taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance();
    }

    override fun onCentreButtonClick() {

    }

    override fun onItemClick(itemIndex: Int, itemName: String?) {
        // Items were added as feed, challenges, my challenges and profile. Index 0 (feed)
        // therefore does nothing here, while indices 1 to 3 open the sign-up sheet.
        if (itemIndex != 0) {
            showSignUpBottomSheet()
        }
    }

    override fun onItemReselected(itemIndex: Int, itemName: String?) {

    }

    fun showSignUpBottomSheet() {
        mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun openAuthorizationScreen() {
        startActivity(AuthorizationVideoActivity.newIntent(this))
        // The slide-up transition is applied right after startActivity. finish then removes this
        // screen, so Back does not return to it.
        Bungee.slideUp(this)
        finish()
    }

    private fun initBottomNavigationBar(savedInstanceState: Bundle?) {
        // The saved state is passed so the library can restore its own state when the activity is
        // recreated.
        bottomMenuBar.initWithSaveInstanceState(savedInstanceState, false)
        bottomMenuBar.addSpaceItem(SpaceItem(getString(R.string.bottom_menu_feed), R.drawable.ic_menu_feed))
        bottomMenuBar.addSpaceItem(SpaceItem(getString(R.string.bottom_menu_challenges), R.drawable.ic_menu_challenges))
        bottomMenuBar.addSpaceItem(SpaceItem(getString(R.string.bottom_menu_my_challenges), R.drawable.ic_menu_my_challenges))
        bottomMenuBar.addSpaceItem(SpaceItem(getString(R.string.bottom_menu_profile), R.drawable.ic_menu_profile))
        bottomMenuBar.shouldShowFullBadgeText(true)
        bottomMenuBar.setActiveSpaceItemColor(ContextCompat.getColor(bottomMenuBar.context, R.color.colorPrimary))
        bottomMenuBar.setInActiveSpaceItemColor(ContextCompat.getColor(bottomMenuBar.context, R.color.colorGray))
        bottomMenuBar.setCentreButtonSelectable(true)
        bottomMenuBar.setSpaceOnClickListener(this)
        bottomMenuBar.showIconOnly()
        bottomMenuBar.setSpaceBackgroundColor(ContextCompat.getColor(bottomMenuBar.context, R.color.colorBottomNavBar))
        bottomMenuBar.outlineProvider = BottomOutlineProvider()

        // The centre button is read 600 ms later rather than at once. Until then mCenterButton is
        // null and setCenterButtonBackground does nothing.
        bottomMenuBar.postDelayed({
            initCenterButton()
        }, 600)
    }

    private fun initCenterButton() {
        // The centre button is private in the library, so it is reached by reflection
        val field = bottomMenuBar.javaClass.declaredFields.first { it.name == "centreButton" }
        // first throws if no declared field has that name. isAccessible lets the private field be
        // read.
        field.isAccessible = true
        val button = field.get(bottomMenuBar)
        // The safe cast leaves mCenterButton null if the field holds some other type.
        mCenterButton = button as? CentreButton
        setCenterButtonBackground(R.drawable.ic_bottom_menu_dollar)
        // Centre-button clicks open the sign-up sheet directly through this listener.
        mCenterButton!!.setOnClickListener {
            showSignUpBottomSheet()
        }
    }

    private fun setCenterButtonBackground(@DrawableRes icon: Int) {
        mCenterButton?.setImageDrawable(ContextCompat.getDrawable(this, icon))
        // CENTER draws the icon at its own size in the middle of the button, without scaling it.
        mCenterButton?.scaleType = ImageView.ScaleType.CENTER
    }
}
