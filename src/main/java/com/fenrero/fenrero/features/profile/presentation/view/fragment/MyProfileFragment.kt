/*
 * Shows the current user's profile screen and serves as the view half of a Moxy presenter pair.
 * MyProfilePresenter pushes points, gold and dollar balances, VIP state, the avatar, menu entries
 * and hint visibility into the fragment through the MyProfileView callbacks. User taps go through
 * one shared onClick, either back to the presenter or into new fragments pushed on
 * mFragmentNavigation. Dependencies, the presenter included, are injected in onCreate before
 * anything else, and initViews wires listeners and shows a skeleton loader each time the view is
 * built. The menu adapter and the first-load flag belong to the fragment rather than its view, so
 * they persist across view recreation until onDestroy.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.ScreenController
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.menulist.domain.ProfileMenuModel
import com.fenrero.fenrero.features.base.menulist.presentation.MenuListFragment
import com.fenrero.fenrero.features.base.menulist.presentation.adapter.MyProfileMenuAdapter
import com.fenrero.fenrero.features.base.menulist.presentation.adapter.MyProfileMenuDiffUtilCallback
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.presenter.MyProfilePresenter
import com.fenrero.fenrero.features.profile.presentation.view.MyProfileView
import com.fenrero.fenrero.features.store.presentation.view.fragment.StoreFragment
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.isTodayChristmasDay
import com.fenrero.fenrero.utils.getCurrentUserAvatar
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject

class MyProfileFragment : AbstractFragment(R.layout.my_profile_fragment), View.OnClickListener,
    MyProfileView {

    /**
     * Set after the avatar zoom-in has run once, so rebuilding the view (for example after
     * returning from a pushed fragment) does not replay it for the same fragment instance.
     */
    private var mAlreadyLoaded: Boolean = false

    @Inject
    lateinit var mScreenController: ScreenController

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    /**
     * Filled by the DI graph and also marked for Moxy; provideMyProfilePresenter hands this same
     * instance to Moxy, so the presenter Moxy binds is the injected one.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: MyProfilePresenter
    /**
     * Created once in initViews and kept while the fragment lives, so its list survives view
     * recreation; it is cleared only in onDestroy.
     */
    private var mMenuAdapter: MyProfileMenuAdapter? = null

    /**
     * Rebuilt on every onCreateOptionsMenu call; only the latest instance is kept, and it is
     * released in onDestroy.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    /**
     * Reads the lateinit field, so it throws if called before the injection in onCreate has run.
     */
    @ProvidePresenter
    fun provideMyProfilePresenter(): MyProfilePresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that the lateinit fields, mPresenter included,
        // are set before any superclass step could ask for them.
        FenreroApp.getDataComponent().inject(this)

        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is never called for this fragment, and neither the
        // settings item nor the dollar balance menu appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears whatever the host or a previous fragment put in the menu, so the profile items
        // are not stacked on top of them.
        menu.clear()
        inflater.inflate(R.menu.my_profile_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings_item) {
            openSettingsScreen()
        }
        // True is returned for every item, so all selections count as consumed here, although only
        // the settings item does anything.
        return true
    }

    private fun openSettingsScreen() {
        mFragmentNavigation.pushFragment(SettingsFragment.newInstance())
    }

    /**
     * Pushes a screen built by ScreenController from the presenter's followers Screen after
     * overwriting its title with the localized string; the presenter's Screen object is changed in
     * place.
     */
    private fun openFollowersScreen() {
        // Throws if the presenter has not yet filled followersScreen; the menu entry that calls
        // this only exists after setMenu.
        val screen: Screen = mPresenter.followersScreen!!
        screen.title = getString(R.string.followers_screen_title)
        mFragmentNavigation.pushFragment(
            mScreenController.newInstance(
                context!!,
                screen
            )
        )
    }

    private fun openWithdrawScreen() {
        mFragmentNavigation.pushFragment(WithdrawDollarRedesignedFragment.newInstance())
    }

    /**
     * Works like openFollowersScreen for the following Screen, with the same requirements: the
     * presenter must have set it and the fragment must be attached.
     */
    private fun openFollowingScreen() {
        val screen: Screen = mPresenter.followingScreen!!
        screen.title = getString(R.string.following_screen_title)
        mFragmentNavigation.pushFragment(
            mScreenController.newInstance(
                context!!,
                screen
            )
        )
    }

    /**
     * Opens the avatar in a full-size dialog when the presenter has a URL, unless the URL equals
     * the literal compared below, in which case the tap does nothing.
     */
    private fun showFullsizeAvatar() {
        mPresenter.avatarUrl?.let { avatarUrl ->
            if (avatarUrl != "http://fakeurl") {
                val fragment: FullImageFragment = FullImageFragment.newInstance(avatarUrl)
                fragment.show(
                    fragmentManager!!, "javaClass"
                )
            }
        }
    }

    /**
     * Single listener for every view that initViews registers. Branches compare view ids and the
     * first match wins, so order matters if two views ever share an id. Each requireView lookup
     * throws if the view has already been destroyed.
     */
    override fun onClick(view: View?) {
        when {
            // If both the clicked view and mReloadScreenButton are null, both ids are null, this
            // branch matches, and a reload is triggered.
            view?.id == mReloadScreenButton?.id -> {
                mPresenter.reloadScreen()
            }
            view?.id == requireView().findViewById<ImageView>(R.id.ivAvatar).id -> {
                showFullsizeAvatar()
            }
            view?.id == requireView().findViewById<Button>(R.id.btnCashOut).id -> {
                mPresenter.onCashOutHintClicked()
                openWithdrawScreen()
            }
            // The gold header and the horizontal gold bar lead to the same store page and report
            // the same presenter call; setGoldBalance shows only one of them at a time, depending
            // on VIP.
            view?.id == requireView().findViewById<ConstraintLayout>(R.id.rootGoldBalanceHeader).id -> {
                mPresenter.onUnfinishedGoldPurchaseHintClicked()
                mFragmentNavigation.pushFragment(StoreFragment.newInstance(0))
            }
            view?.id == requireView().findViewById<LinearLayout>(R.id.rootGoldHorizontalBar).id -> {
                mPresenter.onUnfinishedGoldPurchaseHintClicked()
                mFragmentNavigation.pushFragment(StoreFragment.newInstance(0))
            }
            view?.id == requireView().findViewById<ImageView>(R.id.ivPointsInfo).id -> {
                mFragmentNavigation.pushFragment(PointsLeaderboardInfoFragment.newInstance())
            }
            view?.id == requireView().findViewById<ImageView>(R.id.ivBalanceInfo).id -> {
            }
            view?.id == requireView().findViewById<LinearLayout>(R.id.rootVipHeader).id -> {
                // Picks the seasonal VIP dialog on the day isTodayChristmasDay reports, and the
                // regular VIP dialog on every other day.
                if (isTodayChristmasDay()) {
                    mFragmentNavigation?.pushFragment(
                        VipChristmasDialogFragment.newInstance()
                    )
                } else {
                    mFragmentNavigation?.pushFragment(
                        VipDialogFragment.newInstance()
                    )
                }
            }
            // initViews hides the deposit button when the feature toggle is off, so this branch
            // can only fire when deposits are enabled.
            view?.id == requireView().findViewById<Button>(R.id.btnDeposit).id -> {
                mFragmentNavigation.pushFragment(DepositPaypalFragment.newInstance())
            }
        }
    }

    // region Hints
    override fun showCashOutHint(show: Boolean) {
        // Every hint method below follows one pattern. The hint is shown only when it is GONE, so
        // repeated show calls don't restart the animation or re-register the listener, and it is
        // hidden only when it is VISIBLE. A hint left INVISIBLE is touched by neither branch.
        if (show && requireView().findViewById<FrameLayout>(R.id.cashOutHint).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.cashOutHint).apply {
                visibility = View.VISIBLE
                val floatingAnimation: Animation =
                    AnimationUtils.loadAnimation(this@MyProfileFragment.context, R.anim.floating_animation)
                // Tapping the hint hides it and reports onCashOutHintClicked, the same presenter
                // call the cash-out button makes.
                requireView().findViewById<FrameLayout>(R.id.cashOutHint)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showCashOutHint(show = false)
                            mPresenter.onCashOutHintClicked()
                        }
                    })
                requireView().findViewById<FrameLayout>(R.id.cashOutHint)
                    .startAnimation(floatingAnimation)
            }
        }
        // The zoom-out animator starts and the view is set GONE in the same call, so a show call
        // that follows right after already sees GONE and can show the hint again.
        if (!show && requireView().findViewById<FrameLayout>(R.id.cashOutHint).visibility == View.VISIBLE) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_OUT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(requireView().findViewById<FrameLayout>(R.id.cashOutHint))

            requireView().findViewById<FrameLayout>(R.id.cashOutHint).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Same show/hide pattern as the cash-out hint; a tap hides it and reports
     * onUnfinishedTopUpPurchaseHintClicked.
     */
    override fun showUnfinishedTopUpHint(show: Boolean) {
        if (show && requireView().findViewById<FrameLayout>(R.id.finishTopupHint).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.finishTopupHint).apply {
                visibility = View.VISIBLE
                val floatingAnimation: Animation =
                    AnimationUtils.loadAnimation(this@MyProfileFragment.context, R.anim.floating_animation)
                requireView().findViewById<FrameLayout>(R.id.finishTopupHint)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showUnfinishedTopUpHint(show = false)
                            mPresenter.onUnfinishedTopUpPurchaseHintClicked()
                        }
                    })
                requireView().findViewById<FrameLayout>(R.id.finishTopupHint)
                    .startAnimation(floatingAnimation)
            }
        }
        if (!show && requireView().findViewById<FrameLayout>(R.id.finishTopupHint).visibility == View.VISIBLE) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_OUT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(requireView().findViewById<FrameLayout>(R.id.finishTopupHint))

            requireView().findViewById<FrameLayout>(R.id.finishTopupHint).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern; its tap reports onUnfinishedGoldPurchaseHintClicked, the same call that clicks
     * on the gold header and the gold bar make.
     */
    override fun showUnfinishedGoldPurchaseHint(show: Boolean) {
        if (show && requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint).apply {
                visibility = View.VISIBLE
                val floatingAnimation: Animation =
                    AnimationUtils.loadAnimation(this@MyProfileFragment.context, R.anim.floating_animation)
                requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showUnfinishedGoldPurchaseHint(show = false)
                            mPresenter.onUnfinishedGoldPurchaseHintClicked()
                        }
                    })
                requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint)
                    .startAnimation(floatingAnimation)
            }
        }
        if (!show && requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint).visibility == View.VISIBLE) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_OUT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint))

            requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHint).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Same pattern on its own view; its tap reports the same presenter call as the other gold
     * purchase hint.
     */
    override fun showUnfinishedGoldPurchaseHorizontalHint(show: Boolean) {
        if (show && requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint)
                .apply {
                    visibility = View.VISIBLE
                    val floatingAnimation: Animation =
                        AnimationUtils.loadAnimation(this@MyProfileFragment.context, R.anim.floating_animation)
                    requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                showUnfinishedGoldPurchaseHorizontalHint(show = false)
                                mPresenter.onUnfinishedGoldPurchaseHintClicked()
                            }
                        })
                    requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint)
                        .startAnimation(floatingAnimation)
                }
        }
        if (!show && requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint).visibility == View.VISIBLE) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_OUT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint))

            requireView().findViewById<FrameLayout>(R.id.unfinishedGoldPurchaseHorizontalHint)
                .apply {
                    visibility = View.GONE
                }
        }
    }

    /**
     * Same pattern; a tap hides it and reports onUnfinishedVipPurchaseHintClicked.
     */
    override fun showUnfinishedVipPurchaseHint(show: Boolean) {
        if (show && requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint).visibility == View.GONE) {
            requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint).apply {
                visibility = View.VISIBLE
                val floatingAnimation: Animation =
                    AnimationUtils.loadAnimation(this@MyProfileFragment.context, R.anim.floating_animation)
                requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            showUnfinishedVipPurchaseHint(show = false)
                            mPresenter.onUnfinishedVipPurchaseHintClicked()
                        }
                    })
                requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint)
                    .startAnimation(floatingAnimation)
            }
        }
        if (!show && requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint).visibility == View.VISIBLE) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_OUT)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint))

            requireView().findViewById<FrameLayout>(R.id.unfinishedVipPurchaseHint).apply {
                visibility = View.GONE
            }
        }
    }
    // endregion

    override fun setPoints(points: String) {
        // The presenter passes points already formatted as a string, and the string is inserted
        // into the localized template without being parsed.
        requireView().findViewById<TextView>(R.id.tvPointsCount).text =
            getString(R.string.my_profile_screen_points, points)
    }

    /**
     * Both text views get the value whatever the VIP state, so the container that becomes visible
     * after a later VIP change already shows the current balance. With VIP the horizontal bar is
     * shown and the header hidden; without VIP it is the reverse.
     */
    override fun setGoldBalance(goldBalance: String, hasVip: Boolean) {
        requireView().findViewById<TextView>(R.id.tvGoldBalanceCount).text =
            getString(R.string.my_profile_coins_gold, goldBalance)
        requireView().findViewById<TextView>(R.id.tvGoldBalanceHorizontalCount).text =
            getString(R.string.my_profile_coins_gold, goldBalance)
        if (hasVip) {
            requireView().findViewById<LinearLayout>(R.id.rootGoldHorizontalBar).visibility =
                View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.rootGoldBalanceHeader).visibility =
                View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.rootGoldHorizontalBar).visibility =
                View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.rootGoldBalanceHeader).visibility =
                View.VISIBLE
        }
    }

    /**
     * With VIP enabled, the VIP header (which opens the VIP dialog when tapped) is hidden and the
     * VIP avatar background and badge are shown. The white avatar background takes the opposite
     * state, so exactly one of the two backgrounds is visible.
     */
    override fun setVip(enabled: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.rootVipHeader).visibility =
            if (enabled) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.avatarVipBackground).visibility =
            if (enabled) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.ivVip).visibility =
            if (enabled) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.avatarWhiteBackground).visibility =
            if (enabled) View.GONE else View.VISIBLE
    }

    override fun setDollarDeposit(dollars: String) {
        requireView().findViewById<TextView>(R.id.tvDollarDeposit).text = dollars
    }

    /**
     * The same no-avatar drawable is used while loading and on failure, and the image is cropped
     * to a circle. initViews calls this with getCurrentUserAvatar(), and the presenter can call it
     * again later.
     */
    override fun setAvatar(avatar: String?) {
        Picasso.get().load(avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }

    /**
     * Runs once per fragment instance, after any number of view recreations, which is why the
     * adapter list and the toolbar menu are released here rather than in onDestroyView.
     */
    override fun onDestroy() {
        mDollarBalanceToolbarMenu?.onDestroy()
        mMenuAdapter?.clearList()
        super.onDestroy()
    }

    /**
     * Rebuilds the four fixed menu entries (following, followers, proofs, contact), diffs them
     * against what the adapter holds, then hides the skeleton loader. initViews must have run
     * first, because mMenuAdapter is dereferenced with !!.
     */
    override fun setMenu(
        followingCount: Int,
        followersCount: Int,
        menuElements: ArrayList<ProfileMenuModel>
    ) {
        val list = ArrayList<ProfileMenuModel>()

        // The following and followers entries carry the counts from the presenter in their Screen;
        // for example, followingCount 12 goes into the first entry. Their clicks go through
        // openFollowingScreen and openFollowersScreen.
        list.add(
            ProfileMenuModel(
                Screen(
                    getString(R.string.my_profile_screen_following),
                    null,
                    null,
                    followingCount,
                    null,
                    "Following"
                ),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openFollowingScreen()
                    }
                }
            )
        )

        list.add(
            ProfileMenuModel(
                Screen(
                    getString(R.string.my_profile_screen_followers),
                    null,
                    null,
                    followersCount,
                    null,
                    "Followers"
                ),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openFollowersScreen()
                    }
                }
            )
        )

        // The proofs entry always carries count 0; its click opens a list screen built from the
        // menuElements passed to this call.
        list.add(
            ProfileMenuModel(
                Screen(
                    getString(R.string.my_profile_screen_menu_proofs),
                    null,
                    null,
                    0,
                    null,
                    "My proofs"
                ),
                object : View.OnClickListener {
                    // The listener captures this call's menuElements, so the list it opens comes
                    // from the setMenu call that built this entry.
                    override fun onClick(v: View?) {
                        mFragmentNavigation.pushFragment(MenuListFragment.newInstance(
                            getString(R.string.my_profile_screen_menu_proofs),
                            menuElements,
                            "My proofs"
                        ))
                    }
                }
            )
        )

        // The contact entry uses the single-argument Screen constructor and opens an email chooser
        // instead of pushing a fragment.
        list.add(
            ProfileMenuModel(
                Screen(
                    getString(R.string.settings_screen_contact_us)
                ),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openSendEmailDialog()
                    }
                }
            )
        )

        // The diff is computed against the adapter's current list before addMenu replaces it, and
        // it is dispatched afterwards, so the notifications describe old to new while the adapter
        // already holds the new data.
        val newDiffCallback: MyProfileMenuDiffUtilCallback =
            MyProfileMenuDiffUtilCallback(mMenuAdapter!!.menuList, list)
        val diffResult2: DiffUtil.DiffResult = DiffUtil.calculateDiff(newDiffCallback)
        mMenuAdapter!!.addMenu(list)
        diffResult2.dispatchUpdatesTo(mMenuAdapter!!)

        // Until the first setMenu call arrives, the skeleton shown in initViews stays visible.
        requireView().findViewById<LinearLayout>(R.id.rootSkeletonProgress).visibility = View.GONE
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to apps that handle mailto links. Subject
     * and body are fixed strings, and the chooser lets the user pick the app each time.
     */
    private fun openSendEmailDialog() {
        val emailIntent = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts(
                "mailto", "info@company.example", null
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body")
        startActivity(Intent.createChooser(emailIntent, "Send email..."))
    }

    private fun goToBecomeAStarScreen() {
        mFragmentNavigation.pushFragment(BecomeAStarFragment.newInstance())
    }

    /**
     * Called from onViewCreated each time the view is built. It shows the skeleton, creates the
     * adapter only on the first call, attaches it to the fresh RecyclerView, and registers this
     * fragment as click listener for every view onClick handles.
     */
    override fun initViews() {
        requireView().findViewById<LinearLayout>(R.id.rootSkeletonProgress).visibility = View.VISIBLE
        if (mMenuAdapter == null) {
            // Item click for adapter entries without their own listener: it pushes a screen built
            // from the item's Screen and throws if the item has none or the fragment is detached.
            mMenuAdapter = MyProfileMenuAdapter { menuItem ->
                mFragmentNavigation.pushFragment(
                    mScreenController.newInstance(
                        context!!,
                        menuItem.screen!!
                    )
                )
            }
        }
        mReloadScreenButton?.setOnClickListener(this)
        // Shows the current avatar at once instead of waiting for the presenter.
        setAvatar(getCurrentUserAvatar())
        requireView().findViewById<RecyclerView>(R.id.rvMenu).apply {
            adapter = mMenuAdapter
        }
        requireView().findViewById<ImageView>(R.id.ivPointsInfo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivBalanceInfo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivAvatar).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.rootGoldBalanceHeader)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rootGoldHorizontalBar)?.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rootVipHeader)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnDeposit).setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btnCashOut).setOnClickListener(this)

        // The first-load flag limits the one-second avatar zoom-in to the first view created by
        // this fragment instance.
        if (!mAlreadyLoaded) {
            Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_IN)
                .interpolator(Flubber.Curve.BZR_EASE_IN_OUT_QUAD)
                .duration(1000)
                .autoStart(true)
                .createFor(requireView().findViewById<ImageView>(R.id.ivAvatar))
            mAlreadyLoaded = true
        }

        // The feature toggle is read again on every view creation, so a changed toggle takes
        // effect the next time the view is built.
        requireView().findViewById<Button>(R.id.btnDeposit).visibility =
            if (mFeatureToggle.isDepositEnabled()) View.VISIBLE else View.GONE
    }

    /**
     * Restores the default status bar, toolbar and toolbar text colors so the next screen does not
     * keep this screen's colors. These calls go through the activity, not this fragment's view.
     */
    override fun onDestroyView() {
        setTopColors(R.color.colorErtStatusBar, R.color.colorErtToolbar)
        setToolbarTextColor(R.color.colorWhite)
        super.onDestroyView()
    }

    /**
     * Does nothing when the host activity is not a MainActivity.
     */
    override fun setTopColors(statusBarColor: Int, toolbarColor: Int) {
        (activity as? MainActivity)?.apply {
            setStatusBarColor(statusBarColor)
            setToolbarColor(toolbarColor)
        }
    }

    /**
     * Unlike setTopColors, this changes a view inside the fragment, so it needs both the view and
     * an attached context.
     */
    override fun setTopMenuColor(color: Int) {
        requireView().findViewById<View>(R.id.root_header).setBackgroundColor(
            ContextCompat.getColor(context!!, color)
        )
    }

    override fun setToolbarTextColor(@ColorRes color: Int) {
        (activity as? MainActivity)?.apply {
            setToolbarTextColor(color)
        }
    }

    companion object {
        /**
         * The arguments bundle is empty; setting it only ensures that arguments is non-null.
         */
        fun newInstance(): MyProfileFragment {
            val args = Bundle()
            val fragment = MyProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private object Const {
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
    }
}
