/*
 * Shows one multiplayer challenge: a single card at the top in rvDare, a paged comment list in
 * rvCommentList, and one bottom action button whose role the presenter picks by calling one of the
 * show…ActionButton methods. The Moxy presenter is built for the challenge id in the fragment
 * arguments and drives the screen through the view methods below, while clicks and adapter
 * callbacks go back to it. Uploading a proof starts in onGalleryUploadClicked or
 * onCameraUploadClicked, which record the target dare on the presenter, continues in
 * onActivityResult, which turns the returned video into a path and may send it through the trimmer
 * first, and ends with upload events from the app-wide RxBus. The global
 * FenreroApp.videoUploadingInProccess flag is set when an upload starts and cleared by those
 * events, and showUploadVideoActionButton does nothing while it is set. Dagger injection must run
 * before the presenter is provided, and the coroutine Job lives from onCreate to onDestroy.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.FullScreenMessageActivity
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.event.MultiplayerChallengeProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.CommentListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.CommentListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerActivity
import com.fenrero.fenrero.features.videoedit.features.trim.VideoTrimmerUtil
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.service.UploadStatus
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.AcceptConfirmationMultiplayerChallengeDollarDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.getPx
import com.fenrero.fenrero.utils.setTextFromHtml
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile
import com.jakewharton.rxbinding2.widget.RxTextView
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.multichallenge_detail_fragment.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.setBackgroundDrawable

import spencerstudios.com.bungeelib.Bungee

import kotlin.coroutines.CoroutineContext

class MultiplayerChallengeDetailFragment : AbstractFragment(R.layout.multichallenge_detail_fragment, mBottomNavBarEnabled = false), View.OnClickListener, DataSource,
    MultiplayerChallengeDetailView, CommentListItemListener, DareListItemListener,
    DialogOnClickListener, CoroutineScope {

    /**
     * Coroutines started with launch (the camera permission request) run on the main dispatcher
     * under mJob, so cancelling mJob in onDestroy drops a request that is still waiting for the
     * user.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * The presenter is field-injected by Dagger and also handed to Moxy:
     * provideDareDetailPresenter returns this same injected instance, so the field must be set
     * before Moxy asks for it.
     */
    @Inject @InjectPresenter
    lateinit var mPresenter: MultiplayerChallengeDetailPresenter
    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    var mCommentBlockIsHidden = false
    var mCommentBlockIsAnimating = false
    /**
     * Created only once per fragment instance in initViews and attached again to each new view, so
     * loaded comments outlive a view re-creation.
     */
    private var mCommentsAdapter: CommentListAdapter? = null
    /**
     * Assigned in onCreate; reading coroutineContext before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mJob: Job
    /**
     * Holds exactly one item after showTopInfo, the current challenge;
     * showWatchAllVideosActionButton reads index 0 and the upload button passes position 0.
     */
    private var mAdapter: DareListAdapter? = null
    /**
     * Null until onCreateOptionsMenu has run; released in onDestroy.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    /**
     * Because of the safe cast, nothing happens when the host activity is not MainActivity.
     */
    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    @ProvidePresenter
    fun provideDareDetailPresenter(): MultiplayerChallengeDetailPresenter {
        // Both non-null assertions throw unless the fragment was built through newInstance, which
        // always stores the id.
        val dareId = arguments!!.getString(Const.DARE_ID_ARG)!!
        return mPresenter.setChallengeId(dareId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that mPresenter is already set when
        // provideDareDetailPresenter dereferences it.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        mJob = Job()
        // Without this call the fragment's onCreateOptionsMenu would not be called and the balance
        // toolbar would not be built.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.challenge_details_screen_challenge_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear() // Remove default menu options
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        // Builds the balance display on top of the menu that was just inflated.
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {
        /**
         * scrollToComments is a one-shot request. It is consumed by whichever of showTopInfo or
         * showComments runs first, and that call removes it from the arguments.
         */
        fun newInstance(dareId: String, scrollToComments: Boolean = false): MultiplayerChallengeDetailFragment {
            val arguments = Bundle()
            arguments.putString(Const.DARE_ID_ARG, dareId)
            // Stored even when false, so reading it later with getBoolean gives a definite value
            // until the flag is removed.
            arguments.putBoolean(Const.SCROLL_TO_COMMENTS_ARG, scrollToComments)
            val fragment = MultiplayerChallengeDetailFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onStop() {
        // Runs again in onDestroy; disposing a CompositeDisposable a second time has no effect.
        mAdapter?.compositeDisposable?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        mDollarBalanceToolbarMenu?.onDestroy()
        // Cancels every coroutine started through this CoroutineScope.
        mJob.cancel()
        super.onDestroy()
    }

    override fun showDeadlineStatus(show: Boolean) {
        // GONE rather than INVISIBLE, so the status row takes no space when hidden.
        rootDeadlineStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Can run again for a new view: the null checks keep the existing adapters and their data, and
     * only the attachment to the new RecyclerViews and the listeners are renewed.
     */
    override fun initViews() {
        if (mAdapter == null) {
            mAdapter = DareListAdapter(
                true,
                this,
                null,
                { _, _ -> }
            )
        }
        rvDare.adapter = mAdapter
        (rvDare.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        etTextInput.hint = getString(R.string.challenge_item_comment_this_challenge)
        if (mCommentsAdapter == null) {
            mCommentsAdapter = CommentListAdapter(this, this)
        }
        rvCommentList.adapter = mCommentsAdapter
        ivSend.setOnClickListener(this)
        // The reload button is nullable, hence the safe call.
        mReloadScreenButton?.setOnClickListener(this)
        view?.postDelayed({ }, 2000)
        // textChanges emits the current text as soon as it is subscribed, so the send button
        // starts in the right state; distinctUntilChanged skips updates when the text has not
        // changed, e.g. "a" followed by "a".
        mRxCompositeDisposable.add(RxTextView.textChanges(etTextInput)
            .map { it.toString() }.distinctUntilChanged()
            .subscribe { newText -> setSendCommentButtonEnabled(newText.isNotEmpty()) })

        // The bus carries every app event; only proof-upload events are kept, and they are handled
        // on the main thread because the handlers touch views.
        mRxCompositeDisposable.add(RxBus.instance.mBusSubject.observeOn(AndroidSchedulers.mainThread())
            .filter { it is MultiplayerChallengeProofUploadingEvent }
            .map { obj -> obj as MultiplayerChallengeProofUploadingEvent }
            .subscribe { event ->
                when (event.status) {
                    // On success the details are reloaded so the card and action button show the
                    // new proof, and the global flag is cleared so the upload button can appear
                    // again.
                    UploadStatus.FINISHED -> {
                        val message = getString(R.string.challenge_item_proof_uploaded_succesfully)
                        showBottomMessage(message, false)
                        mPresenter.loadChallengeDetails()
                        FenreroApp.videoUploadingInProccess = false

                    }
                    // On error the flag is cleared but nothing is reloaded, so the screen keeps
                    // its current state apart from the message.
                    UploadStatus.ERROR -> {
                        val message = getString(R.string.challenge_item_proof_uploading_error)
                        showBottomMessage(message, isError = true)
                        FenreroApp.videoUploadingInProccess = false
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * The player result is checked first and only reloads on RESULT_OK. Every other request code
     * reaches the video branches only on RESULT_OK; any other result, including a cancelled
     * picker, shows the picking error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fun showErrorWhilePickingVideoFromGallery() {
            val message = getString(R.string.error_video_picking_from_gallery)
            showBottomMessage(message, isError = true)
        }

        if (requestCode == VideoVotingPlayerActivity.Const.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.reloadScreen()
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The camera returns a content Uri that FileUtils resolves to a path; the picker
                // returns a list of MediaFile. Any other request code gives null here, and the
                // branch below ignores it.
                val videoPath = when (requestCode) {
                    // video captured with the camera
                    BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE -> FileUtils.getPath(activity, data.data)
                    // video picked with the file picker
                    BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE -> {
                        val mediaFiles = data
                            .getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                        // The picker is configured for one selection, so only the first file is
                        // used; an empty list turns into the picking error below.
                        if (mediaFiles.isNotEmpty()) {
                            mediaFiles[0].path
                        } else {
                            null
                        }
                    }
                    else -> null
                }
                // Trace: a picker result with path "/x.mp4" that the presenter does not judge too
                // long goes to the false branch and starts the upload at once, while a
                // judged-too-long video goes to the trimmer first.
                if (requestCode == BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE || requestCode == BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE) {
                    if (videoPath != null) {
                        // Any exception from the length check becomes null, so the when has three
                        // outcomes: true trims, false uploads, null shows the picking error.
                        val isVideoTooLong = try { mPresenter.isVideoLongerThanOneMinute(videoPath) } catch (e: Exception) { null }
                        when (isVideoTooLong) {
                            true -> {
                                // A static value on the trimmer utility, written before the
                                // trimmer activity is started.
                                VideoTrimmerUtil.Const.MAX_SHOOT_DURATION = 120000
                                val videoTrimData = Bundle()
                                videoTrimData.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, videoPath)
                                val trimVideoActivityIntent = Intent(activity, VideoTrimmerActivity::class.java)
                                trimVideoActivityIntent.putExtras(videoTrimData)
                                startActivityForResult(trimVideoActivityIntent, VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE)
                            }
                            false -> {
                                // The action buttons are hidden and the global flag is set before
                                // the upload starts, so showUploadVideoActionButton stays silent
                                // until a FINISHED or ERROR event clears the flag.
                                showUploadingProgressButton(show = true)
                                FenreroApp.videoUploadingInProccess = true
                                mPresenter.loadProofInService(videoPath)
                            }
                            else -> showErrorWhilePickingVideoFromGallery()
                        }
                    } else {
                        showErrorWhilePickingVideoFromGallery()
                    }
                }
                // The trimmer returns its output as the intent's data Uri, and that Uri's path is
                // used directly as the file path for the upload.
                if (requestCode == VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE) {
                    if (data.data != null) {
                        showUploadingProgressButton(show = true)
                        FenreroApp.videoUploadingInProccess = true
                        mPresenter.loadProofInService(data.data!!.path!!)
                    } else {
                        showErrorWhilePickingVideoFromGallery()
                    }
                }
            }
        } else {
            showErrorWhilePickingVideoFromGallery()
        }
    }

    /**
     * The player's request code makes onActivityResult reload the screen when the player finishes
     * with RESULT_OK.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        startActivityForResult(VideoVotingPlayerActivity.newIntent(
            context,
            currentIndex,
            playlist
        ), VideoVotingPlayerActivity.Const.REQUEST_CODE)
    }

    /**
     * Copies the list into an ArrayList so the overload above can hand it to
     * VideoVotingPlayerActivity.newIntent.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
        val newList = ArrayList<ChallengeWithProof>()
        newList.addAll(playlist)
        openVideoPlayer(currentIndex, newList)
    }

    override fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean) {
        // The presenter is notified before the share is tried, so it is told even when the share
        // intent fails.
        mPresenter.onWhatsappShareClicked(dareId, true)
        try {
            val whatsappIntent = Intent()
            whatsappIntent.action = Intent.ACTION_SEND
            // The format gets the description first and then the id, the same order that
            // shareChallenge uses.
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.challenge_item_share_multiplayer_content), description, dareId))
            whatsappIntent.type = "text/plain"
            // Limits the share to one messaging app package; if that app is missing, startActivity
            // throws and the catch below only logs.
            whatsappIntent.setPackage("com.whatsapp")
            startActivity(whatsappIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        // As with the share, the presenter is notified first; the system then chooses the app that
        // opens the video URL.
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        // Removing the flag from the arguments makes the scroll happen only once, whether comments
        // or top info arrive first.
        if (arguments!!.getBoolean(Const.SCROLL_TO_COMMENTS_ARG)) {
            scrollToTopComment()
            arguments!!.remove(Const.SCROLL_TO_COMMENTS_ARG)
        }
        // A refresh clears and refills the list, while a non-refresh call appends the next page
        // after the comments already shown.
        if (isRefresh) {
            mCommentsAdapter!!.clearList()
            mCommentsAdapter!!.addComments(comments)
        } else {
            mCommentsAdapter!!.addComments(comments)
        }
    }

    /**
     * The empty message and the list are always opposite; the safe calls keep this from failing
     * when the view is gone.
     */
    override fun showEmptyCommentsMessage(show: Boolean) {
        rootNoComments?.visibility = if (show) View.VISIBLE else View.GONE
        rvCommentList?.visibility = if (!show) View.VISIBLE else View.GONE
    }

    override fun onFirstButtonClicked(dialog: Dialog?, params: HashMap<String, Any>?) {
        // Both single-player confirmation dialogs open with the tag matched below and put only
        // DARE_ARG in params, so POSITION_ARG is missing and the position falls back to 0.
        val dare = params?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                // The hard cast throws if params has no DareModel; the charity flag is false when
                // the dare is missing.
                mPresenter.onAcceptChallengeClicked(
                    params?.get(Const.DARE_ARG) as DareModel,
                    params?.get(Const.POSITION_ARG) as? Int ?: 0,
                    dare?.charity ?: false
                )
                dialog.dismiss()
            }
        }
    }

    /**
     * The second button of the same dialog only closes it.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, params: HashMap<String, Any>?) {
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                dialog.dismiss()
            }
        }
    }

    /**
     * The position argument is not put into params; see onFirstButtonClicked for how that
     * resolves.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val params = HashMap<String, Any>()
        params[Const.DARE_ARG] = dare
        AcceptConfirmationChallengeDollarDialog.newInstance(params).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val params = HashMap<String, Any>()
        params[Const.DARE_ARG] = dare
        AcceptConfirmationChallengeGoldDialog.newInstance(params).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * Called by the comments adapter when it wants more data; the presenter loads through
     * loadComments(true).
     */
    override fun onRequestNewData() {
        mPresenter.loadComments(true)
    }

    override fun scrollToTopComment() {
        if (rootScrollView != null && rvCommentList != null) {
            // post delays the scroll until layout has run, so rvCommentList.top has its measured
            // value; the null check covers a call that arrives after the view is gone.
            rootScrollView.post {
                rootScrollView.smoothScrollTo(
                    0,
                    (rvCommentList.top + getPx(550))// TODO: Why adding some hardcoded value?
                )
            }
        }
    }

    /**
     * The join methods reset all four action controls because the presenter can switch between
     * them on one screen. The gold stake goes through toInt, so any fraction is cut off, e.g. 25.9
     * becomes "25".
     */
    override fun setGoldJoinChallengeButton(challenge: MultiplayerChallengeModel) {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        btnAccept.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.action_button_gold_light_selector))
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_join_challenge)
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_gold_white))
        tvStakeCount.text = challenge.challengeCost.toInt().toString()
    }

    override fun setDollarJoinChallengeButton(challenge: MultiplayerChallengeModel) {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        btnAccept.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.action_button_green_light_selector))
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_join_challenge)
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_dollar_white))
        // toPlainString prints the dollar stake without exponent notation and with its scale, e.g.
        // 25.00 stays "25.00".
        tvStakeCount.text = challenge.challengeCost.toPlainString()
        // A tap opens the multiplayer dollar confirmation, which accepts the challenge only from
        // its first button.
        btnAccept.setOnClickListener { showChallengeAcceptAgreementWithDollarDialog(challenge) }
    }

    /**
     * setDeadlineDate writes the same TextView, so whichever of the two runs last wins.
     */
    override fun setTimer(deadline: String) {
        tvDeadlineTitle.text = deadline
    }

    override fun setUploadingProgressButtonDeadlineTimer(deadline: String) {
        tvProofDeadline.text = deadline
    }

    /**
     * btnAccept is shared by every action-button method, and each one sets its label, icon,
     * background and click listener again, so the one the presenter called last decides what a tap
     * does.
     */
    override fun showTakeAnotherChallengeActionButton() {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text = getString(R.string.challenge_card_take_another_challenge)
        // Opens the open multiplayer challenges list only when hosted by MainActivity.
        btnAccept.setOnClickListener { (activity as? MainActivity)?.openOpenMultiplayerChallengesScreen() }
        btnAccept.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)
    }

    override fun showPlayWithFriendsActionButton(challengeId: String, description: String) {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.VISIBLE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text = getString(R.string.challenge_card_play_with_friends)
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_plus_user))
        // A tap shares through the general share flow in shareChallenge, not through one fixed
        // app.
        btnAccept.setOnClickListener { shareChallenge(challengeId, description) }
        btnAccept.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_purple_gradiend_rectangle)
    }

    /**
     * Does nothing while an upload is running, so the upload progress UI is not covered by the
     * upload button.
     */
    override fun showUploadVideoActionButton(challenge: MultiplayerChallenge) {
        if (!FenreroApp.videoUploadingInProccess) {
            btnAccept.visibility = View.GONE
            btnUploadProof.visibility = View.VISIBLE
            rootUploadingProgress.visibility = View.GONE
            votingBottomBar.visibility = View.GONE
            // Anchors the comment input block above votingBottomBar; the layout params have to be
            // assigned back for the change to take effect.
            val rootCommentEnterBlockLayoutParams = rootCommentEnterBlock.layoutParams as ConstraintLayout.LayoutParams
            rootCommentEnterBlockLayoutParams.bottomToTop = R.id.votingBottomBar
            rootCommentEnterBlock.layoutParams = rootCommentEnterBlockLayoutParams
            // Position 0 is the single challenge card in mAdapter, which onGalleryUploadClicked
            // looks up.
            btnUploadProof.setOnClickListener { onGalleryUploadClicked(DareStatus.ZERO, 0) }
            btnUploadProof.background = ContextCompat.getDrawable(
                context!!,
                if (challenge.stakeType == BetType.DOLLAR)
                    R.drawable.challenge_detail_action_button_dollar_background
                else
                    R.drawable.challenge_detail_action_button_gold_background
            )
        }
    }

    override fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge) {
        votingBottomBar?.visibility = View.GONE
        btnUploadProof.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        ivWalletIcon.visibility = View.VISIBLE
        tvAcceptChallenge.visibility = View.VISIBLE
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_play_small))
        tvAcceptChallenge.text = getString(R.string.challenge_card_watch_all_videos)
        btnAccept.setOnClickListener {
            // the proofs of the challenge shown at the top of the list
            val videosArray = ((mAdapter?.dareList as? ArrayList<Challenge>)?.get(0) as MultiplayerChallengeModel?)
                ?.proofs
                ?.filter { it.videoProofUrl != null } as? List<ChallengeWithProof>
            if (videosArray != null) {
                openVideoPlayer(0, videosArray)
            }
        }
        btnAccept.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)

    }

    /**
     * Hides all three action controls; the progress row is shown by setUploadingProgress once
     * progress arrives.
     */
    override fun showUploadingProgressButton(show: Boolean) {
        btnAccept.visibility = View.GONE
        btnUploadProof.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
    }

    override fun setUploadingProgress(progress: Int) {
        rootUploadingProgress.visibility = View.VISIBLE
        uploadingProgress.progress = progress
        tvUploadingProgress.visibility = View.VISIBLE
        // The progress goes into the string as text, e.g. 42 becomes "42 %".
        tvUploadingProgress.text = String.format(getString(R.string.challenge_multiplayer_uploading), "$progress %")
    }

    override fun showIncreaseYourVotesActionButton(challenge: MultiplayerChallenge) {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        ivWalletIcon.visibility = View.VISIBLE
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_play_top))
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text = getString(R.string.challenge_card_increase_your_votes)
        // Shares with the description when the challenge is a MultiplayerChallengeModel and with
        // an empty description otherwise.
        btnAccept.setOnClickListener { shareChallenge(challenge.challengeId, (challenge as? MultiplayerChallengeModel)?.description ?: "") }
        btnAccept.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)
    }

    override fun showChooseTheBestActionButton(challenge: MultiplayerChallenge) {
        btnAccept.visibility = View.VISIBLE
        btnUploadProof.visibility = View.GONE
        rootUploadingProgress.visibility = View.GONE
        votingBottomBar.visibility = View.GONE
        ivWalletIcon.visibility = View.VISIBLE
        tvAcceptChallenge.visibility = View.VISIBLE
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_diagram))
        tvAcceptChallenge.text = getString(R.string.challenge_multiplayer_choose_the_best)
        // descr is asserted non-null when tapped, so a challenge without a description throws
        // here.
        btnAccept.setOnClickListener { mFragmentNavigation.pushFragment(MultiplayerProofListFragment.newInstance(challenge.challengeId, challenge.descr!!)) }
        btnAccept.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_purple_gradiend_rectangle)

    }

    override fun showVotingButtons(challenge: MultiplayerChallenge) {
    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun onUserCommentClicked(userId: String?, userName: String) {
        // Routes through onUserClicked so that comment authors get the same profile-availability
        // check.
        onUserClicked(userId, userName)
    }

    override fun onLongClicked(comment: String) {
        copyCommentToClipBoard(comment)
        val message = getString(R.string.challenge_details_screen_comment_copied_to_clipboard)
        showBottomMessage(message, isError = false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The send icon is unclickable while the input is empty (see
            // setSendCommentButtonEnabled), so in the normal flow only non-empty text reaches
            // addComment.
            R.id.ivSend -> mPresenter.addComment(etTextInput.text.toString())
            // The reload button's id is compared at click time because the button is nullable and
            // has no constant id here.
            mReloadScreenButton?.id -> mPresenter.onReloadButtonClicked()
        }

    }

    override fun showTopInfo(challenge: MultiplayerChallenge) {
        // Replaces the list with the single challenge, which keeps the invariant that index 0 is
        // the current challenge.
        mAdapter!!.clearList()
        mAdapter!!.addDares(listOf(challenge))
        // The scroll flag is consumed here or in showComments, whichever runs first; removing it
        // stops the second call from scrolling again.
        if (arguments!!.getBoolean(Const.SCROLL_TO_COMMENTS_ARG)) {
            scrollToTopComment()
            arguments!!.remove(Const.SCROLL_TO_COMMENTS_ARG)
        }
    }

    override fun setDeadlineDate(date: String) {
        tvDeadlineTitle.text = date
    }

    override fun setCreationDate(date: String) {
        tvChallengeCreationDate.text = date
    }

    override fun setStatus(status: String) {
        // The status is rendered as HTML, so it may contain markup.
        tvStatusTitle.setTextFromHtml(status)
    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {
        mFragmentNavigation.pushFragment(MultiplayerProofListFragment.newInstance(challengeId, challengeDescription))
    }

    override fun setCurrentUserAvatar(avatar: String?) {
        // A null avatar leaves the current image unchanged; during loading and on failure the
        // no-avatar icon is shown, cropped to a circle like the loaded image.
        if (avatar != null) {
            Picasso.get().load(avatar)
                .placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(ivCurrentUserAvatar)
        }
    }

    override fun showAddingCommentProgress(show: Boolean) {
        // The spinner and the send icon swap places, so send can't be tapped while a comment is
        // being posted.
        pbSend.visibility = if (show) View.VISIBLE else View.GONE
        ivSend.visibility = if (!show) View.VISIBLE else View.GONE
    }

    override fun clearCommentInputField() {
        etTextInput.text.clear()
    }

    override fun setDeadlineTitle(title: String) {
        tvDeadline.text = title
    }

    override fun onUserClicked(userId: String?, userName: String) {
        // Null ids and users the presenter rejects are ignored, so no profile is opened for them.
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(userId, userName))
        }
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        // Updates the card at a known position; the overload below finds the card by its id
        // instead.
        mAdapter?.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter?.updateDareById(dare)
    }

    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        // Only MultiplayerChallengeModel carries the liked flag: true calls like, false calls
        // dislike, and other MultiplayerChallenge types are ignored.
        if (challenge is MultiplayerChallengeModel) {
            if (challenge.liked) {
                mPresenter.likeMultiplayerChallenge(challenge, position)
            } else {
                mPresenter.dislikeMultiplayerChallenge(challenge, position)
            }
        }
    }

    override fun onHowItWorksClicked() {
        activity!!.startActivity(
            FullScreenMessageActivity.newIntent(
                context!!,
                getString(R.string.challenge_item_how_it_works_title),
                getString(R.string.challenge_item_how_it_works_content)
            )
        )
        // The slide transition is applied after startActivity.
        Bungee.slideLeft(activity)
    }

    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        // Shown on the activity's fragment manager rather than childFragmentManager, under its own
        // tag.
        DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, true, downloadUrl, true).show(
            activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        // An invalid position yields null and nothing is launched. The dare and position are
        // stored on the presenter first, because the picker result brings back only a file path.
        mAdapter!!.getDare(position)?.let {
            mPresenter.setDareToUpload(it, position)
            val intent = Intent(activity, FilePickerActivity::class.java)
            // Picker setup: videos only, images hidden, zero-size files skipped, at most one
            // selection, and recording from the picker allowed.
            intent.putExtra(
                FilePickerActivity.CONFIGS,
                Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .build()
            )
            startActivityForResult(
                intent,
                BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE
            )
        }
    }

    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        // As in the gallery flow, the target dare is stored before the camera starts.
        mAdapter!!.getDare(position)?.let {
            mPresenter.setDareToUpload(it, position)
            launch {
                val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Suspends inside the coroutine until the user answers the permission dialog;
                // cancelling mJob ends the wait.
                val result = Peko.requestPermissionsAsync(activity!!, *permissions)
                if (result is PermissionResult.Granted) {
                    // Even on a Granted result the capture starts only if CAMERA is among the
                    // granted permissions, and only if some app can handle video capture.
                    if (result.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        if (intent.resolveActivity(activity!!.packageManager) != null) {
                            startActivityForResult(intent, BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE)
                        }
                    }
                } else if (result is PermissionResult.Denied) {
                    // Any denied result shows a single error message.
                    val message = getString(R.string.error_video_camera_denied_permissions)
                    showBottomMessage(message, isError = true)
                    val failedPermissions = result.deniedPermissions
                    for (permission in failedPermissions) {

                    }
                }
            }
        }
    }

    override fun onInfoButtonClicked() {
    }

    override fun onItemClicked(dareId: String) {
    }

    override fun onCommentsClicked(dareId: String) {
    }

    override fun onShareButtonClicked(challenge: Challenge) {
    }

    override fun onLikeClicked(challenge: Challenge, position: Int) {
    }

    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
    }

    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
    }

    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {
    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {
    }

    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
    }

    override fun showVideoUploadedScreen(dareId: String) {
    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
    }

    override fun onNewDataAdded() {
    }

    private fun showChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel) {
        // Uses its own listener and tag, so the fragment's own onFirstButtonClicked does not
        // handle this dialog. Accepting passes position 0, the single card.
        AcceptConfirmationMultiplayerChallengeDollarDialog.newInstance(challenge, object : DialogOnClickListener {
            override fun onFirstButtonClicked(dialog: Dialog?, params: HashMap<String, Any>?) {
                mPresenter.onAcceptChallengeClicked(challenge, 0)
                dialog?.dismiss()
            }

            override fun onSecondButtonClicked(dialog: Dialog?, params: HashMap<String, Any>?) {
                dialog?.dismiss()
            }
        }).show(childFragmentManager, "multiplayerChallengeAcceptConfirmation")
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun onDareItemUpdate(dareId: String, position: Int) {
        // Any card update triggers a full reload of the challenge details rather than a patch of
        // that one item.
        mPresenter.loadChallengeDetails()
    }

    private fun copyCommentToClipBoard(comment: String) {
        val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text with no label.
        val clip = ClipData.newPlainText(null, comment)
        clipboard.setPrimaryClip(clip)
    }

    override fun onCancelUploadClicked(dareId: String, position: Int) {
        // Posts a stop request for that dare on the same app-wide bus that upload events arrive
        // on.
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    /**
     * Clickability and the icon change together, so the icon always shows whether a tap will send.
     */
    private fun setSendCommentButtonEnabled(enable: Boolean) {
        ivSend.isClickable = enable
        ivSend.setImageResource(if (enable) R.drawable.ic_send_active else R.drawable.ic_send_inactive)
    }

    private fun shareChallenge(challengeId: String, challengeDescription: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            String.format(getString(R.string.challenge_item_share_multiplayer_content), challengeDescription, challengeId))
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With no target package the system lets the user choose the app; FLAG_ACTIVITY_NEW_TASK
        // is set on the intent.
        shareIntent.setPackage(null)
        startActivity(shareIntent)
    }

    /**
     * DARE_ID_ARG and SCROLL_TO_COMMENTS_ARG are fragment argument keys; DARE_ARG and POSITION_ARG
     * are keys in the confirmation dialogs' params map.
     */
    object Const {
        const val DARE_ID_ARG = "dareId"
        const val POSITION_ARG = "position"
        const val DARE_ARG = "dare"
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"
        const val SCROLL_TO_COMMENTS_ARG = "scrollToComments"
    }
}
