/*
 * Shows a scrollable list of single-player and multiplayer challenges and acts both as the Moxy
 * view of DareListPresenter and as the item listener of DareListAdapter. Data flows from the
 * presenter through showDataList and onDareStatusChanged into the adapter, and taps flow from the
 * adapter through the listener overrides here into presenter calls or pushed screens and dialogs.
 * A proof upload takes several steps. The upload click stores the target dare in the presenter,
 * and a picker or camera activity returns a file. onActivityResult then sends that path either to
 * the trimmer or to loadProofInService, and a ProofUploadingEvent on RxBus later refreshes the
 * row. Dagger injection must happen before the presenter is provided, and the coroutine Job lives
 * from onCreate to onDestroy.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import aglibs.loading.skeleton.layout.SkeletonLinearLayout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DefaultItemAnimator

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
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
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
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
import com.fenrero.fenrero.utils.FileUtils
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import javax.inject.Inject

class DareListFragment : AbstractListFragment<Challenge>(R.layout.dare_list_fragment, bottomNavBarEnabled = true), View.OnClickListener, DataSource,
    DareListView, DareListItemListener, DialogOnClickListener, CoroutineScope {

    /**
     * Keys of the argument map handed to the single-player accept dialogs and read back in
     * onFirstButtonClicked; both sides must use the same strings.
     */
    private object Const {
        const val DARE_ARG = "dare"
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"
        const val POSITION_ARG = "position"
    }

    companion object {
        /**
         * Request codes that tell onActivityResult which launched activity is answering; the
         * trimmer result uses its own VIDEO_TRIM_REQUEST_CODE.
         */
        private const val VIDEO_GALLERY_ACTIVITY_ID = 100
        private const val VIDEO_CAMERA_ACTIVITY_ID = 101
        private const val VIDEO_PLAYER_VOTE_ACTIVITY_REQUEST_CODE = 204

        /**
         * The Screen is stored under "javaClass", the key that provideDareListPresenter and
         * onViewCreated read back, so a fragment created without it makes presenter creation throw
         * on the !! there.
         */
        fun newInstance(screen: Screen, enableTopMenu: Boolean = false, enableBottomMenu: Boolean = true): DareListFragment {
            val args = Bundle()
            args.putParcelable("javaClass", screen)
            args.putBoolean("enableTopMenu", enableTopMenu)
            args.putBoolean("enableBottomMenu", enableBottomMenu)
            val fragment = DareListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * Called by the Moxy binder to supply the presenter: it returns the Dagger-injected mPresenter
     * after setScreenParams has configured it with the Screen from the arguments, so injection
     * must already have happened.
     */
    @ProvidePresenter
    fun provideDareListPresenter(): DareListPresenter {
        return mPresenter.setScreenParams(
            (arguments!!.getParcelable(
                "javaClass"
            ) as Screen?)!!
        )
    }

    @InjectPresenter
    @Inject
    lateinit var mPresenter: DareListPresenter

    /**
     * Created once in initViews and kept when the view is recreated, so rows survive while only
     * the RecyclerView is rebuilt; most list methods assert it with !! and assume initViews has
     * run.
     */
    private var mAdapter: DareListAdapter? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    /**
     * Created in onCreate and cancelled in onDestroy; coroutineContext combines it with the main
     * dispatcher, so launched blocks run on the UI thread and stop when the fragment is destroyed.
     */
    private lateinit var mJob: Job
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * Multiplayer statuses whose proof videos may go into the playlist built in
     * onVideoPlayClicked; multiplayer rows in any other status add nothing.
     */
    private val allowedMultiplayerStatusListWithVideos: List<DareStatus> = listOf(
        DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because provideDareListPresenter returns the
        // lateinit mPresenter, which throws if it is read before it is injected.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        mJob = Job()
        // The options menu is requested only when the flag is explicitly true; a missing bundle or
        // key leaves it off.
        if (arguments?.getBoolean("enableTopMenu") == true) {
            setHasOptionsMenu(true)
        }
    }

    override fun onStart() {
        super.onStart()
        mPresenter.updateLastChangedChallenge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle((arguments?.get("javaClass") as? Screen)?.title)
        initViews()

        // Only an explicit false hides the bottom bar; with no arguments the comparison is null ==
        // false, which is false, so the bar stays.
        if(arguments?.getBoolean("enableBottomMenu") == false)
            (activity as? MainActivity)?.hideBottomNavigationBar()

    }

    override fun initViews() {
        if (mAdapter == null) {
            // The fragment fills two of the adapter's listener slots, and scroll progress (last
            // position and lastYear) goes straight to the presenter's onListScrolled.
            mAdapter = DareListAdapter(
                false,
                this,
                this,
                { lastPosition, lastYear ->
                    mPresenter.onListScrolled(
                        lastPosition,
                        lastYear
                    )
                })
        }
        // Reattached on every view creation because the RecyclerView is new each time while the
        // adapter is reused.
        mDataList?.adapter = mAdapter
        (mDataList?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        // Upload progress arrives on the shared bus. Only events whose class is exactly
        // ProofUploadingEvent pass, and delivery moves to the main thread because the handler
        // touches views.
        val uploadingProofObservable = RxBus.instance.mBusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .filter { event -> event::class.java == ProofUploadingEvent::class.java }
            .map { (it as ProofUploadingEvent) }

        // The subscription is kept in the base class's composite so it is disposed with it;
        // statuses other than FINISHED and ERROR are ignored.
        mRxCompositeDisposable.add(uploadingProofObservable.subscribe { event ->
            when (event.status) {
                UploadStatus.FINISHED -> {
                    showBottomMessage(getString(R.string.challenge_item_proof_uploaded_succesfully), false)
                    // Reloads the uploaded dare so its row shows the new proof; if the id is not
                    // in the adapter, -1 is passed as the position. A FINISHED event with a null
                    // dareId throws here.
                    mPresenter.getDareById(event.dareId!!, mAdapter!!.getDarePositionById(event.dareId) ?: -1)
                }
                UploadStatus.ERROR -> {
                    showBottomMessage(getString(R.string.challenge_item_proof_uploading_error), true)
                }
            }
        })
        mReloadScreenButton?.setOnClickListener(this)
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        Log.e("show", "" + show)
        // Skeleton placeholders appear only while loading into an empty list, so refreshes of a
        // filled list keep the existing rows visible.
        if (show && mAdapter?.isEmpty() == true) {
            view?.findViewById<LinearLayout>(R.id.rootSkeletonProgress)?.apply {
                visibility = View.VISIBLE
            }
            view?.findViewById<SkeletonLinearLayout>(R.id.loadingProgressTopCard)?.startLoading()
            view?.findViewById<SkeletonLinearLayout>(R.id.loadingProgressBottomCard)?.startLoading()
        } else
            view?.postDelayed({
                view?.findViewById<LinearLayout>(R.id.rootSkeletonProgress)?.apply {
                    visibility = View.GONE
                }
            }, if (mAdapter?.isEmpty() == true) 2000 else 0)
    }

    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that menu items added elsewhere are not kept; the balance widget built
        // on this menu is destroyed in onDestroy.
        menu.clear()
        inflater.inflate(R.menu.my_profile_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles results from the gallery picker, the camera and the trimmer. The target dare was
     * already given to the presenter by setDareToUpload, so only a file path is passed on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            VIDEO_PLAYER_VOTE_ACTIVITY_REQUEST_CODE -> {
                // the video player's result needs no handling here
            }
            else -> {
                // Any result other than RESULT_OK from a non-player request, cancellation
                // included, shows the picking error.
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        // The camera returns a Uri that FileUtils turns into a file path. The
                        // picker returns a MediaFile list, of which only the first entry is used
                        // because selection is capped at one.
                        val path = if (requestCode == VIDEO_CAMERA_ACTIVITY_ID)
                            FileUtils.getPath(activity, it.data)
                        else if (requestCode == VIDEO_GALLERY_ACTIVITY_ID) {
                            val mediaList =
                                it.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                            if (mediaList.isNullOrEmpty()) null else mediaList[0].path
                        } else null

                        if (requestCode == VIDEO_GALLERY_ACTIVITY_ID || requestCode == VIDEO_CAMERA_ACTIVITY_ID) {
                            if (path != null) {
                                // The length check may throw, for example on an unreadable file;
                                // the exception becomes null, which is the third outcome below.
                                val isVideoTooLong = try {
                                    mPresenter.isVideoLongerThanOneMinute(path)
                                } catch (ex: Exception) {
                                    null
                                }

                                // Three outcomes: true sends the path to the trimmer, false
                                // uploads it directly, and null shows the picking error.
                                if (isVideoTooLong == true) {
                                    val bundle = Bundle()
                                    bundle.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, path)
                                    val videoTrimIntent =
                                        Intent(
                                            activity,
                                            VideoTrimmerActivity::class.java
                                        )
                                    videoTrimIntent.putExtras(bundle)
                                    // The trimmed file comes back later as a
                                    // VIDEO_TRIM_REQUEST_CODE result and is uploaded from the
                                    // branch below.
                                    startActivityForResult(
                                        videoTrimIntent,
                                        VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE
                                    )
                                } else if (isVideoTooLong == false) {
                                    mPresenter.loadProofInService(path)
                                } else {
                                    showBottomMessage(
                                        getString(R.string.error_video_picking_from_gallery),
                                        true
                                    )
                                }
                            } else {
                                showBottomMessage(
                                    getString(R.string.error_video_picking_from_gallery),
                                    true
                                )
                            }
                        } else if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                            // The trimmer returns its output file as the intent's Uri, and the
                            // path part of that Uri is what gets uploaded.
                            if (it.data != null) {
                                val videoFilePath = it.data!!.path
                                mPresenter.loadProofInService(videoFilePath!!)
                            } else {
                                showBottomMessage(
                                    getString(R.string.error_video_picking_from_gallery),
                                    true
                                )
                            }
                        }
                    }
                } else
                    showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
            }
        }
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(
            ChallengeMultiplayerAcceptedToUploadDialog.newInstance(
                challengeId,
                proofId
            )
        )
    }

    /**
     * Shows a notice whose action button smooth-scrolls the list back to its first row.
     */
    override fun onNewDataAdded() {
        showBottomMessage(
            getString(R.string.my_challenges_screen_new_dares_added_title),
            false,
            getString(R.string.my_challenges_screen_new_dares_added_top_button),
            {
                mDataList?.smoothScrollToPosition(0)
            },
            0)
    }

    override fun showDataList(
        dataList: List<Challenge>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        // With updateCurrentList the rows are added to the current ones and topLoading is passed
        // on to the adapter; otherwise the list is cleared and replaced entirely.
        if (updateCurrentList) {
            mAdapter!!.addDares(dataList, topLoading)
        } else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList)
        }
    }

    override fun onEmptyListLoaded() {
        // An empty result clears every row and forces a full redraw.
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // The fragment registers itself as click listener only on the reload button, so clicks
        // from other views are ignored.
        if (v?.id == mReloadScreenButton?.id) {
            mPresenter.onReloadButtonClicked()
        }
    }

    override fun onCommentsClicked(dareId: String) {
        mFragmentNavigation.pushFragment(
            DareDetailFragment.newInstance(
                dareId,
                true
            )
        )
    }

    override fun onInfoButtonClicked() {
        showDialogMessage(
            getString(R.string.challenge_item_how_it_works_dialog_title),
            getString(R.string.challenge_item_how_it_works_dialog_content),
            "howItWorks"
        )
    }

    override fun onHowItWorksClicked() {
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(
            MultiplayerInformationFragment.newInstance()
        )
    }

    override fun onStop() {
        // Releases the adapter's subscriptions when the screen stops; onDestroy disposes the same
        // composite again, which does nothing further for one already disposed.
        mAdapter?.compositeDisposable?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        mDollarBalanceToolbarMenu?.onDestroy()
        // Cancels coroutines still running in this scope, such as a pending permission request
        // from onCameraUploadClicked.
        mJob.cancel()
        super.onDestroy()
    }

    override fun onRequestNewData() {
        mPresenter.loadData(true)
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {
    }

    override fun forceUpdateList() {
        mPresenter.forceUpdateData()
    }

    override fun onItemClicked(dareId: String) {
        mFragmentNavigation.pushFragment(
            DareDetailFragment.newInstance(
                dareId
            )
        )
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation.pushFragment(
            ChallengeCreatedSecondDialog.newInstance(
                dareId,
                dareDescription
            )
        )
    }

    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
        if (currentUserIsAprover) {
            mFragmentNavigation.pushFragment(
                ChallengeAcceptedInAppOptionsFragment.newInstance(
                    dareId,
                    dareDescription
                )
            )
        } else {
            mFragmentNavigation.pushFragment(
                ChallengeAcceptedOpponentUploadProofDialog.newInstance(
                    dareId,
                    dareDescription
                )
            )
        }
    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation.pushFragment(
            VideoUploadedSecondDialog.newInstance(
                dareId
            )
        )
    }

    /**
     * Routes the first row button by challenge type and status. For single dares, FIRST or ZERO
     * starts the balance check that leads to an accept dialog, and FOURTH votes completed. For
     * multiplayer, a joinable challenge opens the dollar accept dialog and the voting statuses
     * vote completed. Any other status does nothing.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.FIRST, DareStatus.ZERO -> {
                    mPresenter.checkBalanceAndShowAgreementDialog(challenge, position)
                }
                DareStatus.FOURTH -> {
                    mPresenter.voteAsCompleted(challenge, position, true)
                    // The hint event is posted right after the vote is requested, without waiting
                    // for the vote's result.
                    RxBus.instance.post(ShowPointsHintEvent(3))
                }
            }
        } else if (challenge is MultiplayerChallenge) {
            when (challenge.challengeStatus) {
                DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN -> {
                    // The cast assumes every joinable MultiplayerChallenge is a
                    // MultiplayerChallengeModel; any other implementation throws
                    // ClassCastException.
                    showMultiChallengeAcceptAgreementWithDollarDialog(
                        challenge as MultiplayerChallengeModel,
                        position
                    )
                }
                DareStatus.MULTIPLAYER_PROOF_VOTING, DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR -> {
                    mPresenter.voteMultiplayerChallengeAsCompleted(challenge, position)
                }
            }
        }
    }

    /**
     * A listener is built for each dialog and captures dare and position, so confirming accepts
     * exactly that row; the second button only dismisses.
     */
    private fun showMultiChallengeAcceptAgreementWithDollarDialog(
        dare: MultiplayerChallengeModel,
        position: Int
    ) {
        AcceptConfirmationMultiplayerChallengeDollarDialog.newInstance(
            dare,
            object : DialogOnClickListener {
                override fun onCloseButtonClicked(
                    dialog: Dialog?,
                    args: HashMap<String, Any?>?
                ) {
                    super.onCloseButtonClicked(dialog, args)
                }

                override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
                    mPresenter.onAcceptChallengeClicked(dare, position)
                    dialog?.dismiss()
                }

                override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
                    dialog?.dismiss()
                }
            }
        ).show(childFragmentManager, "multiplayerChallengeAcceptConfirmation")
    }

    /**
     * Mirrors the first button: FIRST cancels the dare, FOURTH votes not completed, and the
     * multiplayer voting statuses vote not completed; other statuses do nothing.
     */
    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.FIRST -> {
                    mPresenter.cancelDare(challenge, position)
                }
                DareStatus.FOURTH -> {
                    mPresenter.voteAsNotCompleted(challenge, position, true)
                    RxBus.instance.post(ShowPointsHintEvent(3))
                }
            }
        } else if (challenge is MultiplayerChallenge) {
            when (challenge.challengeStatus) {
                DareStatus.MULTIPLAYER_PROOF_VOTING, DareStatus.MULTIPLAYER_PROOF_VOTING_FOR_FEED_WITH_BAR -> {
                    mPresenter.voteMultiplayerChallengeAsNotCompleted(challenge, position)
                }
            }
        }
    }

    override fun onWhatsappClicked(
        dareId: String,
        description: String,
        isMultiplayer: Boolean
    ) {
        // The presenter is told first, so the share is recorded even when starting the share
        // activity then fails.
        mPresenter.onWhatsappShareClicked(dareId)
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND

            val whatApp =
                if (isMultiplayer) getString(R.string.challenge_item_share_multiplayer_content) else getString(
                    R.string.challenge_item_share_content
                )

            // The chosen template receives the description as its first argument and the dare id
            // as its second.
            val shareText =
                String.format(whatApp, description, dareId)
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            sendIntent.type = "text/plain"
            // Targeting a single app package makes startActivity throw ActivityNotFoundException
            // when that app is absent; the catch below swallows this and only prints the stack
            // trace.
            sendIntent.setPackage("com.whatsapp")
            startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadVideoClicked(
        challengeId: String,
        videoUrl: String
    ) {
        // As with sharing, the presenter is notified before the ACTION_VIEW activity starts, and a
        // URL that nothing can open ends in the catch.
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(videoUrl)
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showTakeAnotherChallengeActionButton() {
    }

    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String) {
    }

    override fun hideBottomButton() {
    }

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {
    }

    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {
    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
        mPresenter.cancelDare(challenge, position)
    }

    override fun onShareButtonClicked(challenge: Challenge) {
    }

    override fun onUserClicked(userId: String?, userName: String) {
        // A profile opens only for a non-null id that the presenter accepts; otherwise the tap
        // does nothing.
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            mFragmentNavigation.pushFragment(
                UserProfileFragment.newInstance(
                    userId,
                    userName
                )
            )
        }
    }

    /**
     * Two overloads: this one replaces the row at a known position, and the next one finds the row
     * by the dare's id.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        mAdapter!!.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter!!.updateDareById(dare)
    }

    override fun onLikeClicked(challenge: Challenge, position: Int) {
        // The liked flag is read as the adapter hands it over: true requests a like, false a
        // dislike. Only DareModel rows react.
        if (challenge is DareModel) {
            if (challenge.liked) {
                mPresenter.likeDare(challenge, position, true)
                RxBus.instance.post(ShowPointsHintEvent(1))
            } else {
                mPresenter.dislikeDare(challenge, position)
            }
        }
    }

    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        // Same rule for multiplayer challenges here and for multiplayer proofs below; rows of
        // other implementing types are ignored.
        if (challenge is MultiplayerChallengeModel) {
            if (challenge.liked) {
                mPresenter.likeMultiplayerChallenge(challenge, position)
            } else {
                mPresenter.dislikeMultiplayerChallenge(challenge, position)
            }
        }
    }

    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        if (challenge is MultiplayerProofDetailedModel) {
            if (challenge.liked) {
                mPresenter.likeMultiplayerProof(challenge, position)
            } else {
                mPresenter.dislikeMultiplayerProof(challenge, position)
            }
        }
    }

    /**
     * Callback of both single-player accept dialogs, told apart from other dialogs by the shared
     * "challengeAcceptConfirmation" tag. The argument map is the one built in the show methods
     * below. A missing position becomes 0 and a non-DareModel gives a charity flag of false, while
     * a missing dare makes the hard cast throw.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
        val challenge = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                mPresenter.onAcceptChallengeClicked(
                    args?.get(Const.DARE_ARG) as DareModel,
                    args?.get(Const.POSITION_ARG) as? Int ?: 0,
                    challenge?.charity ?: false
                )
                dialog?.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any?>?) {
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                dialog?.dismiss()
            }
        }
    }

    /**
     * The dollar and gold variants share one tag and one argument map layout, so
     * onFirstButtonClicked serves both.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeDollarDialog.newInstance(
            hashMapOf(
                Const.DARE_ARG to dare,
                Const.POSITION_ARG to position
            )
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeGoldDialog.newInstance(
            hashMapOf(
                Const.DARE_ARG to dare,
                Const.POSITION_ARG to position
            )
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        val bottomSheet = DareBottomSocialSelectDialog.newInstance(
            dareId,
            dareDescription,
            isDareForCurrentUser,
            downloadUrl = downloadUrl
        )
        // Shown on the activity's fragment manager rather than childFragmentManager, so the sheet
        // is not tied to this fragment's child stack.
        bottomSheet.show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        // The dare is stored in the presenter before the picker opens, so onActivityResult only
        // needs the chosen path; a position with no dare does nothing.
        mAdapter!!.getDare(position)?.let { dare ->
            mPresenter.setDareToUpload(dare, position)
            val intent = Intent(activity, FilePickerActivity::class.java)
            // The picker allows one video, mp4 or 3gp, skips zero-size files and lets the user
            // record a new clip from within it.
            intent.putExtra(
                FilePickerActivity.CONFIGS,
                Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .setSuffixes("mp4", "3gp")
                    .build()
            )
            startActivityForResult(
                intent,
                VIDEO_GALLERY_ACTIVITY_ID
            )
        }
    }

    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        mAdapter!!.getDare(position)?.let { dare ->
            mPresenter.setDareToUpload(dare, position)
            // Runs on the main dispatcher, and Peko suspends until the user answers the permission
            // prompt.
            launch {
                when (val result = Peko.requestPermissionsAsync(
                    activity!!,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    is PermissionResult.Granted -> {
                        // Only the camera permission is checked here; the capture intent starts
                        // only when some activity can handle it, otherwise nothing happens.
                        if (result.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                            val takeVideoIntent =
                                Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            if (takeVideoIntent.resolveActivity(activity!!.packageManager) != null) {
                                startActivityForResult(
                                    takeVideoIntent,
                                    VIDEO_CAMERA_ACTIVITY_ID
                                )
                            }
                        }
                    }
                    is PermissionResult.Denied -> {
                        // Any denial shows the permission error.
                        showBottomMessage(
                            getString(R.string.error_video_camera_denied_permissions),
                            true
                        )
                        result.deniedPermissions.forEach { }
                    }
                }
            }
        }
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(
                context,
                currentIndex,
                playlist
            ),
            VIDEO_PLAYER_VOTE_ACTIVITY_REQUEST_CODE
        )
    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {

        // The playlist is built from every adapter row, not only the tapped one, so the player can
        // move between videos.
        val playlist: ArrayList<ChallengeWithProof> = ArrayList()
        mAdapter!!.dareList.forEach { challenge ->
            when (challenge) {
                is MultiplayerChallengeModel -> {
                    // The multiplayer branch comes first, so a row matching both types is treated
                    // only as multiplayer; each proof with a video URL becomes its own entry.
                    if (allowedMultiplayerStatusListWithVideos.contains(challenge.status)) {
                        challenge.proofs.forEach {
                            if (it.proof?.videoUrl != null) playlist.add(it)
                        }
                    }
                }
                is ChallengeWithProof -> {
                    // Single rows join only when they have a video proof URL.
                    challenge.videoProofUrl?.let {
                        playlist.add(challenge)
                    }
                }
            }
        }

        // indexOfFirst gives -1 when no entry has this id. For example, rows A (video), B (no
        // video) and C (video) give the playlist [A, C], and tapping C opens index 1.
        val currentVideoIndex: Int = playlist.indexOfFirst { it.challengeId == dareId }

        openVideoPlayer(currentVideoIndex, playlist)
    }

    override fun onDareItemUpdate(dareId: String, position: Int) {
        mPresenter.getDareById(dareId, position)
    }

    override fun onCancelUploadClicked(dareId: String, position: Int) {
        // Posts a stop request carrying the dare id on the shared bus for whatever handles
        // uploads.
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    override fun removeDareById(id: String) {
        mAdapter?.removeDareById(id)
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
    }
}
