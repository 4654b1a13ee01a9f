/*
 * Shows one multiplayer proof: a one-item dare list at the top, a paged comment list below it, and
 * a comment input with a send button that can slide out of view. The fragment is the Moxy view for
 * MultiplayerProofDetailPresenter. It passes user actions (send, reload, share, download, user
 * taps) to the presenter and draws what the presenter pushes back: top info, comments, progress
 * and which bottom bar is shown. The arguments set by newInstance are read when the presenter is
 * provided and again when top info or comments first arrive. The scroll-to-comments flag is
 * cleared after its first use, so only one scroll ever happens. Many list-listener callbacks have
 * empty bodies and do nothing on this screen.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.CommentModel
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.event.ProofUploadStopEvent
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.CommentListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.CommentListItemListener
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.utils.getPx
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.multichallenge_proof_detail_fragment.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * The fragment implements DataSource so the comment list can ask for more pages through
 * onRequestNewData. It implements both item listener interfaces so that both adapters call back
 * into this fragment.
 */
class MultiplayerProofDetailFragment : AbstractFragment(R.layout.multichallenge_proof_detail_fragment),
        View.OnClickListener, DataSource, MultiplayerProofDetailView, CommentListItemListener, DareListItemListener {


    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository
    /**
     * Dagger injects this field and Moxy manages it. provideProofDetailPresenter hands the
     * injected instance to Moxy, so injection has to happen before Moxy asks for the presenter.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: MultiplayerProofDetailPresenter
    /**
     * Both adapters are created on the first initViews and reused when the view is recreated, so
     * they keep their items across view recreation.
     */
    private var mCommentsAdapter: CommentListAdapter? = null
    private var mAdapter: DareListAdapter? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null
    /**
     * Set to true only when the slide-down animation ends, and back to false when the slide-up
     * animation ends.
     */
    var mCommentBlockIsHidden = false
    /**
     * True from the start to the end of either slide animation. Both scroll branches check it so
     * that no second animation starts while one is running.
     */
    var mCommentBlockIsAnimating = false

    companion object {
        /**
         * multiplayerId may be null. scrollToComments defaults to false, which means no automatic
         * scroll.
         */
        fun newInstance(proofId: String, multiplayerId: String?, scrollToComments: Boolean = false): MultiplayerProofDetailFragment {
            val args = Bundle()
            args.putString(Const.PROOF_ID_ARG, proofId)
            args.putString(Const.MULTIPLAYER_ID_ARG, multiplayerId)
            args.putBoolean(Const.SCROLL_TO_COMMENTS_ARG, scrollToComments)
            val fragment = MultiplayerProofDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    object Const {
        const val PROOF_ID_ARG = "proofId"
        const val MULTIPLAYER_ID_ARG = "multiplayerId"
        const val SCROLL_TO_COMMENTS_ARG = "scrollToComments"
    }

    @ProvidePresenter
    fun provideProofDetailPresenter(): MultiplayerProofDetailPresenter {
        // A missing proof-id argument throws here. setChallengeIds returns the presenter, so the
        // same injected instance is what Moxy receives.
        return mPresenter.setChallengeIds(arguments!!.getString(Const.PROOF_ID_ARG)!!, arguments!!.getString(Const.MULTIPLAYER_ID_ARG))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because Moxy attaches the presenter during
        // super.onCreate and reads mPresenter through provideProofDetailPresenter.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the dollar balance menu does
        // not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.challenge_multiplayer_video_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes any items already in the menu, so only the dollar menu is shown.
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        // The wrapper is kept so that onDestroy can release it.
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        if (mDollarBalanceToolbarMenu != null)
            mDollarBalanceToolbarMenu!!.onDestroy()
        super.onDestroy()
    }

    override fun initViews() {
        if (mAdapter == null)
            mAdapter = DareListAdapter(true, this, null) { _, _ -> }
        rvDare.adapter = mAdapter
        val itemAnimator = rvDare.itemAnimator
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        etTextInput.hint = getString(R.string.challenge_item_comment_this_challenge)
        if (mCommentsAdapter == null)
            mCommentsAdapter = CommentListAdapter(this, this)
        rvCommentList.adapter = mCommentsAdapter
        // setOnClickListener makes ivSend clickable. The text subscription below runs after it,
        // and its first emission sets clickability from the current text, so this order has to
        // stay.
        ivSend.setOnClickListener(this)
        mReloadScreenButton?.setOnClickListener(this)
        // The scroll listener is attached 2000 ms after initViews. Scrolls during that delay leave
        // the input block where it is.
        view?.postDelayed({
            try {
                // Slide the comment input block away while scrolling down and bring it back when scrolling up
                rootScrollView?.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->

                    if (scrollY > oldScrollY) {

                        // Scrolling down hides the block only when the keyboard is closed, the
                        // block is showing and no animation is running. Translating by its own
                        // height moves it fully below its laid-out spot. For example, a 56 px
                        // block gets translationY 56.
                        if (!isKeyboardVisible() && !mCommentBlockIsHidden && !mCommentBlockIsAnimating)
                            rootCommentEnterBlock.animate()
                                .translationY(
                                    rootCommentEnterBlock.height.toFloat()
                                )
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(p0: Animator?) {}

                                    override fun onAnimationEnd(p0: Animator?) {
                                        mCommentBlockIsAnimating = false
                                        mCommentBlockIsHidden = true
                                    }

                                    override fun onAnimationCancel(p0: Animator?) {}

                                    override fun onAnimationStart(p0: Animator?) {
                                        mCommentBlockIsAnimating = true
                                    }
                                })

                    } else {
                        // Scrolling up, or a scroll event with no change in position, brings the
                        // block back only when it is hidden and idle. translationY 0 returns it to
                        // its laid-out position.
                        if (!isKeyboardVisible() && mCommentBlockIsHidden && !mCommentBlockIsAnimating) {
                            rootCommentEnterBlock.animate()
                                .translationY(0f)
                                .setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(p0: Animator?) {}

                                    override fun onAnimationEnd(p0: Animator?) {
                                        mCommentBlockIsAnimating = false
                                        mCommentBlockIsHidden = false
                                    }

                                    override fun onAnimationCancel(p0: Animator?) {}

                                    override fun onAnimationStart(p0: Animator?) {
                                        mCommentBlockIsAnimating = true
                                    }
                                })
                        }
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }, 2000)
        //Listen comment field
        mRxCompositeDisposable.add(
            RxTextView.textChanges(etTextInput)
                .map { it.toString().trim() }
                .distinctUntilChanged()
                .subscribe { setSendCommentButtonEnabled(it.isNotEmpty()) }
        )
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id
        when {
            id == ivSend.id -> {
                // The raw text is sent without trimming. The button is only clickable when the
                // trimmed text is non-empty.
                mPresenter.addComment(etTextInput.text.toString())
                return
            }
            // Reload is passed to the presenter, which decides what to fetch again.
            id == mReloadScreenButton?.id -> mPresenter.onReloadButtonClicked()
        }
    }

    /**
     * Starts the voting player with the request code from VideoVotingPlayerActivity, so its result
     * comes back to this fragment. The List overload below does nothing.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(
                context,
                currentIndex,
                playlist
            ),
            VideoVotingPlayerActivity.Const.REQUEST_CODE
        )
    }

    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {

    }

    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {

    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {

    }

    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {

    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String){
        // The accepted-to-upload dialog is pushed onto the fragment navigation stack, not shown as
        // a floating dialog.
        mFragmentNavigation.pushFragment(
            ChallengeMultiplayerAcceptedToUploadDialog.newInstance(
                challengeId,
                proofId
            )
        )
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {

    }

    override fun showVideoUploadedScreen(dareId: String) {

    }

    override fun showInAppDolarBuy(id: String) {

    }

    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {

    }

    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {

    }

    override fun onShareButtonClicked(challenge: Challenge) {

    }

    override fun onVideoPlayClicked(dareId: String, position: Int, videoUrl: String) {

    }

    override fun onWhatsappClicked(dareId: String, description: String, isMultiplayer: Boolean) {
        // The presenter is told about the share before the intent is sent. If WhatsApp is missing,
        // startActivity throws, the exception is printed, and the presenter call has already
        // happened.
        mPresenter.onWhatsappShareClicked(dareId, true)
        try {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            val shareBody =
                String.format(getString(R.string.challenge_item_share_multiplayer_content), description, dareId)
            share.putExtra(Intent.EXTRA_TEXT, shareBody)
            share.type = "text/plain"
            share.setPackage("com.whatsapp")
            startActivity(share)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        // The download is reported first. The URL then opens in whatever app handles ACTION_VIEW,
        // and a failure is printed.
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun showComments(comments: List<CommentModel>, isRefresh: Boolean) {
        // Scrolling to comments happens once. Resetting the scroll flag stops later pages, refreshes
        // or showTopInfo calls from scrolling again.
        if (arguments!!.getBoolean(Const.SCROLL_TO_COMMENTS_ARG)) {
            scrollToTopComment()
            arguments!!.putBoolean(Const.SCROLL_TO_COMMENTS_ARG, false)
        }
        // A refresh replaces every comment. Otherwise the new page is appended to the existing
        // ones. Both paths assume initViews has already created the adapter.
        if (isRefresh) {
            mCommentsAdapter!!.clearList()
            mCommentsAdapter!!.addComments(comments)
        } else
            mCommentsAdapter!!.addComments(comments)
    }

    override fun showEmptyCommentsMessage(show: Boolean) {
        // The empty message and the list are never visible together. The ?. skips a view that is
        // absent.
        rootNoComments?.visibility = if (show) View.VISIBLE else View.GONE
        rvCommentList?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onRequestNewData() {
        // Called by the comment adapter as the DataSource hook for more data, and passes true to
        // loadComments.
        mPresenter.loadComments(true)
    }


    override fun onCameraUploadClicked(status: DareStatus, position: Int) {

    }

    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {

    }

    override fun onInfoButtonClicked() {

    }

    override fun onCommentsClicked(dareId: String) {

    }

    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {

    }

    override fun onItemClicked(dareId: String) {

    }

    override fun onHowItWorksClicked() {

    }

    override fun onUserClicked(userId: String?, userName: String) {
        // A comment or card without a user id does nothing. The presenter decides whether that
        // user's profile may be opened.
        if (userId == null)
            return
        if (mPresenter.isUserAvailableForProfile(userId))
            mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(userId, userName))
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        // Updates the card by its list position, while the overload below finds it by its id.
        mAdapter?.updateDare(dare, position)
    }

    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {

    }

    override fun onMultiplayerProofsClicked(challengeId: String, challengeDescription: String) {

    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter?.updateDareById(dare)
    }

    override fun onSocialActionClicked(dareId: String, dareDescription: String, isDareForCurrentUser: Boolean, downloadUrl: String?) {
        // The dialog is shown on the activity's fragment manager with the tag
        // SocialSelectBottomSheet, which throws if the fragment is detached.
        val dareBottomSocialSelectDialog = DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, true, downloadUrl, true)
        dareBottomSocialSelectDialog.show(activity!!.supportFragmentManager, "SocialSelectBottomSheet")
    }

    override fun onUserCommentClicked(userId: String?, userName: String) {
        onUserClicked(userId, userName)
    }

    override fun onLongClicked(comment: String) {
        // Copies the comment first, then shows the confirmation at the bottom of the screen.
        copyCommentToClipBoard(comment)
        val message = getString(R.string.challenge_details_screen_comment_copied_to_clipboard)
        showBottomMessage(message, false)
    }

    private fun copyCommentToClipBoard(comment: String) {
        val clipboardManager = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label and holds only the comment text.
        val clipData = ClipData.newPlainText(null, comment)
        clipboardManager.setPrimaryClip(clipData)

    }

    override fun showHeaderInfo(challenge: MultiplayerChallenge) {

    }

    override fun showTopInfo(challenge: MultiplayerChallenge) {
        // The top list is rebuilt to hold exactly this one challenge. The scroll-once check below
        // matches the one in showComments, so whichever of the two runs first does the scroll and
        // clears the flag.
        mAdapter!!.clearList()
        mAdapter!!.addDares(listOf(challenge))
        if (arguments!!.getBoolean(Const.SCROLL_TO_COMMENTS_ARG)) {
            scrollToTopComment()
            arguments!!.putBoolean(Const.SCROLL_TO_COMMENTS_ARG, false)
        }
    }

    override fun setCurrentUserAvatar(avatar: String?) {
        if (avatar != null)
            // A null avatar leaves the view unchanged. While loading and on error the no-avatar
            // icon is shown, and the image is cropped to a circle.
            Picasso.get().load(avatar).placeholder(R.drawable.ic_profile_no_avatar).error(R.drawable.ic_profile_no_avatar).transform(CropCircleTransformation()).into(ivCurrentUserAvatar)
    }

    override fun showAddingCommentProgress(show: Boolean) {
        // The progress spinner takes the send icon's place, so the user cannot send again while a
        // comment is being added.
        pbSend.visibility = if (show) View.VISIBLE else View.GONE
        ivSend.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun clearCommentInputField() {
        etTextInput.text.clear()
    }

    override fun scrollToTopComment() {
        // Returns if either view is gone. post waits until layout is done, so rvCommentList.top
        // holds its measured value.
        if (this.rootScrollView == null || this.rvCommentList == null) return
        this.rootScrollView.post {
            // The target is the comment list's top plus getPx(550). For example, a top of 1200 px
            // with getPx(550) returning 1100 scrolls to y = 2300.
            this.rootScrollView.smoothScrollTo(0, this.rvCommentList.top + getPx(550))
        }
    }

    override fun showVotingButtons(challenge: MultiplayerChallenge) {
        // Voting mode hides the action button. showWatchAllVideosActionButton does the reverse, so
        // at most one of the two bottom bars is visible.
        this.btnBottomButton.visibility = View.GONE
        votingBottomBar.visibility = View.VISIBLE
    }

    override fun onCancelUploadClicked(dareId: String, position: Int) {
        // The stop request goes out on the app-wide RxBus keyed by dareId. Whatever uploads proofs
        // must be subscribed to act on it.
        RxBus.instance.post(ProofUploadStopEvent(dareId))
    }

    override fun onLikeClicked(challenge: Challenge, position: Int) {
    }

    override fun onNewDataAdded() {
    }

    override fun onDareItemUpdate(dareId: String, position: Int) {

    }

    /**
     * Called with whether the trimmed input is non-empty. For example, "  " disables sending and "
     * hi " enables it. An unclickable button also shows the inactive icon.
     */
    private fun setSendCommentButtonEnabled(enable: Boolean) {
        ivSend.isClickable = enable
        ivSend.setImageResource(if (enable) R.drawable.ic_send_active else R.drawable.ic_send_inactive)
    }

    override fun showWatchAllVideosActionButton(challenge: MultiplayerChallenge) {
        // Shows the wallet icon and caption as a play-icon "watch all videos" button on a red
        // background, in place of the voting bar.
        votingBottomBar?.visibility = View.GONE
        this.btnBottomButton.visibility = View.VISIBLE
        this.ivWalletIcon.visibility = View.VISIBLE
        this.tvAcceptChallenge.visibility = View.VISIBLE
        this.ivWalletIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_play_small
            )
        )
        this.tvAcceptChallenge.text = getString(R.string.challenge_card_watch_all_videos)
        this.btnBottomButton.setOnClickListener {
        }

        this.btnBottomButton.background = ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
    }

    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
    }

    override fun onMultiplayerInfoButtonClicked() {
        // Opens the multiplayer explanation screen on the navigation stack.
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun onMultiplayerProofLikeClicked(challenge: MultiplayerChallenge, position: Int) {
    }
}
