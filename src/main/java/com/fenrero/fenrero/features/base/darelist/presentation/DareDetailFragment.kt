/*
 * Shows one dare with its comment thread, and drives the proof-video upload for it, as a
 * presenter-backed fragment. The presenter is injected, gets the dare id from the arguments, and
 * then pushes state back through the DareDetailView calls. Those calls fill a single-item
 * DareListAdapter, the comment list and a bottom action button whose look and click handler change
 * with each call. Clicks from list items, dialogs and buttons go back to the presenter or open
 * other screens. A proof video comes from the file picker or the camera, returns through
 * onActivityResult, and goes either to the trimmer or to mPresenter.loadProofInService. While an
 * upload runs, FenreroApp.videoUploadingInProccess is set; an RxBus ProofUploadingEvent of
 * FINISHED or ERROR clears it again.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.Manifest
import android.animation.Animator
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

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.ShowPointsHintEvent
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.FullScreenMessageActivity
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadingEvent
import com.fenrero.fenrero.features.base.darelist.domain.stakeType
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.CommentListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.CommentListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.base.BaseDareView
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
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
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.utils.FileUtils
import com.fenrero.fenrero.utils.px
import com.jaiselrahman.filepicker.activity.FilePickerActivity
import com.jaiselrahman.filepicker.config.Configurations
import com.jaiselrahman.filepicker.model.MediaFile
import com.jakewharton.rxbinding2.widget.RxTextView
import com.markodevcic.peko.Peko
import com.markodevcic.peko.PermissionResult
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.dare_detail_fragment.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.backgroundDrawable

import spencerstudios.com.bungeelib.Bungee

/**
 * Serves as the MVP view, the list and comment item listener, the dialog button listener and a
 * coroutine scope. The scope is tied to mJob, so its coroutines live until onDestroy.
 */
class DareDetailFragment : AbstractFragment(R.layout.dare_detail_fragment), View.OnClickListener, DataSource,
        DareDetailView, CommentListItemListener, DareListItemListener, DialogOnClickListener, CoroutineScope {

    /**
     * Reads mJob, so it may only be used after onCreate has assigned the job. Coroutines started
     * from launch run on the main thread and end when mJob is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * Created in onCreate and cancelled in onDestroy. That cancel stops any permission request
     * still waiting in onCameraUploadClicked.
     */
    private lateinit var mJob: Job

    /**
     * Rebuilt on every onCreateOptionsMenu and released in onDestroy.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null
    private var mAdapter: DareListAdapter? = null
    private var mCommentsAdapter: CommentListAdapter? = null
    var mCommentBlockIsHidden = false
    var mCommentBlockIsAnimating = false

    /**
     * Field injection fills this instance. provideDareDetailPresenter hands it over after setting
     * the dare id, rather than building a new presenter.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: DareDetailPresenter

    /**
     * Injected together with mPresenter in onCreate.
     */
    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * Argument keys and the dialog tag this fragment reads and writes. newInstance writes
     * DARE_ID_ARG and SCROLL_TO_COMMENTS_ARG. DARE_ARG and POSITION_ARG are keys in the args maps
     * that the accept-confirmation dialogs pass back to onFirstButtonClicked.
     */
    object Const {
        const val DARE_ID_ARG = "dareId"
        const val SCROLL_TO_COMMENTS_ARG = "scrollToComments"
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"
        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"
    }


    /**
     * Requires DARE_ID_ARG to be in the arguments, as newInstance puts it. This throws if the
     * arguments are missing.
     */
    @ProvidePresenter
    fun provideDareDetailPresenter(): DareDetailPresenter {
        return mPresenter
            .setDareId(arguments!!.getString(Const.DARE_ID_ARG)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields are already set when the
        // base class's create work runs. That work can include asking provideDareDetailPresenter
        // for the presenter.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // A new Job for each created instance, so coroutineContext is usable from here until
        // onDestroy cancels it.
        mJob = Job()
        // Without this the fragment would not get onCreateOptionsMenu, and the balance menu would
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.challenge_details_screen_challenge_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Items already added to the shared menu are removed first, so only the balance menu from
        // this fragment stays.
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        // Wraps the freshly inflated menu. An older wrapper from an earlier call is simply
        // replaced.
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, including the return from another screen or from the video
        // player.
        mPresenter.updateLastChangedChallenge()
    }

    override fun onStop() {
        // The presenter is told before the adapter's disposables are disposed and before the base
        // class stops.
        mPresenter.onScreenClosed()
        // Stops the adapter's Rx work while the screen is not visible. onDestroy disposes it
        // again, and a second dispose of a CompositeDisposable has no effect.
        mAdapter?.compositeDisposable?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        mDollarBalanceToolbarMenu?.onDestroy()
        // Cancels the scope, so a coroutine still suspended in launch never resumes.
        mJob.cancel()
        super.onDestroy()
    }

    /**
     * Does nothing if the host activity is not a MainActivity or has no router.
     */
    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun initViews() {
        // The adapters are kept on the fragment and made only once. When the view is rebuilt, for
        // example on return from the back stack, the same adapter and its dare are attached to the
        // new RecyclerView.
        if (mAdapter == null) {
            mAdapter = DareListAdapter(
                true, this, null
            ) { challengeProofListItem, position ->
            }
        }
        // With change animations off, updateDare and updateDareById redraw the item in place
        // instead of cross-fading it. The cast assumes the RecyclerView's default
        // DefaultItemAnimator.
        rvDare.adapter = mAdapter
        (rvDare.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        etTextInput.hint = getString(R.string.challenge_item_comment_this_challenge)

        // The comment adapter gets this fragment twice, as its item listener and as its data
        // source. onRequestNewData is then how it asks for more comments.
        if (mCommentsAdapter == null) {
            mCommentsAdapter = CommentListAdapter(this, this)
        }
        rvCommentList.adapter = mCommentsAdapter
        // setOnClickListener makes ivSend clickable. The textChanges subscription below runs
        // afterwards and sets isClickable from the current text, so an empty field starts with the
        // button disabled.
        ivSend.setOnClickListener(this)
        mReloadScreenButton?.setOnClickListener(this)
        // Asks the presenter to scroll after a fixed 2000 ms delay. If the view is already gone,
        // nothing is scheduled.
        view?.postDelayed({
            mPresenter.scrollToComments()
        }, 2000)

        // RxTextView.textChanges emits the current text at once, then each edit. Trimming plus
        // distinctUntilChanged means only a change between blank and non-blank text toggles the
        // button. For example, typing "  " keeps it disabled, and a following "a" enables it.
        mRxCompositeDisposable.add(
            RxTextView.textChanges(etTextInput)
                .map { it.toString().trim() }
                .distinctUntilChanged()
                .subscribe {
                    setSendCommentButtonEnabled(it.isNotEmpty())
                }
        )

        // The bus is shared by the whole app, so only ProofUploadingEvent items are kept. They are
        // moved to the main thread because the handler touches views.
        mRxCompositeDisposable.add(
            RxBus.instance.mBusSubject
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it is ProofUploadingEvent }
                .map { it as ProofUploadingEvent }
                .subscribe { event ->
                    when (event.status) {
                        // On success the dare is reloaded, so the top card shows the new proof.
                        // The shared upload flag is cleared, which lets
                        // showUploadVideoActionButton draw its button again.
                        UploadStatus.FINISHED -> {
                            this.showBottomMessage(getString(R.string.challenge_item_proof_uploaded_succesfully), false)
                            mPresenter.loadDareDetails()
                            FenreroApp.videoUploadingInProccess = false
                        }
                        // On error only the message and the flag change. The dare is not reloaded.
                        UploadStatus.ERROR -> {
                            this.showBottomMessage(
                                getString(R.string.challenge_item_proof_uploading_error),
                                true
                            )
                            FenreroApp.videoUploadingInProccess = false
                        }
                        else -> {
                            //other statuses are ignored here
                        }
                    }
                }
        )
    }

    /**
     * Handles three kinds of result. The video player returns here to reload the screen. The
     * picker and the camera return a proof video to check and upload. The trimmer returns a
     * shortened video to upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The player result is checked first, so a cancelled player never reaches the error
        // message in the outer else branch.
        if (requestCode == VideoVotingPlayerActivity.Const.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.reloadScreen()
            }
        } else {
            // For every other request code, a result other than RESULT_OK, such as the user
            // cancelling the picker or trimmer, shows the picking error.
            if (resultCode == Activity.RESULT_OK) {

                // A RESULT_OK with null data shows no message and does nothing.
                if (data != null) {
                    var filePath: String? = null
                    // The camera returns a content URI that FileUtils turns into a path. The file
                    // picker returns MediaFile items, and only the first one is used because the
                    // picker allows one selection.
                    if (requestCode == BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE) {
                        val uri = data.data
                        filePath = FileUtils.getPath(activity, uri)
                    } else if (requestCode == BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE) {
                        val files =
                            data.getParcelableArrayListExtra<MediaFile>(FilePickerActivity.MEDIA_FILES)
                        if (files.isNotEmpty()) {
                            filePath = files[0].path
                        }
                    }
                    // The duration check and the upload both need filePath, so a camera or picker
                    // result that produced no path shows the picking error.
                    when (requestCode) {
                        BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE, BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE -> {
                            if (filePath != null) {
                                var isVideoTooLong: Boolean? = null
                                // The check result has three states. true sends the video to the
                                // trimmer, false uploads it directly, and null means the check
                                // threw and the picking error is shown.
                                try {
                                    isVideoTooLong = mPresenter.isVideoLongerThanOneMinute(filePath)
                                } catch (e: Exception) {

                                }
                                if (isVideoTooLong == true) {
                                    VideoTrimmerUtil.Const.MAX_SHOOT_DURATION = 120000L

                                    // The trimmer gets the picked path and returns under
                                    // VIDEO_TRIM_REQUEST_CODE. That result is handled by the
                                    // branch further down in this method.
                                    val b = Bundle()
                                    b.putString(VideoTrimmerActivity.VIDEO_PATH_KEY, filePath)
                                    val intent = Intent(activity, VideoTrimmerActivity::class.java)
                                    intent.putExtras(b)
                                    startActivityForResult(
                                        intent,
                                        VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE
                                    )
                                } else if (isVideoTooLong == false) {

                                    // The action button is hidden and the shared flag set before
                                    // the upload starts. showUploadVideoActionButton then leaves
                                    // the button alone until a FINISHED or ERROR event clears the
                                    // flag.
                                    showActionButton(false)
                                    FenreroApp.videoUploadingInProccess = true
                                    mPresenter.loadProofInService(filePath)
                                } else {
                                    showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)

                                }
                            } else {
                                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                            }
                        }
                        // The trimmed file arrives as a URI in data.data, and only its path part
                        // is passed to the presenter.
                        VideoTrimmerActivity.VIDEO_TRIM_REQUEST_CODE -> {
                            if (data.data != null) {
                                showActionButton(false)
                                FenreroApp.videoUploadingInProccess = true
                                mPresenter.loadProofInService(data.data!!.path!!)
                            } else {
                                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
                            }
                        }
                    }
                }

            } else {
                showBottomMessage(getString(R.string.error_video_picking_from_gallery), true)
            }
        }


    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation
            .pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
        // An approver is sent to the in-app options screen; anyone else gets the dialog for
        // uploading a proof.
        if (currentUserIsAprover) {
            mFragmentNavigation
                .pushFragment(
                    ChallengeAcceptedInAppOptionsFragment.newInstance(
                        dareId,
                        dareDescription
                    )
                )
        } else {
            mFragmentNavigation
                .pushFragment(
                    ChallengeAcceptedOpponentUploadProofDialog.newInstance(
                        dareId,
                        dareDescription
                    )
                )
        }

    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation
            .pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    override fun showDeadlineStatus(show: Boolean) {
        rootDeadlineStatus.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The player is started for a result, so closing it with RESULT_OK reloads this screen in
     * onActivityResult.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(
                context,
                currentIndex,
                playlist
            ), VideoVotingPlayerActivity.Const.REQUEST_CODE
        )
    }

    /**
     * Passes the list on as an ArrayList. The callers here hand in results of Kotlin filter calls
     * or the adapter's dareList.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
        openVideoPlayer(currentIndex, playlist as ArrayList<ChallengeWithProof>)
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation
            .pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun onWhatsappClicked(dareId: String,
                                   description: String,
                                   isMultiplayer: Boolean) {
        // The presenter is told before the share is tried, so the click is reported even if no
        // matching app can take the intent.
        mPresenter.onWhatsappShareClicked(dareId)
        try {
            val waIntent = Intent()
            waIntent.action = Intent.ACTION_SEND
            // The text template depends on isMultiplayer. Both templates are filled with the
            // description first and the dare id second.
            val text = String.format(
                getString(
                    if (!isMultiplayer)
                        R.string.challenge_item_share_content
                    else
                        R.string.challenge_item_share_multiplayer_content
                ),
                description,
                dareId
            )
            waIntent.putExtra(Intent.EXTRA_TEXT, text)
            waIntent.type = "text/plain"
            // Limiting the intent to one package means startActivity throws if that app is not
            // installed. The catch below only logs the exception, so the user sees no message.
            waIntent.setPackage("com.whatsapp")
            startActivity(waIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDownloadVideoClicked(challengeId: String,
                                        videoUrl: String) {
        // Reported before the viewer starts. If no app can open the URL, the exception is only
        // logged.
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {
        // CELEBRITY dares are left out of the playlist. The index is looked up in the filtered
        // list, so it matches the playlist positions. For example, with dares [A as CELEBRITY, B]
        // and dareId B, the playlist is [B] and the index is 0. An id not found gives -1.
        val challengesList = mAdapter!!.dareList.filter {
            it.challengeStatus != DareStatus.CELEBRITY
        }
        val index = challengesList.indexOfFirst {
            it.challengeId == dareId
        }
        openVideoPlayer(index, challengesList as List<ChallengeWithProof>)
    }

    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        // The scroll request is used only once. Only SCROLL_TO_COMMENTS_ARG is removed, so
        // DARE_ID_ARG stays and later calls here or in showTopInfo do not scroll again.
        if (arguments!!.getBoolean(Const.SCROLL_TO_COMMENTS_ARG)) {
            scrollToTopComment()
            arguments!!.remove(Const.SCROLL_TO_COMMENTS_ARG)
        }
        // A refresh replaces the list; any other call appends to what the adapter already holds,
        // as when the adapter asks for more through onRequestNewData.
        if (isRefresh) {
            mCommentsAdapter!!.clearList()
            mCommentsAdapter!!.addComments(comments)
        } else {
            mCommentsAdapter!!.addComments(comments)
        }
    }

    override fun showEmptyCommentsMessage(show: Boolean) {
        // The empty message and the list are always shown opposite to each other. Safe calls skip
        // views that no longer exist.
        rootNoComments?.visibility = if (show) View.VISIBLE else View.GONE
        rvCommentList?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Both accept-confirmation dialogs shown below use the tag "challengeAcceptConfirmation"
        // and put the dare under DARE_ARG.
        val dare = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                // This hard cast throws if the dialog returns no DareModel under DARE_ARG.
                val challenge = args?.get(Const.DARE_ARG) as DareModel
                // The show methods below put only DARE_ARG in the map. Unless the dialog adds
                // POSITION_ARG, the position falls back to 0, the single dare in mAdapter.
                var position: Int? = args?.get(Const.POSITION_ARG) as? Int
                if (position == null) {
                    position = 0
                }
                // A charity flag missing from the dare counts as false.
                mPresenter.onAcceptChallengeClicked(challenge, position, dare?.charity ?: false)
                dialog?.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            // Only a dialog tagged ACCEPT_CHALLENGE_DIALOG_TAG is dismissed here. Any other tag is
            // left for the dialog itself to handle.
            Const.ACCEPT_CHALLENGE_DIALOG_TAG -> {
                dialog?.dismiss()
            }
        }
    }


    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel,
                                                              position: Int) {
        // The position is not stored in the dialog args. onFirstButtonClicked therefore uses 0
        // unless the dialog supplies one.
        AcceptConfirmationChallengeDollarDialog.newInstance(
            hashMapOf(
                Const.DARE_ARG to dare
            )
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel,
                                                            position: Int) {
        AcceptConfirmationChallengeGoldDialog.newInstance(
            hashMapOf(
                Const.DARE_ARG to dare
            )
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }


    /**
     * Called by the comment adapter as its data source. It always asks for a refreshed list, which
     * showComments then uses to replace the current one.
     */
    override fun onRequestNewData() {
        mPresenter.loadComments(true)
    }

    /**
     * The synthetic view properties are null once the view is gone. In that case nothing is
     * scrolled.
     */
    override fun scrollToTopComment() {
        if (rootScrollView != null
            && rvCommentList != null
        ) {
            // Posting waits for the next layout pass, so rvCommentList.top has its measured value
            // when the scroll target is computed. A fixed 550.px is added to that value.
            rootScrollView.post(object : Runnable {
                override fun run() {
                    rootScrollView.smoothScrollTo(0, rvCommentList.top + 550.px)
                }
            })
        }
    }


    /**
     * These four setters change only the background, text, icon and amount. Visibility of
     * tvStakeCount and ivWalletIcon stays as the last show action button call left it.
     */
    override fun setGoldTakeChallengeButton(price: String) {
        btnAccept.backgroundDrawable =
            ContextCompat.getDrawable(
                context!!,
                R.drawable.action_button_gold_light_selector
            )
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_take_challenge)
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_gold_white
            )
        )

        tvStakeCount.text = price
    }

    override fun setDollarTakeChallengeButton(price: String) {
        btnAccept.backgroundDrawable =
            ContextCompat.getDrawable(
                context!!,
                R.drawable.action_button_green_light_selector
            )
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_take_challenge)
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_dollar_white
            )
        )

        tvStakeCount.text = price
    }

    /**
     * The opponent name fills the placeholder in the challenge-somebody string. The gold variant
     * differs from the dollar one below only in its drawables.
     */
    override fun setGoldChallengeOpponentButton(stake: String, opponentName: String) {
        btnAccept.backgroundDrawable =
            ContextCompat.getDrawable(
                context!!,
                R.drawable.action_button_gold_light_selector
            )
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_challenge_somebody, opponentName)
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_gold_white
            )
        )

        tvStakeCount.text = stake
    }

    override fun setDollarChallengeOpponentButton(stake: String, opponentName: String) {
        btnAccept.backgroundDrawable =
            ContextCompat.getDrawable(
                context!!,
                R.drawable.action_button_green_light_selector
            )
        tvAcceptChallenge.text = getString(R.string.challenge_details_screen_challenge_somebody, opponentName)
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_dollar_white
            )
        )

        tvStakeCount.text = stake
    }



    override fun showActionButton(show: Boolean) {
        // The voting bar is hidden whether show is true or false.
        votingBottomBar?.visibility = View.GONE

        btnAccept?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setTimer(deadline: String) {
        tvDeadlineTitle.text = deadline
    }

    /**
     * Each call replaces both click handlers, so the votes go to the challenge passed in last.
     * Position 0 is used because mAdapter holds only that one dare.
     */
    override fun showVotingButtons(challenge: DareModel) {
        btnAccept.visibility = View.GONE
        votingBottomBar?.visibility = View.VISIBLE
        // The hint event is posted right after the vote request, without waiting for the
        // presenter's result.
        voteCompleted.setOnClickListener {
            mPresenter.voteAsCompleted(challenge, 0, true)
            RxBus.instance.post(ShowPointsHintEvent(3))
        }
        voteFailed.setOnClickListener {
            mPresenter.voteAsNotCompleted(challenge, 0, true)
            RxBus.instance.post(ShowPointsHintEvent(3))
        }
    }

    /**
     * This and the other show action button methods below reuse the same btnAccept. Each one sets
     * visibility, text, background and click handler again, and setOnClickListener drops the
     * handler from the previous state.
     */
    override fun showStartAnotherChallengeActionButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text =
            getString(R.string.challenge_card_start_another_challenge)
        // Does nothing if the host activity is not a MainActivity.
        btnAccept.setOnClickListener {
            (activity as? MainActivity)?.openScreenByTab(MainActivity.Tab.INDEX_CHALLENGES)
        }
        btnAccept.background = ContextCompat.getDrawable(
            context!!,
            R.drawable.challenge_details_red_rectangle
        )
    }

    /**
     * A null description is passed as an empty string to the social sheet.
     */
    override fun showShareToGetVotesNowButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text =
            getString(R.string.challenge_card_share_to_get_votes)
        // isDareForCurrentUser is passed as false here. The social sheet receives it unchanged.
        btnAccept.setOnClickListener {
            onSocialActionClicked(
                challenge.challengeId,
                challenge.challengeDescription ?: "",
                false,
                challenge.downloadUrl
            )
        }
        btnAccept.background = ContextCompat.getDrawable(
            context!!,
            R.drawable.challenge_details_red_rectangle
        )
    }

    override fun showTakeAnotherChallengeActionButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text =
            getString(R.string.challenge_card_take_another_challenge)
        btnAccept.setOnClickListener {
            (activity as? MainActivity)?.openCreateChallengeScreen()
        }
        btnAccept.background = ContextCompat.getDrawable(
            context!!,
            R.drawable.challenge_details_red_rectangle
        )
    }

    override fun showStartYourChallengeActionButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        tvStakeCount.visibility = View.GONE
        ivWalletIcon.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text =
            getString(R.string.challenge_card_start_your_challenge)
        btnAccept.setOnClickListener {
            (activity as? MainActivity)?.openScreenByTab(MainActivity.Tab.INDEX_CHALLENGES)
        }
        btnAccept.background = ContextCompat.getDrawable(
            context!!,
            R.drawable.challenge_details_red_rectangle
        )
    }

    override fun showUploadVideoActionButton(challenge: DareModel) {
        // While a proof upload runs, the button is not rebuilt and keeps the hidden state that
        // onActivityResult gave it. It appears again once an upload event clears the flag and the
        // presenter calls this method again.
        if (!FenreroApp.videoUploadingInProccess) {
            votingBottomBar?.visibility = View.GONE

            btnAccept.visibility = View.VISIBLE
            tvStakeCount.visibility = View.GONE
            ivWalletIcon.visibility = View.VISIBLE
            ivWalletIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.ic_camera
                )
            )
            tvAcceptChallenge.visibility = View.VISIBLE
            tvAcceptChallenge.text =
                getString(R.string.challenge_card_upload_video)
            // Uses position 0 because the top adapter holds this single dare. The status argument
            // is not read by onGalleryUploadClicked.
            btnAccept.setOnClickListener {
                onGalleryUploadClicked(DareStatus.ZERO, 0)
            }
            // Background colour follows the stake type: DOLLAR uses the dollar drawable, any other
            // type the gold one.
            btnAccept.background = ContextCompat.getDrawable(
                context!!, if (challenge.stakeType() == BetType.DOLLAR) R.drawable.challenge_detail_action_button_dollar_background
                else R.drawable.challenge_detail_action_button_gold_background
            )

        }
    }

    /**
     * Does not touch tvStakeCount or tvAcceptChallenge visibility, so both keep their previous
     * state.
     */
    override fun showWatchVideoActionButton( challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        ivWalletIcon.visibility = View.VISIBLE
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_play_small
            )
        )
        tvAcceptChallenge.text = getString(R.string.challenge_card_watch_video)
        // The player opens only if the dare has a video proof. It starts at index 0 with the
        // adapter's whole list, unlike onVideoPlayClicked, which filters and searches.
        btnAccept.setOnClickListener {
            if (challenge.videoProof != null) {
                openVideoPlayer(
                    currentIndex = 0,
                    playlist = mAdapter!!.dareList as List<ChallengeWithProof>
                )
            }
        }
        btnAccept.background = ContextCompat.getDrawable(
            context!!,
            R.drawable.challenge_details_red_rectangle
        )
    }

    /**
     * Icon, amount and background all switch on stakeType(): DOLLAR uses the dollar stake and
     * green icon, any other type the gold stake and icon.
     */
    override fun showTakeAndMakeMoneyActionButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        ivWalletIcon.visibility = View.VISIBLE
        tvStakeCount.visibility = View.VISIBLE
        tvAcceptChallenge.visibility = View.VISIBLE
        tvAcceptChallenge.text = getString(R.string.challenge_card_take_and_make)
        ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                if (challenge.stakeType() == BetType.DOLLAR) R.drawable.ic_dollar_circle_green
                else R.drawable.ic_gold_circle_yellow
            )
        )
        // toPlainString writes the number without exponent notation, for example 100 instead of
        // 1E+2. A null stake leaves the text empty.
        tvStakeCount.text = if (challenge.stakeType() == BetType.DOLLAR)
                challenge.dollarStake?.toPlainString()
            else
                challenge.goldStake?.toPlainString()
        btnAccept.background = ContextCompat.getDrawable(
            context!!, if (challenge.stakeType() == BetType.DOLLAR) R.drawable.challenge_detail_action_button_dollar_background
            else R.drawable.challenge_detail_action_button_gold_background
        )
        btnAccept.setOnClickListener {
            mPresenter.checkBalanceAndShowAgreementDialog(challenge, 0)
        }
    }

    /**
     * The click opens the same balance check and agreement dialog as the take-and-make button.
     */
    override fun showChallengeOpponentActionButton(challenge: DareModel) {
        votingBottomBar?.visibility = View.GONE
        btnAccept.visibility = View.VISIBLE
        ivWalletIcon.visibility = View.GONE
        tvStakeCount.visibility = View.GONE
        tvAcceptChallenge.visibility = View.VISIBLE
        // When the prover is the creator the opponent is the second user; otherwise it is the
        // first user.
        tvAcceptChallenge.text = String.format(
            getString(R.string.challenge_card_challenge_opponent),
            if (challenge.proverIsCreator) challenge.secondUser?.name else challenge.firstUser?.name
        )

        btnAccept.background = ContextCompat.getDrawable(
            context!!, if (challenge.stakeType() == BetType.DOLLAR) R.drawable.challenge_detail_action_button_dollar_background
            else R.drawable.challenge_detail_action_button_gold_background
        )
        btnAccept.setOnClickListener {
            mPresenter.checkBalanceAndShowAgreementDialog(challenge, 0)
        }
    }



    /**
     * Runs two animations in a row. A 700 ms zoom-in starts after 50 ms, and when it ends a 300 ms
     * fade-out starts after another 300 ms. From the call to full fade that is 50 + 700 + 300 +
     * 300 = 1350 ms.
     */
    override fun showGoldTopHint(goldCount: Int) {
        tvGoldCount.text = String.format(getString(R.string.toolbar_top_gold_hint), goldCount.toString())
        Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_IN)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(700)
                .delay(50)
                .autoStart(true) // Auto starts the animation
                .listener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    // The fade-out is started from the end callback so it follows the zoom-in
                    // rather than running at the same time.
                    override fun onAnimationEnd(animation: Animator?) {
                        Flubber.with()
                                .animation(Flubber.AnimationPreset.FADE_OUT)
                                .duration(300)
                                .delay(300)
                                .autoStart(true) // Auto starts the animation
                                .createFor(rootTopGoldHint)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    // The hint becomes visible only when the zoom-in actually starts, after its 50
                    // ms delay.
                    override fun onAnimationStart(animation: Animator?) {
                        rootTopGoldHint.visibility = View.VISIBLE
                    }

                }) // Create the animation with the constructed builder
                .createFor(rootTopGoldHint) // Create the animation for the given view
    }

    /**
     * "howItWorks" is the tag of the shown dialog. onFirstButtonClicked and onSecondButtonClicked
     * have no branch for it.
     */
    override fun onInfoButtonClicked() {
        showDialogMessage(
            this.getString(R.string.challenge_item_how_it_works_dialog_title),
            this.getString(R.string.challenge_item_how_it_works_dialog_content),
            "howItWorks"
        )
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun onUserCommentClicked(userId: String?,
                                      userName: String) {
        onUserClicked(userId, userName)
    }

    /**
     * Copies the full comment text before the confirmation message is shown.
     */
    override fun onLongClicked(comment: String) {
        copyCommentToClipBoard(comment)
        showBottomMessage(
            getString(R.string.challenge_details_screen_comment_copied_to_clipboard),
            false
        )
    }

    /**
     * The when compares the clicked view's id with current view ids, not constants. If
     * mReloadScreenButton is null, its branch is null and never matches.
     */
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        when (id) {
            ivSend.id -> {
                mPresenter.addComment(etTextInput.text.toString())
            }
            mReloadScreenButton?.id -> {
                mPresenter.onReloadButtonClicked()
            }
        }
    }

    /**
     * mAdapter always holds exactly this one dare, which is why other methods use position 0.
     * Whichever of this method and showComments runs first uses up the scroll request.
     */
    override fun showTopInfo(dare: DareModel) {
        mAdapter!!.clearList()
        mAdapter!!.addDares(listOf(dare))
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
        tvStatusTitle.text = status
    }

    /**
     * A null avatar loads nothing and leaves whatever image the view already had.
     */
    override fun setCurrentUserAvatar(avatar: String?) {
        if (avatar != null) {
            Picasso.get().load(avatar).placeholder(R.drawable.ic_profile_no_avatar)
                .error(R.drawable.ic_profile_no_avatar)
                .transform(CropCircleTransformation())
                .into(ivCurrentUserAvatar)
        }
    }

    /**
     * The progress bar and send icon are always shown opposite to each other.
     */
    override fun showAddingCommentProgress(show: Boolean) {
        pbSend.visibility = if (show) View.VISIBLE else View.GONE
        ivSend.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun clearCommentInputField() {
        etTextInput.text.clear()
    }

    /**
     * Only DareModel items are handled. FIRST opens the balance check and agreement flow, FOURTH
     * votes completed and posts the hint event, and any other status is ignored.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            when (challenge.status) {
                DareStatus.FIRST -> {
                    mPresenter.checkBalanceAndShowAgreementDialog(
                        challenge,
                        position
                    )
                }
                DareStatus.FOURTH -> {
                    mPresenter.voteAsCompleted(
                        challenge,
                        position,
                        true
                    )
                    RxBus.instance.post(ShowPointsHintEvent(3))
                }
            }
        }

    }

    /**
     * The second button pairs with the first one: FIRST cancels the dare, and FOURTH votes not
     * completed.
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
        }
    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {
        mPresenter.cancelDare(challenge, position)
    }

    /**
     * A null id is ignored, and the presenter decides whether the profile may be opened.
     */
    override fun onUserClicked(userId: String?, userName: String) {
        if (userId != null) {
            if (mPresenter.isUserAvailableForProfile(userId))
                mFragmentNavigation
                    .pushFragment(UserProfileFragment.newInstance(userId, userName))
        }
    }

    /**
     * Two ways to update the shown dare. This one replaces the item at a known position, and the
     * overload below looks the item up by the dare's id.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        mAdapter?.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter?.updateDareById(dare)
    }

    /**
     * The branch follows the liked flag the item already carries. When it is true, likeDare is
     * called and the hint event is posted; when it is false, dislikeDare is called.
     */
    override fun onLikeClicked(challenge: Challenge, position: Int) {
        if (challenge is DareModel) {
            if (challenge.liked) {
                mPresenter.likeDare(challenge, position, true)
                RxBus.instance.post(ShowPointsHintEvent(1))
            } else mPresenter.dislikeDare(challenge, position)
        }
    }

    override fun onHowItWorksClicked() {
        activity!!.startActivity(
            FullScreenMessageActivity.newIntent(
                context!!,
                getString(R.string.challenge_item_how_it_works_title), getString(R.string.challenge_item_how_it_works_content)
            )
        )
        Bungee.slideLeft(activity)
    }

    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        // The sheet is shown on the activity's fragment manager, not this fragment's child
        // manager. The fourth argument is always true from this screen.
        DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, true, downloadUrl).show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    /**
     * Records the dare and position on the presenter before the picker opens. The result comes
     * back later to onActivityResult with only a file path, so the presenter must already know the
     * target dare. An empty position does nothing.
     */
    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {
        val dare = mAdapter!!.getDare(position)
        if (dare != null) {
            mPresenter.setDareToUpload(dare, position)
            val intent = Intent(activity, FilePickerActivity::class.java)
            // The picker shows only videos, allows one file, skips zero-size files, offers capture
            // and checks its own permissions. This matches onActivityResult reading only files[0].
            intent.putExtra(
                FilePickerActivity.CONFIGS, Configurations.Builder()
                    .setCheckPermission(true)
                    .enableVideoCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setShowImages(false)
                    .setMaxSelection(1)
                    .build()
            )
            startActivityForResult(intent, BaseDareView.Const.REQUEST_TAKE_GALLERY_VIDEO_CODE)
        }
    }

    /**
     * Like onGalleryUploadClicked, it stores the target dare on the presenter before any result
     * can arrive.
     */
    override fun onCameraUploadClicked(status: DareStatus, position: Int) {
        val dare = mAdapter!!.getDare(position)
        if (dare != null) {
            mPresenter.setDareToUpload(dare, position)

            // Runs on the main thread inside mJob and suspends until the user answers the
            // permission request. If onDestroy cancels mJob first, the coroutine does not resume.
            launch {
                when (val result = Peko.requestPermissionsAsync(activity!!, permissions = arrayOf(
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    is PermissionResult.Granted -> {
                        // Only the camera permission is required to start capture. The capture
                        // intent starts only if some app can handle it, and otherwise nothing
                        // happens.
                        if (result.grantedPermissions.contains(Manifest.permission.CAMERA)) {
                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            if (intent.resolveActivity(activity!!.packageManager) != null) {
                                startActivityForResult(intent, BaseDareView.Const.REQUEST_CAPTURE_GALLERY_VIDEO_CODE)
                            }
                        }
                    }
                    is PermissionResult.Denied -> {
                        // The denied branch shows a message only; the loop over denied permissions
                        // has no body.
                        showBottomMessage(
                            getString(R.string.error_video_camera_denied_permissions),
                            true
                        )
                        result.deniedPermissions.forEach {
                        }
                    }
                }
            }

        }
    }

    /**
     * Reloads the whole dare from the presenter, whatever id or position is passed in.
     */
    override fun onDareItemUpdate(dareId: String, position: Int) {
        mPresenter.loadDareDetails()
    }

    private fun copyCommentToClipBoard(comment: String) {
        val clipboard =
            activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label, and the comment text is its only content.
        val clip = ClipData.newPlainText(null, comment)
        clipboard.primaryClip = clip
    }

    /**
     * Only posts a stop request on the bus. In this class the upload flag is cleared only by a
     * FINISHED or ERROR ProofUploadingEvent.
     */
    override fun onCancelUploadClicked(dareId: String, position: Int) {
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    override fun onShareButtonClicked(challenge: Challenge) {
        //not used on this screen
    }

    override fun onItemClicked(dareId: String) {
        //the dare is already open on this screen
    }

    override fun onCommentsClicked(dareId: String) {
        //comments are already shown on this screen
    }

    /**
     * The multiplayer item callbacks here and below, along with onNewDataAdded, are no-ops on this
     * screen.
     */
    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {

    }

    override fun onMultiplayerItemClicked(challengeId: String) {

    }

    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {

    }

    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {

    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {

    }

    override fun onNewDataAdded() {

    }

    private fun setSendCommentButtonEnabled(enable: Boolean) {
        // With isClickable false the view does not deliver clicks to onClick, so a blank comment
        // cannot be sent. The icon changes to match the enabled state.
        ivSend.isClickable = enable

        ivSend.setImageResource(if (enable) R.drawable.ic_send_active else R.drawable.ic_send_inactive)
    }

    companion object {
        /**
         * Builds the fragment with the arguments that provideDareDetailPresenter and the scroll
         * handling read. scrollToComments defaults to false, so no scroll happens unless it is
         * asked for.
         */
        fun newInstance(dareId: String, scrollToComments: Boolean = false): DareDetailFragment {
            val args = Bundle()
            args.putString(Const.DARE_ID_ARG, dareId)
            args.putBoolean(Const.SCROLL_TO_COMMENTS_ARG, scrollToComments)
            val fragment = DareDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
