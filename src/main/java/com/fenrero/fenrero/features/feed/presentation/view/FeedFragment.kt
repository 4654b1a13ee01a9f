/*
 * Runs the feed screen as the Moxy view for FeedPresenter: it shows a list of challenges and a
 * horizontal top menu, and it turns taps on list items into presenter calls or pushed fragments.
 * Proof upload runs as a chain. An upload button records the target dare in the presenter, opens
 * the file picker or the camera, and onActivityResult checks the video length. The path then goes
 * to VideoTrimmerActivity or straight to the upload service, and RxBus upload events later refresh
 * the item. Celebrity challenges are bought through InAppPurchaseController, which reports back
 * through onPurchaseSuccess. mJob ties the coroutines to the fragment's lifetime.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import aglibs.loading.skeleton.layout.SkeletonLinearLayout

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.ShowPointsHintEvent
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialog
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.DareListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.feed.data.FeedTopMenuItem
import com.fenrero.fenrero.features.feed.data.FeedTopMenuType
import com.fenrero.fenrero.features.feed.presentation.adapter.FeedTopMenuAdapter
import com.fenrero.fenrero.features.feed.presentation.adapter.FeedTopMenuItemClickListener
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.GoldToDollarConvertFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.LeaderBoardFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerUtil
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.AcceptConfirmationMultiplayerChallengeDollarDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.ui.widgets.TextViewWithImage
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.setTextFromHtml
import com.fenrero.fenrero.utils.isTodayChristmasDay
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Serves as the presenter's FeedView, the list adapter's listener, the top-menu click listener and
 * the dialog button listener, so most overrides below are callbacks that these collaborators
 * invoke.
 */
class FeedFragment:
        AbstractListFragment<Challenge>(R.layout.feed_fragment, bottomNavBarEnabled = true),
        View.OnClickListener,
        InAppPurchaseResultListener,
        DataSource,
        DareListItemListener,
        FeedTopMenuItemClickListener,
        FeedView,
        DialogOnClickListener,
        CoroutineScope {

    /**
     * The three request codes tell onActivityResult which started activity is reporting back, so
     * they must stay distinct from each other and from
     * VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE.
     */
    companion object {
        private const val FILE_PICKER_REQUEST_CODE = 100
        private const val REQUEST_VIDEO_CAPTURE = 101
        private const val VIDEO_VOTING_REQUEST_CODE = 204

        /**
         * The Screen is stored under the "javaClass" key because provideFeedPresenter reads it
         * from there. A FeedFragment built any other way has no such argument and fails at
         * presenter creation.
         */
        fun newInstance(screen: Screen): FeedFragment {
            val args = Bundle().apply {
                putParcelable("javaClass", screen)
            }
            return FeedFragment().apply { arguments = args }
        }
    }

    /**
     * Coroutines started with launch in this fragment run on the main thread and are children of
     * mJob, so cancelling mJob in onDestroy cancels them. Reading this before onCreate assigns
     * mJob throws, because mJob is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob.plus(Dispatchers.Main)

    private lateinit var mJob: Job

    /**
     * Rebuilt each time the options menu is inflated, and released in onDestroy.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    /**
     * Kept across view recreation: initViews creates it only once and attaches the same instance
     * to each new RecyclerView.
     */
    private var mAdapter: DareListAdapter? = null
    /**
     * Replaced whenever showTopMenuItems receives a new list. onVipClicked reads its item 0 to
     * decide what the VIP entry does.
     */
    private var mTopMenuAdapter: FeedTopMenuAdapter? = null

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    @Inject
    @InjectPresenter
    lateinit var mPresenter: FeedPresenter

    /**
     * Moxy calls this to obtain the presenter. It hands back the Dagger-injected mPresenter,
     * configured with the Screen from the arguments, so injection must already have happened and
     * the "javaClass" argument must exist.
     */
    @ProvidePresenter
    fun provideFeedPresenter(): FeedPresenter {
        val screen: Screen =  arguments?.getParcelable<Parcelable>("javaClass")!! as Screen
        return mPresenter.setScreenParams(screen)
    }

    /**
     * Only multiplayer challenges whose status is in this list contribute their proof videos to
     * the playlist built in onVideoPlayClicked.
     */
    private val allowedMultiplayerStatusListWithVideos = listOf(
            DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF,
            DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT,
            DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED,
            DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED)

    /**
     * Injection runs before super.onCreate so that mPresenter is set before provideFeedPresenter
     * can be asked for it. Registering as the result listener lets purchases started in
     * onFirstActionButtonClicked come back to onPurchaseSuccess.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        mInAppPurchaseController.setResultListener(this)
        mJob = Job()
        // Needed so onCreateOptionsMenu is called and the dollar balance menu is built.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the feed_menu entries, whatever the menu held before.
        menu.clear()
        inflater.inflate(R.menu.feed_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, including the return from a pushed fragment or another activity.
        mPresenter.updateLastChangedChallenge()
    }

    override fun onResume() {
        // The text title is cleared so that only the logo set next shows in the toolbar. onStop
        // later replaces the logo with a transparent drawable.
        setTitle("")
        setTitleLogo(R.drawable.ic_fenrero_logo_full)
        super.onResume()
    }

    override fun onStop() {
        // Stops the earnings banner animation, which may still be pending from
        // showUserEearnsTopBlock.
        view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)?.animation?.cancel()
        mAdapter?.compositeDisposable?.dispose()
        mPresenter.onScreenClosed()
        setTitleLogo(android.R.color.transparent)

        super.onStop()
    }

    /**
     * Public entry point for callers outside this fragment. It only forwards to the presenter.
     */
    fun checkCelebrityChallengeFromPush() {
        mPresenter?.checkCelebrityChallengeFromPush()
    }

    /**
     * Results from the video player are ignored. Any other result that is not RESULT_OK, a
     * cancelled picker included, shows the gallery error. A RESULT_OK with null data does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == VIDEO_VOTING_REQUEST_CODE) { return }

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                var path: String? = null
                if (requestCode == REQUEST_VIDEO_CAPTURE) {
                    // A camera capture returns a content Uri, which FileUtils turns into a file
                    // path.
                    path = FileUtils.getPath(activity, data.data)
                } else if (requestCode == FILE_PICKER_REQUEST_CODE) {
                    // The picker is set to select at most one file, so only the first entry is
                    // used. An empty list leaves path null, which leads to the error message
                    // below.
                    val list = data.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                    if (!list.isEmpty()) {
                        val mediaFile = list[0] as MediaFile
                        path = mediaFile.path
                    }
                }
                if (requestCode == REQUEST_VIDEO_CAPTURE || requestCode == FILE_PICKER_REQUEST_CODE) {
                    if (path != null) {
                        // A null result here means the length check threw. It falls to the else
                        // branch and shows the same error as a missing path.
                        val isVideoTooLong: Boolean? = try {
                            mPresenter.isVideoLongerThanOneMinute(path)
                        } catch (e: Exception) {
                            null
                        }
                        when (isVideoTooLong) {
                            true -> {
                                // When the video is too long, the trimmer gets this maximum and is
                                // started for a result. Its output comes back through the
                                // VIDEO_TRIM_REQUEST_CODE branch below.
                                VideoTrimmerUtil.MAX_SHOOT_DURATION = Const.MAX_VIDEO_LENGTH
                                val bundle = Bundle()
                                bundle.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, path)
                                val videoTrimmerIntent = Intent(activity, VideoTrimmerActivity::class.java)
                                videoTrimmerIntent.putExtras(bundle)
                                startActivityForResult(videoTrimmerIntent, VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE)

                            }
                            false -> {
                                // loadProofInService receives only a path. The dare it belongs to
                                // was stored earlier through setDareToUpload in
                                // onGalleryUploadClicked or onCameraUploadClicked.
                                mPresenter.loadProofInService(path)
                            }
                            else -> {
                                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                            }
                        }
                    } else {
                        showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                    }
                } else if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                    // The trimmer returns the trimmed file as a Uri whose path is uploaded
                    // directly. A result without a Uri shows the error instead.
                    if (data.data != null) {
                        val uri = data.data
                        val videoPath = uri!!.path
                        mPresenter.loadProofInService(videoPath!!)
                    } else {
                        showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                    }
                }
            }
        } else {
            showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
        }
    }

    /**
     * The purchase was started from onFirstActionButtonClicked. The presenter decides what to
     * update and may call back onCelebrityChallengeBought.
     */
    override fun onPurchaseSuccess(purchaseResult: InAppPurchasePayResult) {
        mPresenter.onCelebrityChallengeBought(purchaseResult)
    }

    override fun onPurchaseFailed() {

    }

    override fun onPurchaseCanceled() {

    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {

    }

    /**
     * Does nothing unless the host activity is MainActivity, because of the safe cast.
     */
    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun showLiveVoting(screen: Screen) {
        mFragmentNavigation.pushFragment(DareListFragment.newInstance(screen))
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    /**
     * Showing the hint attaches a click handler that hides the hint and notifies the presenter.
     * Hiding acts only while the hint is visible, so repeated hide calls have no effect.
     */
    override fun showUnfinishedPrivatePurchaseHint(show: Boolean) {
        if (show) {
            view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)?.visibility = View.VISIBLE
            val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.floating_animation)
            view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)?.setOnClickListener {
                showUnfinishedPrivatePurchaseHint(false)
                mPresenter?.onUnfinishedPrivatePurchaseHintClicked()
            }
            view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)?.startAnimation(blinkAnimation)
        } else {
            if (view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)?.visibility == View.VISIBLE) {
                Flubber
                        .with()
                        .animation(Flubber.AnimationPreset.ZOOM_OUT)
                        .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                        .duration(500)
                        .autoStart(
                                true
                        )
                        .createFor(view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)
                        )
                view?.findViewById<FrameLayout>(R.id.unfinishedPrivatePurchaseHint)?.visibility = View.GONE
            }
        }
    }

    /**
     * Positions are taken as fixed slots in the top menu: 0 VIP, 1 celebrity challenges, 2 live
     * voting, 3 leaderboard. Any other position is ignored, so the presenter's item order must
     * match this mapping.
     */
    override fun onItemClick(position: Int) {
        when(position) {
            0 -> onVipClicked()
            1 -> mPresenter.onCelebrityChallengesMenuClicked()
            2 -> onLiveVotingClicked()
            3 -> onLeaderBoardClicked()
        }
    }

    override fun onHowItWorksClicked() {

    }


    override fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel) {
        mFragmentNavigation.pushFragment(CelebrityChallengeDetailFragment.newInstance(challenge))
    }

    override fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String) {
        mAdapter?.updateCelebrityChallenge(challenge, inAppId)
    }

    override fun showTimeToTakeChallengePopup() {
        (activity as? MainActivity)?.showTimeToTakeChallengeDialog()
    }

    /**
     * Slides the earnings banner down with the HTML-formatted title. After
     * USER_EARNS_TOP_BLOCK_DELAY milliseconds (3000), it plays the slide-up animation on the same
     * block.
     */
    override fun showUserEearnsTopBlock(title: String) {
        view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)?.visibility
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_snackbar_animation)

        view?.findViewById<TextView>(R.id.tvUserEarns)?.apply { setTextFromHtml(title) }
        view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)?.startAnimation(fadeInAnimation)
        view?.postDelayed({
            val slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_snackbar_animation)
            view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)?.startAnimation(slideUpAnimation)
            view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)?.visibility
        }, Const.USER_EARNS_TOP_BLOCK_DELAY)

    }

    /**
     * The count is formatted into the toolbar_top_gold_hint string. The hint zooms in after 50 ms
     * over 700 ms and becomes visible when that animation starts. When it ends, a 300 ms fade-out
     * starts after a further 300 ms delay.
     */
    override fun showGoldTopHint(goldCount: Int) {
        view?.findViewById<TextViewWithImage>(R.id.tvGoldCount)?.setText(String.format(getString(R.string.toolbar_top_gold_hint), goldCount.toString()))

        Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_IN)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(700)
                .delay(50)
                .autoStart(true)
                .listener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        Flubber
                                .with()
                                .animation(Flubber.AnimationPreset.FADE_OUT)
                                .duration(300)
                                .delay(300)
                                .autoStart(
                                        true
                                )
                                .createFor(view?.findViewById<View>(R.id.rootTopGoldHint)
                                )
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        view?.findViewById<View>(R.id.rootTopGoldHint)?.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                })
                .createFor(
                        view?.findViewById<View>(R.id.rootTopGoldHint)
                )
    }

    private fun onLeaderBoardClicked() {
        mPresenter.onLeaderBoardClicked()
        mFragmentNavigation.pushFragment(LeaderBoardFragment.newInstance())
    }

    private fun onExchangeClicked() {
        mPresenter.onGoldToDollarExchangeMenuClicked()
        mFragmentNavigation.pushFragment(GoldToDollarConvertFragment.newInstance())
    }

    /**
     * The VIP entry's behaviour depends on item 0 of the top menu. VIP_LOCKED opens a purchase
     * dialog, with a Christmas variant on that day. Any other type, or no adapter yet, opens the
     * user's own profile.
     */
    private fun onVipClicked() {
        val vipIconType = mTopMenuAdapter?.getItem(0)?.type
        if (vipIconType == FeedTopMenuType.VIP_LOCKED) {
            if (isTodayChristmasDay()) {
                mFragmentNavigation?.pushFragment(VipChristmasDialogFragment.newInstance())
            } else {
                mFragmentNavigation?.pushFragment(VipDialogFragment.newInstance())
            }
        } else {
            (activity as? MainActivity)?.router?.openMyProfileScreen()
        }
    }

    /**
     * The localized label is passed so that the presenter can look up the live voting category by
     * that title.
     */
    private fun onLiveVotingClicked() {
        mPresenter.onLiveVotingClicked()
        val categoryTitle = getString(R.string.feed_screen_top_menu_livevoting_label)
        mPresenter.getLiveVotingCategory(categoryTitle)
    }

    /**
     * Every call builds a new horizontal adapter and makes the menu visible. Earlier menu state,
     * such as chat details from updateChatInfo, is not carried over.
     */
    override fun showTopMenuItems(topMenuItems: List<FeedTopMenuItem>) {
        view?.findViewById<RecyclerView>(R.id.topMenuRecyclerView)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) as RecyclerView.LayoutManager
        mTopMenuAdapter = FeedTopMenuAdapter(topMenuItems, this)
        view?.findViewById<RecyclerView>(R.id.topMenuRecyclerView)?.adapter = mTopMenuAdapter
        view?.findViewById<RecyclerView>(R.id.topMenuRecyclerView)?.visibility = View.VISIBLE
    }

    /**
     * The presenter is told before the share is attempted, so it is notified even when the share
     * fails. setPackage limits the intent to WhatsApp; if no matching app exists, startActivity
     * throws and the exception is only printed. The format string gets the description, then the
     * dare id.
     */
    override fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean) {
        mPresenter.onWhatsappShareClicked(dareId)
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            val shareContent = if (isMultiplayer) {
                getString(R.string.challenge_item_share_multiplayer_content)
            } else {
                getString(R.string.challenge_item_share_content)
            }
            val sendingText = String.format(shareContent, description, dareId)
            shareIntent.putExtra(Intent.EXTRA_TEXT, sendingText)
            shareIntent.type = "text/plain"
            shareIntent.setPackage("com.whatsapp")
            startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW for it. Failures such as no handler are
     * caught and printed.
     */
    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(videoUrl)
            startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateChatInfo(text: String?) {
        mTopMenuAdapter?.updateChatDetails(text)
    }

    override fun removeDareById(id: String) {
        mAdapter?.removeDareById(id)
    }

    override fun forceUpdateList() {
        mPresenter.forceUpdateData()
    }

    /**
     * Assumes initViews has already created the adapter.
     */
    override fun onEmptyListLoaded() {
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * With updateCurrentList, the items are added to the current list and topLoading is passed on
     * to the adapter. Otherwise the list is replaced completely.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        if (updateCurrentList) {
            mAdapter!!.addDares(dataList, topLoading)
        } else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList)
        }
    }

    /**
     * The adapter's disposables are disposed here as well as in onStop. Cancelling mJob cancels
     * any permission request still running from onCameraUploadClicked.
     */
    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        mDollarBalanceToolbarMenu?.onDestroy()
        mJob.cancel()
        super.onDestroy()
    }

    /**
     * The adapter calls this when it needs more items. The true flag is passed on to the
     * presenter's loadData.
     */
    override fun onRequestNewData() {
        mPresenter.loadData(true)
    }


    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation?.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    /**
     * The approver is offered in-app options. Any other participant is sent to the screen for
     * uploading a proof.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        if (currentUserIsAprover) {
            mFragmentNavigation?.pushFragment(ChallengeAcceptedInAppOptionsFragment.newInstance(dareId, dareDescription))
        } else {
            mFragmentNavigation?.pushFragment(ChallengeAcceptedOpponentUploadProofDialog.newInstance(dareId, dareDescription))
        }

    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation?.pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    /**
     * Showing the error layout plays a bounce-in animation and also empties the list through
     * onEmptyListLoaded. Hiding it only sets it to GONE.
     */
    override fun showDaresLoadingErrorMessage(show: Boolean) {
        view?.findViewById<ConstraintLayout>(R.id.rootConnectionErrorLayout)?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            Sequent
                    .origin(view?.findViewById(R.id.rootConnectionErrorLayout))
                    .duration(600)
                    .offset(50)
                    .flow(Direction.RANDOM)
                    .anim(context, Animation.BOUNCE_IN)
                    .start()

            onEmptyListLoaded()
        }
    }

    override fun onItemClicked(dareId: String) {
        mFragmentNavigation?.pushFragment(DareDetailFragment.newInstance(dareId))
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
        mFragmentNavigation?.pushFragment(MultiplayerChallengeDetailFragment.newInstance(challengeId))
    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {
        mFragmentNavigation?.pushFragment(MultiplayerProofListFragment.newInstance(challengeId, challengeDescription))
    }

    /**
     * The proof id is used only to find a description in the adapter, with "" if none is found.
     * The screen opened is the proof list of the multiplayer challenge, and multiplayerId must be
     * non-null.
     */
    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {
        mFragmentNavigation?.pushFragment(
                MultiplayerProofListFragment.newInstance(
                        multiplayerId!!,
                        mAdapter?.getDareById(proofId)?.descr ?: ""))
    }

    /**
     * The branches are checked in order, so any challenge that is a DareModel takes the first
     * branch even if it also matches a later one. In the DareModel branch, ZERO and FIRST lead to
     * the balance check. FOURTH casts a vote and then posts the voting points hint; for a
     * multiplayer challenge not in PROOF_VOTING, no vote is cast but the hint is still posted.
     * Other statuses do nothing.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        when {
            challenge is DareModel -> {
                when (challenge.status) {
                    DareStatus.ZERO -> mPresenter?.checkBalanceAndShowAgreementDialog(challenge, position)
                    DareStatus.FIRST -> mPresenter?.checkBalanceAndShowAgreementDialog(challenge, position)
                    DareStatus.FOURTH -> {
                        when (challenge) {
                            is MultiplayerChallenge -> {
                                if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                                    mPresenter?.voteMultiplayerChallengeAsCompleted(challenge, position)
                                }
                            }
                            else -> {
                                mPresenter?.voteAsCompleted(challenge, position, true)
                            }
                        }
                        RxBus.instance.post(ShowPointsHintEvent(Const.ID_POINTS_VOTING_COMPLETE))
                    }
                }
            }
            // Looks up the price first, then starts the purchase whatever details come back. A
            // failed lookup is ignored, and the outcome arrives in the InAppPurchaseResultListener
            // methods above.
            challenge is CelebrityChallengeModel && challenge.challengeStatus == DareStatus.CELEBRITY -> {
                mInAppPurchaseController.getPrice(
                        listOf(InAppPurchaseRequest(challenge.inAppPurchaseId)),
                        onSuccess = { inAppDetails: List<InAppDetails> ->
                            mInAppPurchaseController.purchase(
                                    activity!!,
                                    InAppPurchaseRequest(challenge.inAppPurchaseId)
                            )
                        },
                        onFailed = {}
                )
            }
            challenge is MultiplayerChallenge -> {
                when (challenge.challengeStatus) {
                    DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN -> {
                        // Throws ClassCastException if the challenge is a MultiplayerChallenge of
                        // some other class.
                        showMultiChallengeAcceptAgreementWithDollarDialog(challenge as MultiplayerChallengeModel, position)
                    }
                    DareStatus.MULTIPLAYER_PROOF_VOTING -> {
                        mPresenter?.voteMultiplayerChallengeAsCompleted(challenge, position)
                    }
                }
            }
        }

    }

    /**
     * The dialog carries its own listener, so it does not go through onFirstButtonClicked. The
     * accept button passes challenge and position to the presenter, then closes the dialog.
     */
    private fun showMultiChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel, position: Int) {
        AcceptConfirmationMultiplayerChallengeDollarDialog.newInstance(challenge, object : DialogOnClickListener {
            override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
                mPresenter?.onAcceptChallengeClicked(challenge, position)
                dialog?.dismiss()
            }

            override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
                dialog?.dismiss()
            }

        }).show(childFragmentManager, "multiplayerChallengeAcceptConfirmation")
    }

    /**
     * Mirrors onFirstActionButtonClicked with "not completed" votes. DareModel FIRST cancels the
     * dare. DareModel FOURTH votes; for a multiplayer proof, the vote is cast only in
     * PROOF_VOTING, while the points hint is posted in either case.
     */
    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
        when (challenge) {
            is DareModel -> {
                when (challenge.status) {
                    DareStatus.FIRST -> mPresenter?.cancelDare(challenge, position)
                    DareStatus.FOURTH -> {
                        when (challenge) {
                            is MultiplayerProofDetailedModel -> {
                                if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                                    mPresenter?.voteMultiplayerChallengeAsNotCompleted(challenge, position)
                                }
                            }
                            else -> {
                                mPresenter?.voteAsNotCompleted(challenge, position, true)
                            }
                        }

                        RxBus.instance.post(ShowPointsHintEvent(Const.ID_POINTS_VOTING_COMPLETE))
                    }
                }
            }
            is MultiplayerChallenge -> {
                if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                    mPresenter?.voteMultiplayerChallengeAsNotCompleted(challenge, position)
                }
            }
        }
    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
        mPresenter?.cancelDare(challenge, position)
    }

    override fun onCommentsClicked(dareId: String) {
        mFragmentNavigation?.pushFragment(DareDetailFragment.newInstance(dareId, true))
    }

    override fun onInfoButtonClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)
        showDialogMessage(title, content, "howItWorks")
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation?.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    /**
     * Does nothing for a null id or when the presenter reports the user as unavailable.
     */
    override fun onUserClicked(userId: String?, userName: String) {
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            mFragmentNavigation?.pushFragment(UserProfileFragment.newInstance(userId, userName))
        }
    }

    /**
     * Two ways to update an item: by its known position, or by looking it up through its id.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        mAdapter!!.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter!!.updateDareById(dare)
    }

    override fun onShareButtonClicked(challenge: Challenge) {
    }

    override fun onNewDataAdded() {
    }

    /**
     * The liked flag is taken as the state to apply: true sends a like and posts the like points
     * hint, false sends a dislike. A null flag throws. Challenges that are not DareModel are
     * ignored.
     */
    override fun onLikeClicked(challenge: Challenge, position: Int) {
        when (challenge) {
            is DareModel -> {
                if (challenge.liked!!) {
                    mPresenter?.likeDare(challenge, position, true)
                    RxBus.instance.post(ShowPointsHintEvent(Const.ID_POINTS_LIKE))
                } else {
                    mPresenter?.dislikeDare(challenge, position)
                }
            }
        }
    }

    /**
     * Same rule as onLikeClicked, but without a points hint, and only MultiplayerChallengeModel
     * items are handled.
     */
    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        when (challenge) {
            is MultiplayerChallengeModel -> {
                if (challenge.liked!!) {
                    mPresenter.likeMultiplayerChallenge(challenge, position)
                } else {
                    mPresenter.dislikeMultiplayerChallenge(challenge, position)
                }
            }
        }
    }

    /**
     * Same rule as onLikeClicked for a single multiplayer proof, without a points hint.
     */
    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        when (challenge) {
            is MultiplayerProofDetailedModel -> {
                if (challenge.liked!!) {
                    mPresenter.likeMultiplayerProof(challenge, position)
                } else {
                    mPresenter.dislikeMultiplayerProof(challenge, position)
                }
            }
        }
    }

    /**
     * The dare at this position is stored in the presenter before the picker opens, because the
     * upload in onActivityResult gets only a file path. The picker allows one video, from the
     * gallery or a new capture, and skips zero-size files. If the adapter has no dare at this
     * position, nothing happens.
     */
    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        mAdapter!!.getDare(position)?.let {
            mPresenter?.setDareToUpload(it, position)
            val intent = Intent(activity, FilePickerActivity::class.java)
            intent.putExtra(FilePickerActivity.CONFIGS, Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .build())
            startActivityForResult(intent, FILE_PICKER_REQUEST_CODE)
        }
    }

    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        mAdapter!!.getDare(position)?.let {
            mPresenter?.setDareToUpload(it, position)
            // The permission request suspends on the main dispatcher and is cancelled with mJob.
            launch {
                when (val result = Peko.requestPermissionsAsync(
                        activity!!,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    is PermissionResult.Granted -> {
                        // Capture starts only if CAMERA is among the granted permissions.
                        // resolveActivity makes sure some app can handle the capture intent before
                        // it is started. Otherwise nothing happens.
                        if (result.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                            val takeVideoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            if (takeVideoIntent.resolveActivity(activity!!.packageManager) != null) {
                                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE)
                            }
                        }
                    }
                    is PermissionResult.Denied -> {
                        showBottomMessage(getString(R.string.error_video_camera_denied_permissions), true)
                        for (deniedPermission in result.deniedPermissions) {
                        }
                    }
                }
            }
        }
    }

    override fun onDareItemUpdate(dareId: String, position: Int) {
        mPresenter?.getDareById(dareId, position)
    }

    /**
     * Only posts a stop event on RxBus for the dare. Other code listening for this event handles
     * stopping the upload.
     */
    override fun onCancelUploadClicked(dareId: String, position: Int) {
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    /**
     * The result of the player is ignored; onActivityResult returns early for
     * VIDEO_VOTING_REQUEST_CODE.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        startActivityForResult(VideoVotingPlayerActivity.newIntent(context, currentIndex, playlist), VIDEO_VOTING_REQUEST_CODE)
    }

    /**
     * Copies the list into an ArrayList because the other overload, and the player's intent
     * factory, take that type.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
        val playListAL = ArrayList<ChallengeWithProof>()
        playListAL.addAll(playlist)
        openVideoPlayer(currentIndex, playListAL)
    }

    /**
     * Builds one playlist from every playable item in the adapter, in list order, then starts at
     * the clicked one. For example, for items [A without video, B with video, M multiplayer with
     * two proof videos], the playlist is [B, M's proof 1, M's proof 2] and clicking B gives index
     * 0. If no entry's challengeId equals dareId, the index is -1.
     */
    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {
        val playList = ArrayList<ChallengeWithProof>().also {
            mAdapter!!.dareList.forEach { challenge ->
                when (challenge) {
                    is MultiplayerChallengeModel -> {
                        if (allowedMultiplayerStatusListWithVideos.contains(challenge.status)) {
                            challenge.proofs.forEach { multiProofDetailedModel ->
                                if (multiProofDetailedModel.proof?.videoUrl != null) {
                                    it.add(multiProofDetailedModel)
                                }
                            }
                        }
                    }
                    else -> {
                        if (challenge is ChallengeWithProof && challenge.videoProofUrl != null) {
                            it.add(challenge)
                        }
                    }
                }
            }
        }
        val index = playList.indexOfFirst { it.challengeId == dareId }
        openVideoPlayer(index, playList)
    }


    /**
     * The sheet is told whether the item is a multiplayer challenge and is shown on the activity's
     * fragment manager.
     */
    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        val multiplayerItem = mAdapter?.getDareById(dareId)
        val dialog = DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, downloadUrl = downloadUrl, isMultiplayer = multiplayerItem is MultiplayerChallengeModel)
        dialog.show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            mReloadScreenButton?.id -> mPresenter?.onReloadButtonClicked()
        }
    }

    /**
     * Can run again whenever the view is recreated. The adapter is created only once, but it is
     * attached to the current list each time. The upload-event subscription is added to
     * mRxCompositeDisposable, and the adapter's scroll callback forwards position and item to the
     * presenter.
     */
    override fun initViews() {
        if (mAdapter == null) {
            mAdapter = DareListAdapter(false, this, this, mOnScrollListener = { position, challenge ->
                mPresenter.onListScrolled(position, challenge)
            })

        }
        mDataList?.adapter = mAdapter
        (mDataList?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        mRxCompositeDisposable?.add(RxBus.instance.mBusSubject.observeOn(AndroidSchedulers.mainThread())
                .filter { obj -> obj is ProofUploadingEvent }
                .map { obj -> obj as ProofUploadingEvent }
                .subscribe { event ->
                    when (event.status) {
                        UploadStatus.FINISHED -> {
                            showBottomMessage(getString(R.string.challenge_item_proof_uploaded_succesfully), false)
                            // A finished upload re-fetches the dare. If the adapter no longer
                            // holds it, the position passed is -1. Statuses other than FINISHED
                            // and ERROR are ignored.
                            mPresenter?.getDareById(event.dareId!!, mAdapter!!.getDarePositionById(event.dareId) ?: -1)
                        }
                        UploadStatus.ERROR -> showBottomMessage(getString(R.string.challenge_item_proof_uploading_error), true)
                    }
                })
        mReloadScreenButton?.setOnClickListener(this)
    }

    /**
     * The skeleton appears only when loading starts on an empty list. Every other call hides it,
     * including a show request while items are present. With an empty list the hide is delayed by
     * LOADING_SKELETON_DELAY (2000 ms); otherwise it happens at once.
     */
    override fun showScreenLoadingProgress(show: Boolean) {
        if (show && mAdapter?.isEmpty() == true) {
            view?.findViewById<LinearLayout>(R.id.rootSkeletonProgress)?.visibility = View.VISIBLE
            view?.findViewById<SkeletonLinearLayout>(R.id.loadingProgressTopCard)?.startLoading()
            view?.findViewById<SkeletonLinearLayout>(R.id.loadingProgressBottomCard)?.startLoading()
            view?.findViewById<SkeletonLinearLayout>(R.id.loadingProgressTopMenu)?.startLoading()
        } else {
            view?.postDelayed({
                view?.findViewById<LinearLayout>(R.id.rootSkeletonProgress)?.visibility = View.GONE
            }, if (mAdapter?.isEmpty() == true) Const.LOADING_SKELETON_DELAY else 0)
        }
    }

    /**
     * Handles the dialogs shown with the "challengeAcceptConfirmation" tag below. The dare comes
     * from the DARE_ARG entry, the position defaults to 0 when POSITION_ARG is missing, and
     * charity defaults to false. Dialogs with other tags are ignored.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val challenge = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                mPresenter.onAcceptChallengeClicked(
                        args?.get(Const.DARE_ARG) as DareModel, (args?.get(Const.POSITION_ARG) as? Int) ?: 0, challenge?.charity ?: false)
                dialog?.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Only the dare is placed in the args. The tag routes the button clicks to
     * onFirstButtonClicked and onSecondButtonClicked above.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeDollarDialog.newInstance(hashMapOf<String, Any>(Pair(Const.DARE_ARG, dare))).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeGoldDialog.newInstance(hashMapOf<String, Any>(Pair(Const.DARE_ARG, dare))).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * DARE_ARG and POSITION_ARG are the keys shared by the dialog args built above and read in
     * onFirstButtonClicked. The ID_POINTS values select which points hint ShowPointsHintEvent
     * shows. The two delays are passed to postDelayed, so they are milliseconds.
     */
    private object Const {
        const val MAX_VIDEO_LENGTH = 120000L
        const val USER_EARNS_TOP_BLOCK_DELAY = 3000L
        const val ID_POINTS_VOTING_COMPLETE = 3
        const val ID_POINTS_LIKE = 1
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"
        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"
        const val LOADING_SKELETON_DELAY = 2000L
    }

}
