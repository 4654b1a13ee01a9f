/*
 * Shows another user's profile: follower, following and point counts, the avatar, a VIP badge, a
 * follow button, and a pager whose tabs carry badge counts. The Moxy presenter calls the
 * UserProfileView setters to push data in. Every click funnels through one onClick, which forwards
 * it to the presenter or pushes a screen. Follow state travels as a Boolean tag on btnFollow:
 * setCanBeFollowable writes it and onClick reads it. The "userId" argument from newInstance must
 * be present, because presenter setup and the pager both read it with !!.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment

import android.os.Bundle
import android.view.View

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.ScreenController
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.info.PointsLeaderboardInfoFragment
import com.fenrero.fenrero.features.profile.presentation.adapter.UserProfilePagerAdapter
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter
import com.fenrero.fenrero.features.profile.presentation.view.UserProfileView
import com.fenrero.fenrero.utils.getSafeString
import com.squareup.picasso.Picasso

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.user_profile_fragment.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class UserProfileFragment :
        AbstractFragment(R.layout.user_profile_fragment, 0, false),
        View.OnClickListener, UserProfileView {

    /**
     * Created in initViews and kept only so it can be handed to the pager.
     */
    private var mPagerAdapter: UserProfilePagerAdapter? = null

    /**
     * Filled twice: first by injection in onCreate, then by the binder with whatever Moxy returns
     * from provideUserProfilePresenter.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: UserProfilePresenter

    @Inject
    lateinit var mScreenController: ScreenController

    /**
     * Throws if arguments or "userId" are missing. The value of setUserId is what Moxy stores as
     * the presenter, so it must be the presenter itself.
     */
    @ProvidePresenter
    fun provideUserProfilePresenter() = mPresenter.setUserId(arguments!!.getString("userId")!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before anything reads mPresenter or mScreenController, since reading an unset
        // lateinit property throws.
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title may be null because newInstance accepts a null title.
        setTitle(arguments?.get("title").getSafeString())

        initViews()
    }

    override fun initViews() {
        rootFollowers.setOnClickListener(this)
        rootFollowing.setOnClickListener(this)
        ivPointsInfo.setOnClickListener(this)
        btnChallenge.setOnClickListener(this)

        // btnFollow is not registered here; it gets its listener in setCanBeFollowable.
        ivAvatar.setOnClickListener(this)

        val userId = arguments!!.getString("userId")!!

        // Uses childFragmentManager so the page fragments belong to this fragment.
        mPagerAdapter = UserProfilePagerAdapter(userId, childFragmentManager, 2)

        pager.adapter = mPagerAdapter
        // Links tabs to pages, so the tab indices 0 and 1 used by the badge setters follow the
        // pager order.
        tabs.setupWithViewPager(pager)
    }

    /**
     * Only toggles clickability; the click listener stays attached.
     */
    override fun setFollowButtonClickable(clickable: Boolean) {
        btnFollow.isClickable = clickable
    }

    override fun setCanBeFollowable(followable: Boolean) {
        // Example: when followable is true, the button shows the follow label and its tag holds
        // true, and that true is later passed to onFollowBtnClicked.
        val stringId =
                when (followable) {
                    true -> R.string.user_profile_screen_follow_button
                    else -> R.string.user_profile_screen_unfollow_button
                }

        btnFollow.text = getString(stringId)
        btnFollow.setTag(R.string.user_profile_screen_follow_button_tag, followable)

        // The listener is attached together with the tag, so the tag always exists when onClick
        // reads it.
        btnFollow.setOnClickListener(this)
    }

    override fun setFollowers(followers: String) {
        tvFollowersCount.text = followers
    }

    override fun setFollowing(following: String) {
        tvFollowingsCount.text = following
    }

    override fun setPoints(points: String) {
        // The points string is inserted into a formatted resource string.
        tvPointsCount.text = getString(R.string.my_profile_screen_points, points)
    }

    override fun setProofsCount(proofsCount: String) {
        tabs.setBadgeText(0, proofsCount)
    }

    override fun setChallengesCount(challengesCount: String) {
        tabs.setBadgeText(1, challengesCount)
    }

    override fun setAvatar(avatar: String?) {
        Picasso
                .get()
                .load(avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(ivAvatar)
    }

    override fun setVip(hasVip: Boolean) {
        // Both views are switched together; GONE also removes the space they take up.
        ivVip.visibility = when (hasVip) { true -> View.VISIBLE; else -> View.GONE }
        avatarVipBackground.visibility = when (hasVip) { true -> View.VISIBLE; else -> View.GONE }
    }

    override fun onClick(view: View?) {
        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            ivAvatar.id -> {
                // When avatarUrl is null or equals the compared literal, nothing happens; any
                // other string opens FullImageFragment with that URL.
                when (val avatarUrl = mPresenter.avatarUrl) {
                    null -> {}
                    "http://fakeurl" -> {}

                    else -> {
                        FullImageFragment
                                .newInstance(avatarUrl)
                                .show(
                                        fragmentManager!!,
                                        "javaClass"
                                )
                    }
                }
            }

            rootFollowers.id -> {
                // Nothing happens if the presenter has no screen yet. Otherwise apply sets the
                // title on the presenter's own screen object on every click.
                if (mPresenter.followersScreen != null) {
                    mFragmentNavigation.pushFragment(mScreenController.newInstance(context!!, mPresenter.followersScreen!!
                            .apply { title = getString(R.string.followers_screen_title) }))
                }
            }

            rootFollowing.id -> {
                if (mPresenter.followingScreen != null) {
                    mFragmentNavigation.pushFragment(mScreenController.newInstance(context!!, mPresenter.followingScreen!!
                            .apply { title = getString(R.string.following_screen_title) }))
                }
            }

            btnFollow.id -> {
                // A non-null cast; it would throw if the tag were absent.
                val followable = (btnFollow.getTag(R.string.user_profile_screen_follow_button_tag) as Boolean)

                mPresenter.onFollowBtnClicked(followable)
            }

            ivPointsInfo.id -> {
                mFragmentNavigation.pushFragment(PointsLeaderboardInfoFragment.newInstance())
            }

            btnChallenge.id -> {
                mPresenter.onChallengeClicked()
            }
        }
    }

    private object Const {
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
    }

    companion object {
        /**
         * id is stored under "userId", the key that provideUserProfilePresenter and initViews read
         * with !!.
         */
        fun newInstance(id: String, title: String?) = UserProfileFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("userId", id)
            }
        }
    }
}
