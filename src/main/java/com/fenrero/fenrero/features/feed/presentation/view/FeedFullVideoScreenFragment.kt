/*
 * Shows a scrolling feed of challenges through DareListAdapter, passes each tap on a list item,
 * dialog or button to FeedFullVideoScreenPresenter, and draws what the presenter sends back: list
 * changes, navigation to other screens, and confirmation dialogs. Uploading a proof takes several
 * steps. The gallery or camera click stores the target dare in the presenter. The chosen or
 * recorded video comes back in onActivityResult, where its length is checked. A long video goes to
 * the trimmer first; otherwise the path goes to presenter.loadProofInService. ProofUploadingEvent
 * messages on RxBus then report how the upload ended. Dependencies are injected in onCreate,
 * purchase results come back through this fragment as listener, and the coroutine job lives from
 * onCreate to onDestroy.
 */
package com.fenrero.fenrero.features.feed.presentation.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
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
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListFragment
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.celebrities.presentation.view.CelebrityChallengeDetailFragment
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.feed.presentation.presenter.FeedFullVideoScreenPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerUtil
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
import com.fenrero.fenrero.utils.changeVisibility
import com.fenrero.fenrero.utils.FileUtils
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
 * One instance fills several roles: it is the presenter's view, the adapter's item listener and
 * data source, and the listener for dialogs shown with it. This is why `this` is passed twice to
 * DareListAdapter.
 */
class FeedFullVideoScreenFragment : AbstractFragment(R.layout.feed_video_list_fragment,
        R.layout.data_list_empty_layout_default_view, true), View.OnClickListener,
        FeedFullVideoScreenView, DareListItemListener, DialogOnClickListener, InAppPurchaseResultListener, CoroutineScope, DataSource {
    /**
     * Created in onCreate and cancelled in onDestroy, and coroutineContext reads it. Launching a
     * coroutine before onCreate would throw, because the lateinit field is not yet set.
     */
    private lateinit var mJob: Job
    /**
     * Created only once in initViews and kept when the view is recreated. Many methods use `!!` on
     * it, so they must run only after initViews.
     */
    private var mAdapter: DareListAdapter? = null

    /**
     * Dagger fills this field in onCreate. provideFeedPresenter then hands that same instance to
     * Moxy, which binds it back into this field through the presenter binder.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: FeedFullVideoScreenPresenter

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * This fragment registers itself as the result listener in onCreate, so purchases started in
     * onFirstActionButtonClicked report back through onPurchaseSuccess.
     */
    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    /**
     * These keys link the args map built in showChallengeAcceptAgreementWith*Dialog to
     * onFirstButtonClicked, which reads it back. The tag has the same value as the literal tag
     * used when those dialogs are shown.
     */
    private object Const {
        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "challengeAcceptConfirmation"
    }

    /**
     * Only multiplayer challenges in one of these statuses add their proofs to the playlist that
     * onVideoPlayClicked builds.
     */
    private val allowedMultiplayerStatusListWithVideos = listOf(DareStatus.MULTIPLAYER_CREATED_USER_UPLOADED_PROOF,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_NOT_PARTICIPANT,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_NOT_UPLOADED,
        DareStatus.MULTIPLAYER_VOTING_USER_IS_PARTICIPANT_PROOF_UPLOADED)

    companion object {
        // Stores the Screen under the "javaClass" key. provideFeedPresenter reads it back with
        // `!!`, so the fragment must be created through this factory.
        fun newInstance(screen: Screen): FeedFullVideoScreenFragment {
            val args = Bundle()
            args.putParcelable("javaClass", screen)
            val fragment = FeedFullVideoScreenFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Explicitly calls the DialogOnClickListener default implementation instead of another
        // supertype's.
        super<DialogOnClickListener>.onCloseButtonClicked(dialog, args)
    }

    /**
     * Joins mJob with the main dispatcher. The launch in onCameraUploadClicked therefore runs on
     * the UI thread and stops when onDestroy cancels mJob.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    @ProvidePresenter
    fun provideFeedPresenter(): FeedFullVideoScreenPresenter {
        // Reads the Screen from the arguments, which throws if newInstance was not used. Passes it
        // to the injected presenter, whose returned presenter is the one Moxy binds.
        return mPresenter.setScreenParams(arguments!!.getParcelable<Screen?>("javaClass")!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so mPresenter and the controller are set before
        // the base class's creation runs. That creation may ask for the presenter through
        // provideFeedPresenter.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        mInAppPurchaseController.setResultListener(this)
        // mJob is created only here, so coroutineContext must not be read before this line.
        mJob = Job()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the screen becomes visible again, so changes made on other screens can be
        // brought in.
        mPresenter.updateLastChangedChallenge()
    }

    override fun onStop() {
        // Releases the adapter's Rx subscriptions and tells the presenter the screen has closed.
        // It then clears the title logo by setting it to transparent.
        mAdapter?.compositeDisposable?.dispose()
        mPresenter.onScreenClosed()
        setTitleLogo(android.R.color.transparent)
        super.onStop()
    }

    fun checkCelebrityChallengeFromPush() {
        // Public entry point for callers that hold the fragment; it only forwards to the
        // presenter.
        mPresenter?.checkCelebrityChallengeFromPush()
    }

    // Request codes: 100 - file picker, 101 - camera capture, 204 - video player
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from the video player are ignored. For every other request, a result that is not
        // OK shows the picking error, and an OK result with null data does nothing.
        if (requestCode != VideoVotingPlayerActivity.Const.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    var filePath: String? = null
                    if (requestCode == BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE) {
                        // A camera capture returns a content Uri, which FileUtils turns into a
                        // file path.
                        filePath = FileUtils.getPath(this.activity, data.data)
                    } else if (requestCode == BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE) {
                        // The file picker returns a list of MediaFile. Only the first is used,
                        // which matches the picker's maximum selection of one.
                        val mediaFiles = data.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                        if (mediaFiles.isNotEmpty()) {
                            filePath = mediaFiles[0].path
                        }
                    }

                    // Gallery and camera videos go through the length check. A trimmer result
                    // skips the check and is uploaded directly in the branch below.
                    if (requestCode == BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE || requestCode == BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE) {
                        if (filePath != null) {
                            // Stays null when the video length could not be determined
                            var isVideoTooLong: Boolean? = null
                            // Any exception from the length check leaves the value null, so the
                            // code falls through to the error message branch.
                            try {
                                isVideoTooLong = mPresenter.isVideoLongerThanOneMinute(filePath)
                            } catch (ignored: Exception) {
                            }

                            // A long video opens the trimmer with its path. The trimmed result
                            // comes back here under VIDEO_TRIM_REQUEST_CODE.
                            if (isVideoTooLong == true) {
                                // The value is written on VideoTrimmerUtil itself, not put in the
                                // intent.
                                VideoTrimmerUtil.MAX_SHOOT_DURATION = 120000L
                                val videoTrimmerData = Bundle()
                                videoTrimmerData.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, filePath)

                                val intent = Intent(this.activity, VideoTrimmerActivity::class.java)
                                intent.putExtras(videoTrimmerData)

                                this.startActivityForResult(intent, VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE)
                            } else if (isVideoTooLong == false) {
                                // Uploads the file for the dare that setDareToUpload stored
                                // earlier, in onGalleryUploadClicked or onCameraUploadClicked.
                                mPresenter.loadProofInService(filePath)
                            } else {
                                this.showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                            }
                        } else {
                            this.showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                        }
                    } else if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                        if (data.data != null) {

                            // The trimmer returns the output file as a Uri, and only its path
                            // component is passed on.
                            val path = data.data!!.path

                            mPresenter.loadProofInService(path!!)
                        } else {
                            this.showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                        }
                    }
                }
            } else {
                // Any result that is not OK shows the picking error, including the user backing
                // out of the picker or camera.
                this.showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
            }
        }
    }

    override fun onPurchaseSuccess(purchaseResult: InAppPurchasePayResult) {
        // A completed purchase is handed to the presenter, which replies through
        // onCelebrityChallengeBought.
        mPresenter?.onCelebrityChallengeBought(purchaseResult)
    }

    override fun onPurchaseFailed() {

    }

    override fun onPurchaseCanceled() {

    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {

    }

    override fun showInAppDolarBuy(id: String) {
        (this.activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation
                .pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun openCelebrityChallengeDetail(challenge: CelebrityChallengeModel) {
        mFragmentNavigation.pushFragment(CelebrityChallengeDetailFragment.newInstance(challenge))
    }

    override fun onCelebrityChallengeBought(challenge: DareModel, inAppId: String) {
        // The adapter updates the matching item in place, using the purchased in-app id.
        mAdapter?.updateCelebrityChallenge(challenge, inAppId)
    }

    override fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean) {
        // The presenter records the share before the intent is built. It is recorded even if
        // starting the activity then fails.
        mPresenter.onWhatsappShareClicked(dareId)
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            val textTemplate = getString(if (isMultiplayer) R.string.challenge_item_share_multiplayer_content else R.string.challenge_item_share_content)
            // The template gets the description as its first format argument and the dare id as
            // its second.
            val text = String.format(textTemplate, description, dareId)

            sendIntent.putExtra(Intent.EXTRA_TEXT, text)
            sendIntent.type = "text/plain"
            // The intent is limited to a single app package. If that app is not installed,
            // startActivity throws, and the catch below only prints the error.
            sendIntent.setPackage("com.whatsapp")
            startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        // The click is recorded first. The URL then opens in whatever app handles ACTION_VIEW, and
        // a missing handler is caught and printed.
        mPresenter?.onDownloadShareClicked(challengeId)
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl))
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun removeDareById(id: String) {
        mAdapter?.removeDareById(id)
    }

    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
        // When true, the new items are added to the current list, with topLoading passed on to the
        // adapter. When false, the list is cleared and replaced.
        if (updateCurrentList) {
            mAdapter!!.addDares(dataList, topLoading)
        } else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList)
        }
    }

    override fun onDestroy() {
        // Disposes the adapter subscriptions again and cancels mJob. This also stops a camera
        // permission request that is still waiting.
        mAdapter?.compositeDisposable?.dispose()
        mJob.cancel()
        super.onDestroy()
    }

    override fun onRequestNewData() {
        // DataSource callback that passes the request for more items to the presenter.
        mPresenter.loadData(true)
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation
                .pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        // An approver is taken to the in-app options screen. Anyone else gets the dialog that asks
        // them to upload a proof.
        if (currentUserIsAprover) {
            mFragmentNavigation
                    .pushFragment(ChallengeAcceptedInAppOptionsFragment.newInstance(dareId, dareDescription))
        } else {
            mFragmentNavigation
                    .pushFragment(ChallengeAcceptedOpponentUploadProofDialog.newInstance(dareId, dareDescription))
        }
    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation
                .pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    override fun onItemClicked(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId))
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
        mFragmentNavigation.pushFragment(MultiplayerChallengeDetailFragment.newInstance(challengeId))
    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {
        mFragmentNavigation.pushFragment(
                MultiplayerProofListFragment.newInstance(challengeId, challengeDescription)
        )
    }

    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {
        mFragmentNavigation.pushFragment(
                MultiplayerProofListFragment.newInstance(multiplayerId!!,  mAdapter?.getDareById(proofId)?.descr ?: "")
        )
    }

    /**
     * DareModel items are handled by status. ZERO and FIRST both go through the balance check,
     * after which the presenter calls a showChallengeAcceptAgreementWith*Dialog method. FOURTH
     * casts a "completed" vote.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.ZERO -> {
                    mPresenter.checkBalanceAndShowAgreementDialog(challenge, position)
                }
                DareStatus.FIRST -> {
                    mPresenter.checkBalanceAndShowAgreementDialog(challenge, position)
                }
                DareStatus.FOURTH -> {
                    if (challenge is MultiplayerChallenge) {
                        // For a multiplayer item, a vote is sent only while proof voting is open.
                        // The hint event below is posted either way.
                        if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                            mPresenter.voteMultiplayerChallengeAsCompleted(challenge, position)
                        }
                    } else {
                        mPresenter.voteAsCompleted(challenge as DareModel, position, true)
                    }
                    RxBus.instance.post(ShowPointsHintEvent(3))
                }
                else -> {
                }
            }
        } else if (challenge is CelebrityChallengeModel && challenge.challengeStatus == DareStatus.CELEBRITY) {

            // Celebrity challenges are bought through the in-app controller. The purchase starts
            // only after the price lookup succeeds, and a failed lookup does nothing.
            val requestList = listOf(InAppPurchaseRequest(inAppId = challenge.inAppPurchaseId))

            mInAppPurchaseController.getPrice(requestList, onSuccess = { inAppList ->
                mInAppPurchaseController.purchase(this.activity!!, InAppPurchaseRequest(inAppId = challenge.inAppPurchaseId))
            }, onFailed = {
            })


        } else if (challenge is MultiplayerChallenge) {
            // Multiplayer items that are not DareModel either open the join agreement dialog or
            // vote, depending on their status. Any other status is ignored.
            when (challenge.challengeStatus) {
                DareStatus.MULTIPLAYER_CREATED_USER_CAN_JOIN -> {
                    showMultiChallengeAcceptAgreementWithDollarDialog(challenge as MultiplayerChallengeModel, position)
                }
                DareStatus.MULTIPLAYER_PROOF_VOTING -> {
                    mPresenter.voteMultiplayerChallengeAsCompleted(challenge, position)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The dialog gets its own listener instead of the fragment. Its first button accepts through
     * the presenter, and both buttons dismiss the dialog.
     */
    private fun showMultiChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel, position: Int) {
        AcceptConfirmationMultiplayerChallengeDollarDialog
                .newInstance(challenge, object : DialogOnClickListener {
                    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
                        mPresenter.onAcceptChallengeClicked(challenge, position)
                        dialog?.dismiss()
                    }

                    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
                        dialog?.dismiss()
                    }

                    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
                        super.onCloseButtonClicked(dialog, args)
                    }
                }).show(childFragmentManager, "multiplayerChallengeAcceptConfirmation")
    }

    /**
     * Mirrors the first action. For DareModel, FIRST cancels the dare and FOURTH votes "not
     * completed", posting the hint event. Multiplayer items that are not DareModel vote only while
     * proof voting is open.
     */
    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.FIRST -> {
                    mPresenter.cancelDare(challenge, position)
                }
                DareStatus.FOURTH -> {
                    // For a FOURTH-status item, a multiplayer proof is voted on only in the voting
                    // status. Any other DareModel is voted on directly.
                    if (challenge is MultiplayerProofDetailedModel) {
                        if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                            mPresenter.voteMultiplayerChallengeAsNotCompleted(challenge,  position)
                        }
                    } else {
                        mPresenter.voteAsNotCompleted(challenge as DareModel, position, true)
                    }
                    RxBus.instance.post(ShowPointsHintEvent(3))
                }
                else -> {
                }
            }
        } else if (challenge is MultiplayerChallenge) {
            if (challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
                mPresenter.voteMultiplayerChallengeAsNotCompleted(challenge, position)
            }
        }

    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
        mPresenter.cancelDare(challenge, position)
    }

    override fun onCommentsClicked(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId, true))
    }

    override fun onInfoButtonClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)

        showDialogMessage(title, content, "howItWorks")
    }

    override fun onHowItWorksClicked() {
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun onUserClicked(userId: String?, userName: String) {
        // Opens the profile only when an id exists and the presenter allows that user.
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            mFragmentNavigation
                    .pushFragment(UserProfileFragment.newInstance(userId, userName))
        }
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        // Replaces the item at a known position. The overload below finds the item by its id
        // instead.
        mAdapter!!.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter!!.updateDareById(dare)
    }

    override fun onLikeClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            // The flag is read as it stands when the click arrives. True sends a like and posts
            // the hint event; false sends a dislike. Items that are not DareModel are ignored.
            if (challenge.liked) {
                mPresenter.likeDare(challenge, position, true)
                RxBus.instance.post(ShowPointsHintEvent(1))
            } else {
                mPresenter.dislikeDare(challenge, position)
            }
        }
    }

    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        // Same pattern for multiplayer challenges and proofs, but no hint event is posted. Items
        // of other types are ignored.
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

    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        // If no dare exists at the position, nothing happens. Otherwise the dare and its position
        // are stored first, so the upload started in onActivityResult knows its target.
        mAdapter!!.getDare(position)?.let {
            mPresenter.setDareToUpload(it, position)
            val intent = Intent(this.activity, FilePickerActivity::class.java)
            // The picker shows videos only, allows recording a new one, skips empty files and
            // returns at most one file.
            intent.putExtra(FilePickerActivity.CONFIGS, Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .build())
            startActivityForResult(intent, BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE)
        }
    }

    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        mAdapter!!.getDare(position)?.let {
            mPresenter.setDareToUpload(it, position)
            // The permission request suspends inside the fragment's scope, so it stops if the
            // fragment is destroyed before the user answers.
            launch {
                when (val result = Peko.requestPermissionsAsync(
                        this@FeedFullVideoScreenFragment.activity!!,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )) {
                    is PermissionResult.Granted -> {
                        // Recording starts only if CAMERA was granted and some app can handle
                        // video capture; otherwise nothing happens.
                        if (result.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            if (intent.resolveActivity(this@FeedFullVideoScreenFragment.activity!!.packageManager) != null) {
                                startActivityForResult(intent, BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE)
                            }
                        }
                    }
                    is PermissionResult.Denied -> {
                        // The error is shown if any requested permission is denied.
                        showBottomMessage(getString(R.string.error_video_camera_denied_permissions), true)
                        result.deniedPermissions.forEach {
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        // The null check keeps the existing adapter and its items when the view is recreated. The
        // scroll callback passes the visible item count and the current item to the presenter.
        if (mAdapter == null) {
            mAdapter = DareListAdapter(false, this, this, { visibleItemCount: Int, item: Challenge ->
                mPresenter.onListScrolled(visibleItemCount, item)
            })
        }

        // The subscription belongs to mRxCompositeDisposable, not to the adapter. The filter
        // matches the exact class, so subclasses of ProofUploadingEvent are not handled, and the
        // map only casts.
        mRxCompositeDisposable.add(
                RxBus.instance.mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { ev: Any? ->
                            ev!!.javaClass == ProofUploadingEvent::class.java
                        }
                        .map { ev: Any? ->
                            ev as ProofUploadingEvent
                        }
                        .subscribe { ev: ProofUploadingEvent ->
                            when(ev.status) {
                                UploadStatus.FINISHED -> {
                                    this@FeedFullVideoScreenFragment
                                            .showBottomMessage(getString(R.string.challenge_item_proof_uploaded_succesfully), false)
                                    // Fetches the uploaded dare again. The adapter position is
                                    // passed when the id is still listed, and -1 when it is not.
                                    mPresenter.getDareById(ev.dareId!!, mAdapter!!.getDarePositionById(ev.dareId) ?: -1)
                                }
                                // Only FINISHED and ERROR are handled; any other status is
                                // ignored.
                                UploadStatus.ERROR -> {
                                    this@FeedFullVideoScreenFragment
                                            .showBottomMessage(getString(R.string.challenge_item_proof_uploading_error), true)
                                }
                            }
                        }
        )
        mReloadScreenButton?.setOnClickListener(this)
    }

    override fun onDareItemUpdate(dareId: String, position: Int) {
        mPresenter.getDareById(dareId, position)
    }

    override fun onCancelUploadClicked(dareId: String, position: Int) {
        // Posts a stop request on the bus, keyed by dare id; the position is not used.
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        // The player is started for a result, but onActivityResult ignores this request code.
        startActivityForResult(VideoVotingPlayerActivity.newIntent(this.context, currentIndex, playlist), VideoVotingPlayerActivity.Const.REQUEST_CODE)
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {

        // Copies the list into an ArrayList so it can go to the ArrayList overload above.
        val mutableList = ArrayList<ChallengeWithProof>()
        mutableList.addAll(playlist)

        openVideoPlayer(currentIndex, mutableList)
    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {
        // Builds the playlist in adapter order. A multiplayer challenge in an allowed status adds
        // each proof that has a video URL. Any other ChallengeWithProof is added when it has a
        // proof URL. Because the multiplayer check comes first, such items never reach the
        // ChallengeWithProof branch.
        val videoList = ArrayList<ChallengeWithProof>()
        mAdapter!!.dareList.forEach { dare ->
            if (dare is MultiplayerChallengeModel) {
                if (allowedMultiplayerStatusListWithVideos.contains(dare.status)) {
                    dare.proofs.forEach { proof ->
                        if (proof.proof?.videoUrl != null) {
                            videoList.add(proof)
                        }
                    }
                }
            } else if (dare is ChallengeWithProof) {
                if (dare.videoProofUrl != null) {
                    videoList.add(dare)
                }
            }
        }

        // The index stays -1 when no playlist entry has this id. For example, with items A (with
        // video), B (no video) and an allowed multiplayer challenge whose proofs p1 and p2 have
        // URLs, the playlist is [A, p1, p2]. Clicking A gives 0, and clicking B gives -1.
        var currentItem = -1

        for ((index, challenge) in videoList.withIndex()) {
            if (challenge.challengeId == dareId) {
                currentItem = index
                break
            }
        }

        openVideoPlayer(currentItem, videoList)
    }

    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        // The dialog is flagged as multiplayer only when the adapter holds a
        // MultiplayerChallengeModel with this id.
        val isMultiplayerDare = mAdapter?.getDareById(dareId) is MultiplayerChallengeModel
        val shareBottomSheetDialogFragment = DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, downloadUrl = downloadUrl, isMultiplayer = isMultiplayerDare)
        // Shown on the activity's fragment manager, not childFragmentManager, so the fragment's
        // host activity must be attached.
        shareBottomSheetDialogFragment.show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the reload button is handled, matched by comparing its id with the clicked
            // view's id.
            mReloadScreenButton?.id -> {
                mPresenter.onReloadButtonClicked()
            }
        }
    }

    override fun showScreenLoadingProgress(show: Boolean) {
        // requireView throws if this is called when the fragment has no view.
        val screenProgress = this.requireView().findViewById<FrameLayout>(R.id.rootFullScreenProgress)

        screenProgress.changeVisibility(show)
    }

    override fun showTransparentLoadingProgress(show: Boolean) {

    }

    /**
     * Handles the accept confirmation dialogs shown with this fragment as listener. The dare and
     * position come from the args map built in showChallengeAcceptAgreementWith*Dialog.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val dare = args?.get(Const.DARE_ARG) as? DareModel

        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                // A missing position falls back to 0 and a missing charity flag to false. The dare
                // itself is cast without a safe check, so args must contain it.
                val position = args?.get(Const.POSITION_ARG) as? Int ?: 0
                mPresenter.onAcceptChallengeClicked(args?.get(Const.DARE_ARG) as DareModel, position, dare?.charity ?: false)

                dialog?.dismiss()
            }
        }

    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            Const.ACCEPT_CHALLENGE_DIALOG_TAG -> {
                // The decline button only dismisses the dialog; nothing is sent to the presenter.
                dialog?.dismiss()
            }
        }
    }

    override fun showEmptyLayout(show: Boolean) {
    }

    override fun showDaresLoadingErrorMessage(show: Boolean) {
    }

    /**
     * View callback that shows the dollar version of the dialog. It fills the args map and tag
     * that onFirstButtonClicked uses to accept the dare.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val args = HashMap<String, Any>()
        args[Const.DARE_ARG] = dare
        args[Const.POSITION_ARG] = position
        AcceptConfirmationChallengeDollarDialog.newInstance(args).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * Same as the dollar dialog but shows the gold version. The args and tag are identical, so
     * both dialogs end in the same accept call.
     */
    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val args = HashMap<String, Any>()
        args[Const.DARE_ARG] = dare
        args[Const.POSITION_ARG] = position
        AcceptConfirmationChallengeGoldDialog.newInstance(args).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun onShareButtonClicked(challenge: Challenge) {
    }

    override fun onNewDataAdded() {
    }
}
