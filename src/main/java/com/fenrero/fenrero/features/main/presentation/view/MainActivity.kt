/*
 * Hosts the signed-in main screen: five fragment stacks in a FragNavController (feed, challenges,
 * my challenges, profile, and a create-challenge stack for the bar's centre button) under a bottom
 * bar of four items. onCreate injects dependencies, then initViews checks the session, builds the
 * controller, sets the layout, creates the MainRouter and subscribes to RxBus events that route to
 * screens. MainPresenter drives the screen through the MainView callbacks (centre-button menu
 * state, badges, update dialogs, purchase results). Dialog button clicks go to
 * BackendActionHandler and to the current fragment. The flags for the centre menu, hidden bar and
 * keyboard are shared by touch dispatch, keyboard events and centre-button clicks.
 */
package com.fenrero.fenrero.features.main.presentation.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.renderscript.RenderScript

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.DollarTopUpOpenEvent
import com.fenrero.fenrero.events.GoldShopOpenEvent
import com.fenrero.fenrero.events.MyProfileOpenScreenEvent
import com.fenrero.fenrero.events.ShopToolbarOpenEvent
import com.fenrero.fenrero.events.UserLogoutEvent
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.domain.RandomChallengeSelectedEvent
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedEvent
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.presentation.view.CreatingChallengeOpponentFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RandomChallengeRedesignedFragment
import com.fenrero.fenrero.features.challenge.presentation.view.RecommendedChallengeToAcceptDialog
import com.fenrero.fenrero.features.feed.presentation.view.FeedFragment
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.AuthorizationVideoSecondActivity
import com.fenrero.fenrero.features.initial.presentation.view.activity.UserBannedActivity
import com.fenrero.fenrero.features.main.BackendActionHandler
import com.fenrero.fenrero.features.main.presentation.presenter.MainPresenter
import com.fenrero.fenrero.features.mychallenges.presentation.view.MyChallengesRedesignedRootFragment
import com.fenrero.fenrero.features.openchallenges.presentation.OpenChallengesRootFragment
import com.fenrero.fenrero.features.profile.domain.model.UserChallengeEvent
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.MyProfileFragment
import com.fenrero.fenrero.features.rateus.presentation.RateUsFirstFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.VideoProofUploadService
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.ui.ChallengeCompletedDollarDialog
import com.fenrero.fenrero.ui.ChallengeCompletedGoldDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.FenreroDialog
import com.fenrero.fenrero.ui.RSBlurProcessor
import com.fenrero.fenrero.ui.UsersLimitReachedDialog
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.utils.currentUserId
import com.fenrero.fenrero.utils.isOpenChallengesMenuBottomHintShown
import com.fenrero.fenrero.utils.isRateUsFeedbackShown
import com.fenrero.fenrero.utils.isUserAuthorized
import com.fenrero.fenrero.utils.setOneTimeVipPopupFirstTimeShown
import com.fenrero.fenrero.utils.setOpenChallengesMenuBottomHintShown
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.view.RxView
import com.luseen.spacenavigation.CentreButton
import com.luseen.spacenavigation.SpaceItem
import com.luseen.spacenavigation.SpaceOnClickListener
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import com.parse.ParseUser

import iknow.android.utils.UnitConverter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.main_activity.*

import moxy.MvpAppCompatActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

import spencerstudios.com.bungeelib.Bungee

/**
 * Acts as the Moxy view for MainPresenter, the navigation host for AbstractFragment screens, the
 * bottom bar's click listener, the FragNav root and transaction listener, the in-app purchase
 * result listener and the receiver of dialog button clicks.
 */
open class MainActivity : MvpAppCompatActivity(),
    InAppPurchaseResultListener,
    AbstractFragment.FragmentNavigation,
    MainView,
    DialogOnClickListener,
    SpaceOnClickListener,
    FragNavController.RootFragmentListener, FragNavController.TransactionListener {

    /**
     * Indices 0–3 match the order in which initBottomNavigationBar adds bar items, so a bar item
     * index is also a stack index. Index 4 has no bar item and belongs to the centre button;
     * numberOfRootFragments and getRootFragment must cover all five.
     */
    object Tab {
        const val INDEX_FEED = 0
        const val INDEX_CHALLENGES = 1
        const val INDEX_MY_CHALLENGES = 2
        const val INDEX_PROFILE = 3
        const val INDEX_CREATE_CHALLENGE = 4
    }

    /**
     * Intent extra keys read in initViews and written by newIntent, plus dialog tags that
     * onFirstButtonClicked and onSecondButtonClicked match to decide what a button does.
     */
    object Const {
        const val CURRENT_USER_IS_NEW = "currentUserIsNew"
        const val OPENED_FROM_QUIZ = "openedFromQuiz"
        const val UPDATE_DIALOG_URL_ARG = "updateUrl"
        const val UPDATE_REQUIRED_DIALOG_TAG = "updateRequiredDialog"
        const val UPDATE_AVAILABLE_DIALOG_TAG = "updateAvailableDialog"
        const val CELEBRITY_ONE_TIME_DIALOG = "celebrityOneTimeDialog"
        const val RECOMMENDED_CHALLENGE_CONFIRM_DIALOG = "recommendedChallengeConfirmDialog"
    }

    /**
     * The same instance is filled by injection and handed to Moxy through provideMainPresenter.
     * onCreate injects before calling super.onCreate, so the field is already set when the base
     * class builds its presenters.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: MainPresenter

    @Inject
    lateinit var mAnalyticsManager: AnalyticsManager

    @Inject
    lateinit var mBackendActionHandler: BackendActionHandler

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    @Inject
    lateinit var mVideoUploadService: VideoProofUploadService

    /**
     * Set to rootToolbar in initViews once the layout exists; setToolbarTextColor throws while it
     * is still null.
     */
    protected var mToolbar: Toolbar? = null
    /**
     * Filled by initCenterButton through reflection; it stays null until the delayed call in
     * initBottomNavigationBar or onResume has run.
     */
    var mCenterButton: CentreButton? = null
    /**
     * Created in initViews only after setContentView, so it is null earlier and the RxBus handlers
     * reach it with safe calls; handleAction and the dialog action handlers use !! and need it
     * set.
     */
    var router: MainRouter? = null
    protected var mFragNavController: FragNavController? = null

    /**
     * Holds the RxBus subscriptions, the centre-button click streams and any pending delayed VIP
     * offer; onDestroy disposes all of them together.
     */
    protected val mCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Last keyboard state reported to showOrHideBottomNavigation, exposed through
     * isKeyboardVisible.
     */
    protected var mKeyboardIsVisible = false
    /**
     * True while the centre-button popup menu is open; the centre-button click handler uses it to
     * toggle, and hideCentreButtonMenu resets it.
     */
    var mCenterButtonMenuIsShown = false
    /**
     * Guards hideBottomNavigationBar and showBottomNavigationBar so repeated calls change the
     * layout only once per state change.
     */
    protected var mBottomNavigationIsHidden = false
    protected var mToolbarIsShown = true

    @ProvidePresenter
    fun provideMainPresenter(): MainPresenter {
        return mPresenter
    }

    /**
     * Bottom bar callback for the centre button, also called from initViews on a fresh start and
     * from openOpenMultiplayerChallengesScreen; the presenter decides what follows.
     */
    override fun onCentreButtonClick() {
        mPresenter.onCenterButtonProofUploadClicked()
    }

    /**
     * clearStack acts on the stack that is current before the switch, so the screen being left is
     * emptied to its root. After switching to stack 4, its top is replaced with
     * OpenChallengesRootFragment unless it already is one, for example after onUserChallengeEvent
     * put an opponent screen there.
     */
    private fun openCreateRandomChallengeScreen() {
        mFragNavController?.clearStack()
        bottomMenuBar.setCentreButtonSelected()
        mPresenter.setCenterButtonBackground()
        mFragNavController?.switchTab(Tab.INDEX_CREATE_CHALLENGE)
        if (mFragNavController?.currentFrag !is OpenChallengesRootFragment) {
            mFragNavController?.replaceFragment(OpenChallengesRootFragment.newInstance())
        }
    }

    /**
     * Tapping the already selected item pops its stack back to the root fragment.
     */
    override fun onItemReselected(itemIndex: Int, itemName: String?) {
        mFragNavController?.clearStack()
    }

    /**
     * The item index is used directly as the stack index, which holds because items are added in
     * Tab order.
     */
    override fun onItemClick(itemIndex: Int, itemName: String?) {
        mFragNavController?.switchTab(itemIndex)
        mPresenter.setCenterButtonBackground()
    }

    /**
     * The saved state restores the bar's selection and badges. The centre button is only read 600
     * ms after setup via postDelayed; onResume also reads it.
     */
    protected open fun initBottomNavigationBar(savedInstanceState: Bundle?) {
        bottomMenuBar.initWithSaveInstanceState(savedInstanceState, false)
        bottomMenuBar.addSpaceItem(SpaceItem(
            getString(R.string.bottom_menu_feed),
            R.drawable.ic_menu_feed
        ))
        bottomMenuBar.addSpaceItem(SpaceItem(
            getString(R.string.bottom_menu_challenges),
            R.drawable.ic_menu_challenges
        ))
        bottomMenuBar.addSpaceItem(SpaceItem(
            getString(R.string.bottom_menu_my_challenges),
            R.drawable.ic_menu_my_challenges
        ))
        bottomMenuBar.addSpaceItem(SpaceItem(
            getString(R.string.bottom_menu_profile),
            R.drawable.ic_menu_profile
        ))
        // Shows badge counts in full, as set by setBadgeCountForTab.
        bottomMenuBar.shouldShowFullBadgeText(true)
        bottomMenuBar.setActiveSpaceItemColor(
            ContextCompat.getColor(bottomMenuBar.context, R.color.colorPrimary)
        )
        bottomMenuBar.setInActiveSpaceItemColor(
            ContextCompat.getColor(bottomMenuBar.context, R.color.colorGray)
        )
        bottomMenuBar.setCentreButtonSelectable(true)
        bottomMenuBar.setSpaceOnClickListener(this)
        bottomMenuBar.showIconOnly()
        bottomMenuBar.setSpaceBackgroundColor(
            ContextCompat.getColor(
                bottomMenuBar.context,
                R.color.colorBottomNavBar
            )
        )
        // BottomOutlineProvider defines the bar's outline, which is used for its elevation shadow.
        bottomMenuBar.outlineProvider = BottomOutlineProvider()

        bottomMenuBar.postDelayed({
            setCenterButton()
        }, 600)
    }

    /**
     * Re-reads the centre button on each resume so the presenter can refresh its icon.
     */
    override fun onResume() {
        super.onResume()
        setCenterButton()
    }

    /**
     * Injection must run before super.onCreate because Moxy asks provideMainPresenter for
     * mPresenter during the base class's onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)

        initViews(savedInstanceState)
    }

    /**
     * Subclasses can return another layout; initViews passes it to setContentView.
     */
    protected open fun getLayotId(): Int {
        return R.layout.main_activity
    }

    /**
     * The order of the steps matters. The session checks come first, then the FragNavController,
     * the layout, the router and bus subscriptions, and last the delayed navigation. finish() only
     * schedules closing, so the rest of the method still runs after it.
     */
    protected open fun initViews(savedInstanceState: Bundle?) {
        if (ParseUser.getCurrentUser() != null
            && !ParseUser.getCurrentUser().isAuthenticated) {
            finish()
        }

        // Purchase outcomes come back to onPurchaseSuccess and
        // onPurchaseCanceled(InAppPurchaseRequest).
        mInAppPurchaseController.setResultListener(this)

        if (!isUserAuthorized()) {
            openLoginScreen()
        }

        // Copies the flag to the app-wide FenreroApp.currentUserIsNew, then writes false back into
        // the intent so later reads of this intent see false.
        if (intent.getBooleanExtra(Const.CURRENT_USER_IS_NEW, false)) {
            FenreroApp.currentUserIsNew = true
            intent.putExtra(Const.CURRENT_USER_IS_NEW, false)
        }

        // Fragments go into R.id.container, which exists only after setContentView; the pending
        // transactions are flushed at executePendingTransactions further down.
        mFragNavController = FragNavController(supportFragmentManager, R.id.container)
        mFragNavController?.apply {
            transactionListener = this@MainActivity
            rootFragmentListener = this@MainActivity
            // The history strategy calls this switch controller when it needs to move to another
            // stack.
            val strategy = UniqueTabHistoryStrategy(object : FragNavSwitchController {
                override fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?) {
                    // The bar holds only four items (0–3), so stack 4, which belongs to the centre
                    // button, selects the centre button and switches the stack directly.
                    if (index == Tab.INDEX_CREATE_CHALLENGE) {
                        bottomMenuBar.setCentreButtonSelected()
                        mPresenter.setCenterButtonBackground()
                        mFragNavController?.switchTab(index, transactionOptions)
                    } else {
                        bottomMenuBar.changeCurrentItem(index)
                    }
                }
            })
            navigationStrategy = strategy
            // Starts on stack 0 (feed) or restores the stacks and current index saved by
            // onSaveInstanceState.
            initialize(0, savedInstanceState)
        }

        // A missing current user id logs out, opens a login screen and finishes; returning here
        // skips the layout, router and subscriptions entirely.
        if (currentUserId == null) {
            closeToLoginScreen()
            return
        }

        // Must come before any access to synthetic views such as rootToolbar, bottomMenuBar or
        // main_content.
        setContentView(getLayotId())

        mToolbar = rootToolbar
        setSupportActionBar(mToolbar)

        // The router shares the same FragNavController, so its navigation lands in these stacks.
        router = MainRouter(this, mFragNavController, mRemoteConfigRepository)

        // Runs the centre-button action only on a fresh start, not when restoring after
        // recreation.
        if (savedInstanceState == null) {
            onCentreButtonClick()
        }

        // Commits the transactions queued by initialize now that the container view exists.
        mFragNavController?.executePendingTransactions()

        // Each subscription filters the shared bus subject by event type and handles it on the
        // main thread. All seven are held in mCompositeDisposable and stop when onDestroy disposes
        // it.
        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is UserChallengeEvent }
                .map { busEvent -> busEvent as UserChallengeEvent }
                .subscribe { event -> onUserChallengeEvent(event) }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is RandomChallengeSelectedEvent }
                .map { busEvent -> busEvent as RandomChallengeSelectedEvent }
                .subscribe { event -> onRandomChallengeSelectedEvent(event.challenge) }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is ChallengeCreatedEvent }
                .map { busEvent -> busEvent as ChallengeCreatedEvent }
                .subscribe {
                    // After a challenge is created, the user is sent to My Challenges.
                    router?.openMyChallenges(0)
                }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is ShopToolbarOpenEvent }
                .map { busEvent -> busEvent as ShopToolbarOpenEvent }
                .subscribe {
                    // The presenter is told about the toolbar shop click before the profile screen
                    // opens.
                    mPresenter.onToolbarShopButtonClicked()
                    router?.openMyProfileScreen()
                }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is MyProfileOpenScreenEvent }
                .map { busEvent -> busEvent as MyProfileOpenScreenEvent }
                .subscribe {
                    router?.openMyProfileScreen()
                }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is GoldShopOpenEvent }
                .map { busEvent -> busEvent as GoldShopOpenEvent }
                .subscribe {
                    router?.openGoldStoreScreen()
                }
        )

        mCompositeDisposable.add(
            RxBus.getInstance()
                .mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { busEvent -> busEvent is DollarTopUpOpenEvent }
                .map { busEvent -> busEvent as DollarTopUpOpenEvent }
                .subscribe {
                    router?.openTopUpScreen()
                }
        )


        // Runs after setContentView because it uses bottomMenuBar, and it needs the saved state to
        // restore the bar.
        initBottomNavigationBar(savedInstanceState)

        // Keyboard changes hide or show the bottom bar; the centre-button click handler registers
        // the same listener again.
        KeyboardVisibilityEvent.setEventListener(this, KeyboardVisibilityEventListener { isOpen -> showOrHideBottomNavigation(isOpen) })

        // The three delayed tasks run in order by delay. A new user's switch to feed runs at 500
        // ms, intent data is handled at 1000 ms, and quiz dare details open at 1500 ms, so the
        // dare detail is pushed onto whichever stack is current by then.
        main_content.postDelayed({
            router?.checkIntentData(mAnalyticsManager, intent)
        }, 1000)

        // This file only sets currentUserIsNew to true, so the feed switch repeats for every
        // MainActivity created in the same process once the flag is set.
        if (FenreroApp.currentUserIsNew) {
            if (mRemoteConfigRepository.isShowFeedToNewUserEnable) {
                main_content.postDelayed({
                    openScreenByTab(Tab.INDEX_FEED)
                }, 500)
            }
        }

        // Both the intent flag and a stored challenge id are required before the dare detail is
        // scheduled.
        if (intent.getBooleanExtra(Const.OPENED_FROM_QUIZ, false)
            && FenreroApp.lastChallengeIdFromQuiz != null) {
            main_content.postDelayed({
                openDareDetails(FenreroApp.lastChallengeIdFromQuiz!!)
            }, 1500)
        }
    }

    /**
     * The safe cast skips the cache clear if the application object is not a FenreroApp; the
     * purchase controller is stopped before the base onStop.
     */
    override fun onStop() {
        (applicationContext as? FenreroApp)?.clearPicassoCache()
        mInAppPurchaseController.onStop()
        super.onStop()
    }

    /**
     * Touches are checked in raw screen coordinates before normal dispatch. When the centre menu
     * is visible, any touch outside it closes the menu, and the touch still reaches its target
     * through super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (rootBottomMenu != null && rootBottomMenu.isShown) {
            val loc = Point(
                Math.round(ev.rawX),
                Math.round(ev.rawY)
            )

            if (!isPointInsideViewBounds(rootBottomMenu, loc)) {
                hideCentreButtonMenu()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Zero or negative counts hide the badge; positive counts show it in the primary colour.
     */
    override fun setBadgeCountForTab(tabIndex: Int, count: Int) {
        if (count > 0) {
            bottomMenuBar.showBadgeAtIndex(
                tabIndex,
                count,
                ContextCompat.getColor(this, R.color.colorPrimary)
            )
        } else {
            bottomMenuBar.hideBadgeAtIndex(tabIndex)
        }
    }

    /**
     * Index 2 is the My Challenges item.
     */
    override fun hideMyChallengesBadge() {
       bottomMenuBar?.hideBadgeAtIndex(Tab.INDEX_MY_CHALLENGES)
    }

    /**
     * getIntent() still returns the original intent because setIntent is not called; the new
     * intent is routed at once, without the 1000 ms delay used at creation.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        router?.checkIntentData(mAnalyticsManager, intent)
    }

    /**
     * Disposing first stops bus events and delayed work from reaching the activity while it tears
     * down. Then toggles are reset, the upload service is stopped and the whole app cache
     * directory is deleted.
     */
    override fun onDestroy() {
        mCompositeDisposable.dispose()
        mFeatureToggle.resetToggles()
        mVideoUploadService.onDestroy()
        FenreroApp.context.cacheDir.deleteRecursively()

        super.onDestroy()
    }

    /**
     * For an AbstractFragment, onFragmentClose() returning true pops the stack (or leaves the
     * activity at a root). The fragment's own onBackPressed then runs either way. Other fragments
     * get the default back behaviour.
     */
    override fun onBackPressed() {
        val currentFragment = mFragNavController?.currentFrag
        if (currentFragment is AbstractFragment) {
            if (currentFragment.onFragmentClose()) {
                onForceBackPressed()
            }
            currentFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Does nothing once the feedback is marked shown; otherwise the first rate-us screen is pushed
     * 30000 ms later onto whichever stack is current then.
     */
    fun showRateUsFeedback() {
        if (!isRateUsFeedbackShown()) {
            try {
                main_content.postDelayed({
                    mFragNavController?.pushFragment(RateUsFirstFragment.newInstance())
                }, 30000)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * popFragment returns false at a stack root, and then the default back runs. A null controller
     * gives null, not false, so nothing happens.
     */
    fun onForceBackPressed() {
        val zoomFragmentOptions: FragNavTransactionOptions = FragNavTransactionOptions.newBuilder()
            .customAnimations(R.anim.zoom_in_animation, R.anim.zoom_out_animation,
                R.anim.zoom_in_animation, R.anim.zoom_out_animation)
            .build()
        if (mFragNavController?.popFragment(zoomFragmentOptions) == false) {
            super.onBackPressed()
        }
    }

    /**
     * Stack state and bar state share the outgoing bundle; initialize and
     * initWithSaveInstanceState read them back in initViews.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mFragNavController?.onSaveInstanceState(outState)

        if (bottomMenuBar != null) {
            bottomMenuBar.onSaveInstanceState(outState)
        }
    }

    /**
     * The same zoom animation is used for enter, exit, pop-enter and pop-exit.
     */
    override fun pushFragment(fragment: Fragment) {
        val zoomFragmentOptions: FragNavTransactionOptions = FragNavTransactionOptions.newBuilder()
            .customAnimations(R.anim.zoom_in_animation, R.anim.zoom_out_animation,
            R.anim.zoom_in_animation, R.anim.zoom_out_animation)
            .build()
        mFragNavController?.pushFragment(fragment, zoomFragmentOptions)
    }

    override fun popCurrentFragments(fragmentCount: Int) {
        mFragNavController?.popFragments(fragmentCount)
    }

    override fun popCurrentFragment() {
        mFragNavController?.popFragment()
    }

    /**
     * Must equal the number of stacks in Tab (0–4) and the cases handled by getRootFragment.
     */
    override val numberOfRootFragments: Int
        get() = 5

    /**
     * The up arrow shows whenever the current fragment is not a stack root; a null controller
     * compares as not false, so the arrow is hidden.
     */
    override fun onTabTransaction(fragment: Fragment?, index: Int) {
        supportActionBar?.setDisplayHomeAsUpEnabled(mFragNavController?.isRootFragment == false)
    }

    override fun onFragmentTransaction(
        fragment: Fragment?,
        transactionType: FragNavController.TransactionType
    ) {
        supportActionBar?.setDisplayHomeAsUpEnabled(mFragNavController?.isRootFragment == false)
    }

    /**
     * Root fragments are built on demand for each stack. Building the challenges root also marks
     * the open-challenges hint as shown, and the feed root carries the currentUserId (null for a
     * signed-out user, whom initViews then sends to login).
     */
    override fun getRootFragment(index: Int): Fragment {
        // Any index outside 0–4 throws, so this only works while numberOfRootFragments stays at 5.
        return when (index) {
            Tab.INDEX_FEED -> FeedFragment.newInstance(
                Screen(
                    getString(R.string.feed_screen_title),
                    Function(
                        "getMainFeed",
                        hashMapOf<String, Any?>(
                            "currentUserId" to currentUserId,
                            "category" to "feed3"
                        )
                    )
                )
            )
            Tab.INDEX_CHALLENGES -> {
                setOpenChallengesMenuBottomHintShown()
                RandomChallengeRedesignedFragment.newInstance()
            }
            Tab.INDEX_MY_CHALLENGES -> MyChallengesRedesignedRootFragment.newInstance()
            Tab.INDEX_PROFILE -> MyProfileFragment.newInstance()
            // openCreateRandomChallengeScreen checks for this root type when deciding whether to
            // replace the stack's top.
            Tab.INDEX_CREATE_CHALLENGE -> OpenChallengesRootFragment.newInstance()
            else -> throw IllegalStateException("Unknown index")
        }
    }

    /**
     * Needs router, which initViews sets after the layout; a call before that throws on !!.
     */
    override fun handleAction(action: String) {
        mBackendActionHandler.handle(action, router!!)
    }

    fun isKeyboardVisible(): Boolean {
        return mKeyboardIsVisible
    }

    /**
     * Logs out and posts UserLogoutEvent before choosing a login screen. Remote config is checked
     * in order: the video screen first, then the video-quotes screen, else the plain one.
     * openLoginScreen picks the same way but without logging out.
     */
    override fun closeToLoginScreen() {
        ParseUser.logOut()
        RxBus.getInstance().post(UserLogoutEvent())
        if (mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else if (mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoSecondActivity.newIntent(this))
        } else {
            startActivity(AuthorizationActivity.newIntent(this))
        }
        finish()
    }

    /**
     * Bungee.zoom runs after startActivity returns and applies the zoom transition before the
     * activity finishes.
     */
    override fun openUserBannedScreen() {
        ParseUser.logOut()
        RxBus.getInstance().post(UserLogoutEvent())
        startActivity(UserBannedActivity.newIntent(this)).also {
            Bungee.zoom(this)
        }
        finish()
    }

    /**
     * Completion dialogs are fragments pushed onto the current stack, not shown through the
     * fragment manager.
     */
    override fun showCompletedGoldChallengeDialog(challengeId: String, challengeReward: String) {
        mFragNavController?.pushFragment(ChallengeCompletedGoldDialog.newInstance(challengeId, challengeReward))
    }

    override fun showCompletedDollarChallengeDialog(challengeId: String, challengeReward: String) {
        mFragNavController?.pushFragment(ChallengeCompletedDollarDialog.newInstance(challengeId, challengeReward))
    }

    /**
     * This callback and the next two are the presenter's answers for the centre button: one proof
     * not uploaded opens that dare, several open My Challenges, and none opens the create stack.
     */
    override fun onUserHasOneProofNotUploaded(dareId: String) {
        openDareDetails(dareId)
    }

    override fun onUserHasMoreThanOneProofNotUploaded() {
        router?.openMyChallenges(0)
    }

    override fun onUserHasNoChallengesToProof() {
        openCreateRandomChallengeScreen()
    }

    /**
     * Sets the upload-proof part of the centre menu to one of three states. With nothing to
     * accept, the disabled overlay and background show and a click goes to open challenges
     * instead. Each state replaces the previous click listener and closes the menu after
     * navigating.
     */
    override fun onUserHasNoChallengesToAccept() {
        disabledMenuUploadProof.visibility = View.VISIBLE
        rootLeftPartProof.background = ContextCompat.getDrawable(
            this,
            R.drawable.bottom_menu_upload_proof_left_part_disabled
        )
        rootMenuUploadProof.setOnClickListener {
            openOpenChallengesScreen()
            hideCentreButtonMenu()
        }
    }

    /**
     * With one challenge to accept, the part is enabled and a click opens that dare's details.
     */
    override fun onUserHasOneChallengeToAccept(dareId: String) {
        disabledMenuUploadProof.visibility = View.GONE
        rootLeftPartProof.background = ContextCompat.getDrawable(
            this,
            R.drawable.bottom_menu_upload_proof_left_part
        )
        rootMenuUploadProof.setOnClickListener {
            openDareDetails(dareId)
            hideCentreButtonMenu()
        }
    }

    /**
     * With several challenges to accept, a click opens My Challenges instead of a single dare.
     */
    override fun onUserHasMoreThanOneChallengeToAccept() {
        disabledMenuUploadProof.visibility = View.GONE
        rootLeftPartProof.background = ContextCompat.getDrawable(
            this,
            R.drawable.bottom_menu_upload_proof_left_part
        )
        rootMenuUploadProof.setOnClickListener {
            router?.openMyChallenges(0)
            hideCentreButtonMenu()
        }
    }

    /**
     * Skipped while a video upload is in progress; the one-time popup is marked shown only when it
     * is actually pushed.
     */
    override fun showVipBuyOffer() {
        if (!FenreroApp.videoUploadingInProccess) {
            mFragNavController?.pushFragment(VipDialogFragment.newInstance())
            setOneTimeVipPopupFirstTimeShown()
        }
    }

    /**
     * Opens the create-challenge stack 1500 ms later; no dialog is shown here.
     */
    fun showTimeToTakeChallengeDialog() {
        main_content?.postDelayed({
            openCreateRandomChallengeScreen()
        }, 1500)
    }

    /**
     * Emits once after 30 seconds and moves to the main thread, where map calls showVipBuyOffer.
     * Being in the composite, a pending offer is cancelled by onDestroy.
     */
    fun showDelayedVipBuyOffer() {
        mCompositeDisposable.add(
            Observable.just(true)
                .delay(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    showVipBuyOffer()
                }
                .subscribe()
        )
    }

    /**
     * Handles the toolbar up arrow. The fragment's onBackPressed runs before onFragmentClose is
     * checked, the reverse of onBackPressed. A pop that fails at a root does not fall back to the
     * activity, and the event is always consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            android.R.id.home -> {
                val currentFragment = mFragNavController?.currentFrag as? AbstractFragment
                currentFragment?.onBackPressed()
                if (currentFragment != null && currentFragment.onFragmentClose()) {
                    val zoomFragmentOptions: FragNavTransactionOptions =
                        FragNavTransactionOptions.newBuilder()
                            .customAnimations(
                                R.anim.zoom_in_animation, R.anim.zoom_out_animation,
                                R.anim.zoom_in_animation, R.anim.zoom_out_animation
                            )
                            .build()
                    mFragNavController?.popFragment(zoomFragmentOptions)
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces the top fragment of the current stack rather than adding to it.
     */
    override fun replaceFragment(fragment: Fragment) {
        val zoomFragmentOptions: FragNavTransactionOptions = FragNavTransactionOptions.newBuilder()
            .customAnimations(R.anim.zoom_in_animation, R.anim.zoom_out_animation,
            R.anim.zoom_in_animation, R.anim.zoom_out_animation)
            .build()
        mFragNavController?.replaceFragment(fragment, zoomFragmentOptions)
    }

    /**
     * Pops the current stack to its root fragment.
     */
    fun closeToFirstScreen() {
        mFragNavController?.clearStack()
    }

    /**
     * Pops two fragments from the current stack.
     */
    fun closeLastTwoScreens() {
        mFragNavController?.popFragments(2)
    }

    /**
     * From API 23 the colour comes from Context.getColor; older devices use the deprecated
     * Resources.getColor.
     */
    fun setStatusBarColor(@ColorRes color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.statusBarColor = getColor(color)
        } else {
            @Suppress("DEPRECATION")
            window?.statusBarColor = resources.getColor(color)
        }
    }

    /**
     * Lets content draw under the status bar. API 19–20 get the translucent flag. From API 21 that
     * flag is removed again and a semi-transparent colour is drawn instead, with the layout flags
     * from the second block still set.
     */
    fun setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { // >=4.4 <5.0 API 19, 20
            setWindowFlag(0x04000000 /*WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS*/, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // >=4.4 API 19
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // >=5.0 API 21
            setWindowFlag(0x04000000 /*WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS*/, false)
            window.statusBarColor = ContextCompat.getColor(this, R.color.black_overlay_20)
        }
    }

    /**
     * OR sets the bits and AND with the inverse clears them. For example, flags 0x04000100 with
     * bits 0x04000000 cleared leave 0x00000100. The attributes are written back so the window
     * applies them.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    /**
     * From API 16 this writes system UI visibility. Writing 0 clears every UI flag, including the
     * layout flags set by setTransparentStatusBar.
     */
    fun showStatusBar(show: Boolean) {
        if (show) {
            if (Build.VERSION.SDK_INT < 16) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0)
            }
        } else // hide status bar
        {
            if (Build.VERSION.SDK_INT < 16) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Requires mToolbar, set in initViews; the colour is applied to the toolbar before it is set
     * again as the action bar.
     */
    fun setToolbarTextColor(@ColorRes color: Int) {
        if (mToolbar == null) {
            throw NullPointerException()
        }

        mToolbar!!.setTitleTextColor(ContextCompat.getColor(this, color))
        setSupportActionBar(mToolbar)
    }

    /**
     * The colour goes on the action bar as a ColorDrawable; API selection is the same as in
     * setStatusBarColor.
     */
    fun setToolbarColor(@ColorRes color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            supportActionBar?.setBackgroundDrawable(ColorDrawable(getColor(color)))
        } else {
            @Suppress("DEPRECATION")
            supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(color)))
        }
    }

    /**
     * Uses the token of the focused view, or of a new unattached View when nothing has focus.
     */
    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((currentFocus ?: View(this))
            .windowToken, 0)
    }

    /**
     * Detail screens are pushed onto the current stack without the zoom animation.
     */
    override fun openDareDetails(dareId: String) {
        mFragNavController?.pushFragment(DareDetailFragment.newInstance(dareId))
    }

    override fun openMultiplayerChallengeDetails(challengeId: String) {
        mFragNavController?.pushFragment(MultiplayerChallengeDetailFragment.newInstance(challengeId))
    }

    /**
     * The centre menu is closed for every tab except the create stack. Only the bar's current item
     * is changed here; the method does not call switchTab itself.
     */
    fun openScreenByTab(tabIndex: Int) {
        if (tabIndex != Tab.INDEX_CREATE_CHALLENGE) {
            hideCentreButtonMenu()
        }
        val tab = tabIndex
        bottomMenuBar.changeCurrentItem(tab)
    }

    /**
     * Runs the centre-button action, clears the current stack, and 1000 ms later selects the
     * multiplayer tab only if the top fragment is an OpenChallengesRootFragment.
     */
    fun openOpenMultiplayerChallengesScreen() {
        onCentreButtonClick()
        mFragNavController?.clearStack()
        main_content.postDelayed({
            val fragment = mFragNavController?.currentFrag as? OpenChallengesRootFragment
            fragment?.selectMultiplayerTab()
        }, 1000)
    }

    /**
     * clearStack runs after the bar item change, so it clears whichever stack is current at that
     * point.
     */
    fun openOpenChallengesScreen() {
        openScreenByTab(Tab.INDEX_CHALLENGES)
        mFragNavController?.clearStack()
    }

    /**
     * A null length falls back to LENGTH_SHORT. The background follows isError, and an action
     * button with white text is added only when actionMessage is given.
     */
    fun showBottomMessage(
        message: String,
        isError: Boolean,
        actionMessage: String? = null,
        action: () -> Unit = {},
        length: Int? = Snackbar.LENGTH_SHORT
    ) {
        val snackBar = Snackbar.make(
            container,
            message,
            length ?: Snackbar.LENGTH_SHORT
        )
        val bottomMessageColor = if (isError) {
            R.color.colorBottomMessageError
        } else {
            R.color.colorBottomMessageSuccess
        }
        snackBar.view.setBackgroundColor(ContextCompat.getColor(this, bottomMessageColor))
        if (actionMessage != null) {
            snackBar.setAction(actionMessage, View.OnClickListener { action() })
            snackBar.setActionTextColor(Color.WHITE)
        }
        snackBar.show()
    }

    /**
     * Shown 20000 ms later through supportFragmentManager directly, outside the FragNav stacks;
     * commitAllowingStateLoss avoids an exception if state was saved by then.
     */
    override fun showRecommendedChallenge(challenge: DareModel) {
        main_content.postDelayed({
            supportFragmentManager.beginTransaction()
                .add(RecommendedChallengeToAcceptDialog.newInstance(challenge), "Recommended challenge")
                .commitAllowingStateLoss()
        }, 20 * 1000L)
    }

    override fun openCreateChallengeScreen() {
       openCreateRandomChallengeScreen()
    }

    /**
     * url must not be null because of !!. The tag makes onFirstButtonClicked open the URL. This
     * differs from showRequiredUpdateAvailableMessage only in the sixth argument (true here) and
     * the tag.
     */
    override fun showUpdateAvailableMessage(url: String?) {
        val title = getString(R.string.dialog_update_required_title)
        val content = getString(R.string.dialog_update_required_content)
        val buttonMessage = getString(R.string.dialog_update_required_button)
        val args = HashMap<String, Any>()
        args[Const.UPDATE_DIALOG_URL_ARG] = url!!
        FenreroDialog.newInstance(
            R.drawable.ic_old_phone,
            title,
            content,
            buttonMessage,
            null,
            true,
            false,
            args
        ).show(supportFragmentManager, Const.UPDATE_AVAILABLE_DIALOG_TAG)
    }

    /**
     * The message is formatted from the challenge description and id. The package is left null so
     * the system picks the receiving app.
     */
    override fun shareChallenge(challenge: DareModel) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            val shareMessage = String.format(
                getString(R.string.challenge_item_share_content),
                    challenge.dareDescription,
                    challenge.id
            )
            putExtra(
                Intent.EXTRA_TEXT,
                shareMessage
            )
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            `package` = null
        }
        startActivity(sendIntent)
    }

    /**
     * Same texts and URL rule as showUpdateAvailableMessage, but with false as the sixth argument
     * and the required-update tag.
     */
    override fun showRequiredUpdateAvailableMessage(url: String?) {
        val title = getString(R.string.dialog_update_required_title)
        val content = getString(R.string.dialog_update_required_content)
        val buttonMessage = getString(R.string.dialog_update_required_button)
        val args = HashMap<String, Any>()
        args[Const.UPDATE_DIALOG_URL_ARG] = url!!
        FenreroDialog.newInstance(
            R.drawable.ic_old_phone,
            title,
            content,
            buttonMessage,
            null,
            false,
            false,
            args
        ).show(supportFragmentManager, Const.UPDATE_REQUIRED_DIALOG_TAG)
    }

    /**
     * Shows the hint only when asked and not yet marked shown. The mark is set when the challenges
     * root fragment is built, not here. It runs a looping floating animation and a 400 ms
     * slide-up. Otherwise a visible hint has its animation cleared and is hidden.
     */
    override fun showOpenChallengesMenuBottomHint(show: Boolean) {
        if (show && !isOpenChallengesMenuBottomHintShown()) {
            if (rootOpenChallengesBottomFloatingButton != null) {
                rootOpenChallengesBottomFloatingButton.visibility = View.VISIBLE
            }
            val myanim = AnimationUtils.loadAnimation(this, R.anim.floating_animation)
            rootOpenChallengesBottomFloatingButton.startAnimation(myanim)

            Flubber.with()
                .animation(Flubber.AnimationPreset.SLIDE_UP)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(400)
                .autoStart(true)
                .createFor(rootOpenChallengesBottomFloatingButton)
        } else {
            if (rootOpenChallengesBottomFloatingButton.visibility == View.VISIBLE) {
                rootOpenChallengesBottomFloatingButton.clearAnimation()
                rootOpenChallengesBottomFloatingButton.visibility = View.GONE
            }
        }
    }

    /**
     * Runs the interface's default handling, then forwards to the current fragment if it is a
     * listener.
     */
    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        super<DialogOnClickListener>.onCloseButtonClicked(dialog, args)
        val currentFragment = mFragNavController?.currentFrag as? DialogOnClickListener
        currentFragment?.onCloseButtonClicked(dialog, args)
    }

    /**
     * The steps run in order. First the dialog's backend action is handled. Then the
     * recommended-challenge confirm tag schedules a task after 1000 ms. Next the current fragment,
     * or its first resumed child, is notified. Last the tag decides whether to open a URL or
     * dismiss.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val currentFragment = mFragNavController?.currentFrag as? DialogOnClickListener
        dialog?.getFirstButtonAction()?.let {
            mBackendActionHandler.handle(it, router!!)
        }
        if (dialog?.tag == Const.RECOMMENDED_CHALLENGE_CONFIRM_DIALOG) {
            main_content.postDelayed(MainActivityFirstButtonClickRunnable, 1000)
        }
        if (currentFragment == null) {
            // Only the resumed child fragment (a pager's current page) is asked, and only when the
            // current fragment is not a listener itself.
            mFragNavController?.currentFrag?.childFragmentManager?.fragments?.let {
                (mFragNavController?.currentFrag?.childFragmentManager?.fragments
                    ?.firstOrNull { it.isResumed } as? DialogOnClickListener)?.onFirstButtonClicked(dialog, args)
            }

        }
        currentFragment?.onFirstButtonClicked(dialog, args)
        // Update dialogs open the URL from their args and stay open; every other dialog, including
        // the celebrity one, is dismissed.
        when (dialog?.tag) {
            Const.UPDATE_REQUIRED_DIALOG_TAG -> {
                openUrl(args?.get(Const.UPDATE_DIALOG_URL_ARG) as? String)
            }
            Const.UPDATE_AVAILABLE_DIALOG_TAG -> {
                openUrl(args?.get(Const.UPDATE_DIALOG_URL_ARG) as? String)
            }
            Const.CELEBRITY_ONE_TIME_DIALOG -> {
                dialog?.dismiss()
            }
            else -> dialog?.dismiss()
        }
    }

    override fun onPurchaseCanceled() {
    }

    override fun onPurchaseFailed() {
    }

    /**
     * The fragment is notified first. The backend action and dismissal happen only when the dialog
     * has a second-button action. Update dialog tags need no extra handling.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val currentFragment = mFragNavController?.currentFrag as? DialogOnClickListener
        currentFragment?.onSecondButtonClicked(dialog, args)
        dialog?.getSecondButtonAction()?.let {
            mBackendActionHandler.handle(it, router!!)
            dialog.dismiss()
        }
        when (dialog?.tag) {
            Const.UPDATE_REQUIRED_DIALOG_TAG -> {

            }
            Const.UPDATE_AVAILABLE_DIALOG_TAG -> {

            }
        }
    }

    /**
     * A null URL does nothing; otherwise the system opens it with ACTION_VIEW.
     */
    private fun openUrl(url: String?) {
        url?.let {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse(url)))
        }
    }

    /**
     * When already on stack 4, that stack is cleared first so the opponent screen replaces its
     * root rather than a deeper screen. Any exception is printed and the navigation is abandoned.
     */
    private fun onUserChallengeEvent(challengeEvent: UserChallengeEvent) {
        try {
            if (mFragNavController?.currentStackIndex == Tab.INDEX_CREATE_CHALLENGE) {
                mFragNavController?.clearStack()
            }
            bottomMenuBar.setCentreButtonSelected()
            mPresenter.setCenterButtonBackground()
            mFragNavController?.switchTab(Tab.INDEX_CREATE_CHALLENGE)
            // The opponent is set before replaceFragment, which creates the fragment's views at
            // once; its initViews then selects the opponent.
            mFragNavController?.replaceFragment(CreatingChallengeOpponentFragment.newInstance()
                .apply { setOpponent(challengeEvent.user) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showUsersLimitReachedDialog() {
        UsersLimitReachedDialog().show(supportFragmentManager, "UsersLimitReached")
    }

    /**
     * Pushed onto the current stack; unlike onUserChallengeEvent, no stack switch happens.
     */
    private fun onRandomChallengeSelectedEvent(challenge: RandomChallengeModel) {
        mFragNavController?.pushFragment(CreatingChallengeOpponentFragment.newInstance(challenge))
    }

    /**
     * Only this overload reports the cancelled request to the presenter.
     */
    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
        mPresenter.onPurchaseCancelled(purchaseRequest)
    }

    /**
     * The presenter confirms the purchase level from the payment result.
     */
    override fun onPurchaseSuccess(result: InAppPurchasePayResult) {
        mPresenter.confirmPurchaseLevel(result)
    }

    /**
     * Clears the current stack, then pushes the leaderboard on top of its root.
     */
    fun openLeaderBoardScreen() {
        mFragNavController?.clearStack()
        mFragNavController?.pushFragment(LeaderBoardFragment.newInstance())
    }

    /**
     * The click is reported first. The price is fetched for this single item, and the purchase
     * flow starts only when the lookup succeeds; results come back through the listener methods. A
     * failed lookup starts no purchase.
     */
    fun showInAppPurchaseDialog(inAppPurchaseId: String) {
        mPresenter.onPurchaseItemClicked(inAppPurchaseId)
        mInAppPurchaseController.getPrice(
            request = listOf(InAppPurchaseRequest(inAppPurchaseId)),
            onSuccess = {
                mInAppPurchaseController.purchase(
                    this,
                    InAppPurchaseRequest(inAppPurchaseId)
                )
            },
            onFailed = {}
        )
    }

    /**
     * Acts only when the current fragment is an AbstractFragment with mBottomNavBarEnabled, and
     * only on a change of state. For example, a keyboard opening with the bar shown hides it, and
     * a keyboard closing with the bar hidden shows it; other fragments keep the bar as it is.
     */
    protected fun showOrHideBottomNavigation(keyboardIsVisible: Boolean) {
        mKeyboardIsVisible = keyboardIsVisible
        val currentFragment = mFragNavController?.currentFrag as? AbstractFragment
        if (currentFragment != null && currentFragment.mBottomNavBarEnabled) {
            if (keyboardIsVisible && !mBottomNavigationIsHidden) {
                hideBottomNavigationBar()
            } else if (!keyboardIsVisible && mBottomNavigationIsHidden) {
                showBottomNavigationBar()
            }
        }
    }

    /**
     * Hiding sets the container's bottom margin to 0 so content fills the space the bar used.
     */
    fun hideBottomNavigationBar() {
        if (!mBottomNavigationIsHidden) {
            rootBottomMenuBar.visibility = View.GONE
            val params = rootContainer.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = UnitConverter.dpToPx(0)
            rootContainer.layoutParams = params

            mBottomNavigationIsHidden = true
        }
    }

    /**
     * Showing restores a 50 dp bottom margin so content ends above the bar.
     */
    fun showBottomNavigationBar() {
        if (mBottomNavigationIsHidden) {
            rootBottomMenuBar.visibility = View.VISIBLE
            val params = rootContainer.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = UnitConverter.dpToPx(50)
            rootContainer.layoutParams = params

            mBottomNavigationIsHidden = false
        }

    }



    /**
     * After 500 ms, main_content is snapshotted, blurred with RenderScript and given a contrast
     * and brightness change, and the result is set on the target view. A null target does nothing.
     * main_content needs a non-zero size then, since Bitmap.createBitmap rejects zero width or
     * height.
     */
    fun blurBackground(viewBlurTo: ImageView?) {
        try {
                main_content?.postDelayed({
                if (viewBlurTo != null) {
                    val rsBlurProcessor = RSBlurProcessor(RenderScript.create(this))
                    val blurredBitmap =
                        rsBlurProcessor.blur(
                            getBitmapForView(main_content),
                            50f,
                            3
                        )
                    val blurBoostedBitmap =
                        RSBlurProcessor.changeBitmapContrastBrightness(
                            blurredBitmap,
                            0.5f,
                            -1.9f
                        )
                    viewBlurTo.setImageBitmap(blurBoostedBitmap)
                }
                }, 500)

        } catch (ignored: Exception) {}
    }

    /**
     * Records the toolbar state before hiding the action bar.
     */
    fun hideToolbar() {
        mToolbarIsShown = false
        supportActionBar?.hide()
    }

    fun showToolbar() {
        mToolbarIsShown = true
        supportActionBar?.show()
    }

    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view needs about 8.3 MB.
     */
    private fun getBitmapForView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        view.draw(canvas)
        return returnedBitmap
    }

    /**
     * getDrawingRect gives local coordinates, which are shifted by the view's screen position to
     * compare with raw touch points. For example, a 1080×300 menu at screen (0,1500) spans up to
     * (1080,1800), so a touch at (500,1000) is outside.
     */
    private fun isPointInsideViewBounds(view: View, loc: Point): Boolean {
        val viewRect = Rect()
        view.getDrawingRect(viewRect)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        viewRect.offset(location[0], location[1])
        return viewRect.contains(loc.x, loc.y)
    }

    protected fun setCenterButton() {
        initCenterButton()
    }

    /**
     * Safe calls let this run when the views are missing from the layout.
     */
    fun hideCentreButtonMenu() {
        ivBottomMenuBlurredBackground?.visibility = View.GONE
        rootBottomMenu?.visibility = View.GONE
        mCenterButtonMenuIsShown = false
    }

    // The library keeps its centre button private, so it is read by reflection
    private fun initCenterButton() {
        val navigationViewClass = bottomMenuBar.javaClass
        val fields = navigationViewClass.getDeclaredFields()
        for (field in fields) {
            if (field.getName() == "centreButton") {
                field.setAccessible(true)
                // The safe cast leaves mCenterButton null if the field holds something else, and
                // then no click stream is attached.
                mCenterButton = field.get(bottomMenuBar) as? CentreButton
                mPresenter.setCenterButtonBackground()
                mCenterButton?.let { button ->
                    mCompositeDisposable.add(
                        RxView.clicks(button)
                            .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe {
                                try {
                                    if (KeyboardVisibilityEvent.isKeyboardVisible(this)) {
                                        hideKeyboard()
                                    }
                                    KeyboardVisibilityEvent.setEventListener(this@MainActivity) { isOpen -> showOrHideBottomNavigation(isOpen) }
                                } catch (ex: Exception) {

                                }
                                // Without authorization, a click opens the login screen instead of
                                // the menu.
                                if (isUserAuthorized() && mCenterButton != null) {
                                    rootSmallButtons.visibility = View.VISIBLE
                                    // A second click closes the menu. The first click shows it,
                                    // asks the presenter to prepare it and wires the floating
                                    // open-challenges button.
                                    if (mCenterButtonMenuIsShown) {
                                        hideCentreButtonMenu()
                                    } else {
                                        rootBottomMenu.visibility = View.VISIBLE
                                        mCenterButtonMenuIsShown = true
                                        mPresenter.onCenterButtonClicked()
                                        rootOpenChallengesBottomFloatingButton?.setOnClickListener {
                                            openOpenChallengesScreen()
                                        }
                                    }
                                } else {
                                    openLoginScreen()
                                }
                            }
                    )
                }

                // Stops at the first field with that name; if the bar class has no such field, the
                // throw below ends the call.
                return
            }
        }
        throw NoSuchElementException("Array contains no element matching the predicate.")
    }

    /**
     * CENTER scale keeps the icon at its own size, centred in the button.
     */
    private fun setCenterButtonBackground(@DrawableRes icon: Int) {
        mCenterButton?.setImageDrawable(ContextCompat.getDrawable(this, icon))
        mCenterButton?.scaleType = ImageView.ScaleType.CENTER
    }

    /**
     * Same screen choice as closeToLoginScreen, but the user stays logged in and no logout event
     * is posted.
     */
    override fun openLoginScreen() {
        if(mRemoteConfigRepository.isVideoAuthorizationScreenEnabled()) {
            startActivity(AuthorizationVideoActivity.newIntent(this))
        } else {
            if(mRemoteConfigRepository.isVideoQuotesAuthorizationScreenEnabled()) {
                startActivity(AuthorizationVideoSecondActivity.newIntent(this))
            } else {
                startActivity(AuthorizationActivity.newIntent(this))
            }
        }
        finish()
    }

    /**
     * The presenter picks which centre icon to show; this one uses the dollar drawable.
     */
    override fun setPlusIconCenterButton() {
        setCenterButtonBackground(R.drawable.ic_bottom_menu_dollar)
    }

    override fun setVideoUploadIconCenterButton() {
        setCenterButtonBackground(R.drawable.menu_video_upload_drawable)
    }

    /**
     * Needs the controller because of !!; the current stack is cleared before the uploaded screen
     * is pushed.
     */
    override fun showVideoUploadedScreen(dareId: String) {
        mFragNavController!!.clearStack()
        mFragNavController!!.pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    override fun showMultiplayerVideoUploadedScreen(challengeId: String) {
        mFragNavController!!.clearStack()
        mFragNavController!!.pushFragment(VideoUploadedSecondDialog.newInstance(challengeId, true))
    }

    companion object {
        /**
         * CLEAR_TASK with NEW_TASK starts the activity in a fresh task and removes the activities
         * already there. The bundle's extras are added after the flags, so a bundle holding the
         * same keys overrides isNewUser and fromQuiz; a null bundle is skipped.
         */
        fun newIntent(
            context: Context, isNewUser: Boolean = false, fromQuiz: Boolean = false,
            bundle: Bundle? = Bundle()
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(Const.CURRENT_USER_IS_NEW, isNewUser)
                putExtra(Const.OPENED_FROM_QUIZ, fromQuiz)
                if (bundle != null) {
                    putExtras(bundle)
                }
            }
        }
    }
}
