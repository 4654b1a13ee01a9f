/*
 * Shows the proof entries of one multiplayer challenge in a list, driven by a Moxy presenter that
 * is injected into the fragment. The challenge id and description travel in the arguments bundle
 * and reach the presenter when Moxy asks for it. From then on the presenter pushes lists,
 * single-item updates and bottom-button states back through the DareListView methods. Row taps
 * from DareListAdapter arrive through the DareListItemListener methods. These either forward to
 * the presenter (votes, likes, refreshes, share tracking) or open another screen, the video player
 * or a share intent.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.ChallengeWithProof
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.domain.DareStatus
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallenge
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerProofDetailedModel
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.DareListAdapter
import com.fenrero.fenrero.features.base.darelist.presentation.adapter.listeners.DareListItemListener
import com.fenrero.fenrero.features.base.presentation.view.AbstractListFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.features.videoplayer.VideoVotingPlayerActivity
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class MultiplayerProofListFragment :
    AbstractListFragment<Challenge>(R.layout.multichallenge_proof_list_fragment),
    View.OnClickListener,
    DareListView,
    DareListItemListener {

    /**
     * Keys of the arguments bundle; newInstance writes them and
     * provideMultiplayerProofListPresenter reads them, so both must use the same keys.
     */
    private object Const {
        const val MULTIPLAYER_PARENT_CHALLENGE_ID = "position"
        const val MULTIPLAYER_PARENT_CHALLENGE_DESCRIPTION = "description"

    }


    /**
     * Moxy reaches this through the generated binder's providePresenter. It configures the already
     * injected mPresenter rather than building a new one. Both arguments must be present: a
     * fragment not created by newInstance throws NullPointerException at the `!!`.
     */
    @ProvidePresenter
    fun provideMultiplayerProofListPresenter(): MultiplayerProofListPresenter {
        val challengeId = arguments?.getString(Const.MULTIPLAYER_PARENT_CHALLENGE_ID)!!
        val description = arguments?.getString(Const.MULTIPLAYER_PARENT_CHALLENGE_DESCRIPTION)!!
        // Whatever setMultiplayerChallengeId returns is the object Moxy binds, so it has to return
        // the presenter to use.
        return mPresenter.setMultiplayerChallengeId(challengeId, description)
    }



    /**
     * Set twice: first by inject in onCreate, then by the binder's bind with the presenter Moxy
     * returns from provideMultiplayerProofListPresenter.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: MultiplayerProofListPresenter

    /**
     * Created lazily in initViews and kept when the view is recreated, so rows and their state
     * survive a view rebuild.
     */
    private var mAdapter: DareListAdapter? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    companion object {
        /**
         * By default the top options menu is off and the bottom navigation stays visible. onCreate
         * and onViewCreated read these two flags.
         */
        fun newInstance(
            challengeId: String,
            challengeDescription: String,
            enableTopMenu: Boolean = false,
            enableBottomMenu: Boolean = true
        ): MultiplayerProofListFragment {
            val args = Bundle()
            args.putString(Const.MULTIPLAYER_PARENT_CHALLENGE_ID, challengeId)
            args.putString(Const.MULTIPLAYER_PARENT_CHALLENGE_DESCRIPTION, challengeDescription)
            args.putBoolean("enableTopMenu", enableTopMenu)
            args.putBoolean("enableBottomMenu", enableBottomMenu)
            val fragment = MultiplayerProofListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because provideMultiplayerProofListPresenter reads
        // mPresenter, and the presenter can be requested during creation.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)

        // A missing key reads as false, so the options menu is only enabled when enableTopMenu was
        // explicitly true.
        if(arguments?.getBoolean("enableTopMenu") == true){
            setHasOptionsMenu(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.challenge_multiplayer_videos_title))

        initViews()

        // Comparing with false means that a bundle without the key also hides the bar, while null
        // arguments give null and leave the bar shown.
        if(arguments?.getBoolean("enableBottomMenu") == false){
            val activity = (activity as? MainActivity)
            activity?.hideBottomNavigationBar()
        }
    }

    override fun initViews() {
        // The trailing lambda forwards each scroll callback's position and item to the presenter.
        if (mAdapter == null) mAdapter = DareListAdapter(
            false, this,
            null
        ) { position, challenge -> mPresenter.onListScrolled(position, challenge) }
        mDataList?.adapter = mAdapter
        (mDataList?.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        // Handled in onClick, which compares the clicked view's id against this button.
        mReloadScreenButton?.setOnClickListener(this)
    }

    /**
     * Works only when hosted by MainActivity; under any other host the purchase dialog is not
     * shown.
     */
    override fun showInAppDolarBuy(id: String) {
        var activity = (activity as? MainActivity)
        activity?.apply { router?.showInAppPurchaseDialog(id) }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items already in the menu from piling up before my_profile_menu is
        // inflated. The DollarBalanceToolbarMenu wrapping it is released in onDestroy.
        menu.clear()
        inflater.inflate(R.menu.my_profile_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Each call replaces the whole adapter content with dataList rather than appending to it.
     */
    override fun showDataList(
        dataList: List<Challenge>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        mAdapter!!.clearList()
        mAdapter!!.addDares(dataList)
    }


    override fun onEmptyListLoaded() {
        // The explicit notify makes the RecyclerView redraw as empty after the adapter is cleared.
        mAdapter!!.clearList()
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // The reload button is the only view registered with this listener, so matching its id is
        // enough.
        if (v?.id == mReloadScreenButton?.id) {
            mPresenter.onReloadButtonClicked()
        }
    }


    override fun forceUpdateList() {
        mPresenter.forceUpdateData()
    }

    override fun onMultiplayerItemClicked(challengeId: String) {
        mFragmentNavigation.pushFragment(MultiplayerChallengeDetailFragment.newInstance(challengeId))
    }

    /**
     * The three show methods below and this one share btnBottomRoot and tvBottomButton. Each
     * overwrites visibility, background, click listener and text, so the last call decides the
     * state.
     */
    override fun hideBottomButton() {
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).visibility = View.GONE
    }

    /**
     * Red background with a play icon at the end. Tapping opens the generic share sheet through
     * shareChallenge.
     */
    override fun showIncreaseYourVotesBottomButton(
        challengeId: String,
        challengeDescription: String
    ) {
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).background =
            ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).setOnClickListener { shareChallenge(challengeId, challengeDescription) }
        val textView = requireView().findViewById<TextView>(R.id.tvBottomButton)
        textView.text = getString(R.string.challenge_card_increase_your_votes)
        requireView().findViewById<TextView>(R.id.tvBottomButton).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_play_top,
            0
        )
    }

    override fun showTakeAnotherChallengeActionButton() {
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).background =
            ContextCompat.getDrawable(context!!, R.drawable.challenge_details_red_rectangle)
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).setOnClickListener {  }
        val textView = requireView().findViewById<TextView>(R.id.tvBottomButton)
        textView.text = getString(R.string.challenge_card_take_another_challenge)
    }

    /**
     * Same share action as the increase-votes state, but with the purple gradient background and
     * the plus-user icon.
     */
    override fun showPlayWithFriendsBottomButton(
        challengeId: String,
        challengeDescription: String
    ) {
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).background =
            ContextCompat.getDrawable(context!!, R.drawable.challenge_details_purple_gradiend_rectangle)
        requireView().findViewById<FrameLayout>(R.id.btnBottomRoot).setOnClickListener { shareChallenge(challengeId, challengeDescription) }
        val textView = requireView().findViewById<TextView>(R.id.tvBottomButton)
        textView.text = getString(R.string.challenge_card_play_with_friends)
        requireView().findViewById<TextView>(R.id.tvBottomButton).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_plus_user,
            0
        )
    }

    /**
     * Asks the presenter to reload the item by id; the row position is passed along with it.
     */
    override fun onDareItemUpdate(dareId: String, position: Int) {
        mPresenter.getDareById(dareId, position)
    }



    override fun onCommentsClicked(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId, true))
    }

    override fun onHowItWorksClicked() {
    }

    override fun onInfoButtonClicked() {
        showDialogMessage(
            getString(R.string.challenge_item_how_it_works_dialog_title),
            getString(R.string.challenge_item_how_it_works_dialog_content),
            "howItWorks"
        )
    }

    override fun onMultiplayerInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun onItemClicked(dareId: String) {
    }

    /**
     * A vote of completed is sent only for a MultiplayerChallenge in MULTIPLAYER_PROOF_VOTING; any
     * other item or status is ignored.
     */
    override fun onFirstActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is MultiplayerChallenge && challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
            mPresenter.voteMultiplayerChallengeAsCompleted(challenge, position)
        }
    }

    /**
     * The not-completed vote requires the narrower MultiplayerProofDetailedModel type, while the
     * first button accepts any MultiplayerChallenge.
     */
    override fun onSecondActionButtonClicked(challenge: Challenge, position: Int) {
        if (challenge is MultiplayerProofDetailedModel && challenge.challengeStatus == DareStatus.MULTIPLAYER_PROOF_VOTING) {
            mPresenter.voteMultiplayerChallengeAsNotCompleted(challenge, position)
        }
    }

    override fun onStop() {
        // The adapter's disposables are disposed on stop and again in onDestroy.
        mAdapter?.compositeDisposable?.dispose()
        mAdapter?.onStop()
        super.onStop()
    }

    override fun onWhatsappClicked(
        dareId: String,
        description: String,
        isMultiplayer: Boolean
    ) {
        // The share is reported to the presenter before the intent starts, so it is recorded even
        // if WhatsApp is missing.
        mPresenter.onWhatsappShareClicked(dareId, true)
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The format string receives the description first and the id second.
            val shareText = String.format(
                getString(R.string.challenge_item_share_multiplayer_content), description, dareId)

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)


            shareIntent.type = "text/plain"
            // Restricting the package makes startActivity throw ActivityNotFoundException when
            // WhatsApp is not installed. The catch below then logs it instead of crashing.
            shareIntent.setPackage("com.whatsapp")
            startActivity(shareIntent)
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    override fun onDownloadVideoClicked(challengeId: String, videoUrl: String) {
        // The presenter is notified first. Then the URL opens in whatever app handles ACTION_VIEW;
        // a missing handler is caught and logged.
        mPresenter.onDownloadShareClicked(challengeId)
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(videoUrl)
            )
            startActivity(browserIntent)
        } catch (t: Exception) {
            t.printStackTrace()
        }
    }

    override fun onUserClicked(userId: String?, userName: String) {
        // Rows without a user id do nothing. For others the presenter decides whether the profile
        // may be opened.
        if (userId != null) {
            if (mPresenter.isUserAvailableForProfile(userId)) mFragmentNavigation.pushFragment(
                UserProfileFragment.newInstance(userId, userName)
            )
        }
    }

    /**
     * Updates the row at a known position; the overload below finds the row by the item's id
     * instead.
     */
    override fun onDareStatusChanged(dare: Challenge, position: Int) {
        mAdapter!!.updateDare(dare, position)
    }

    override fun onDareStatusChanged(dare: Challenge) {
        mAdapter!!.updateDareById(dare)
    }

    override fun onMultiplayerProofLikeClicked(
        challenge: MultiplayerChallenge,
        position: Int
    ) {
        // The liked flag is read as it stands: true sends a like, false sends a dislike. Only
        // MultiplayerProofDetailedModel items are handled.
        if (challenge is MultiplayerProofDetailedModel) {
            if (challenge.liked) {
                mPresenter.likeMultiplayerProof(challenge, position)
            } else {
                mPresenter.dislikeMultiplayerProof(challenge, position)
            }
        }
    }

    /**
     * Same rule as for proofs, but only for MultiplayerChallengeModel items.
     */
    override fun onMultiplayerLikeClicked(challenge: MultiplayerChallenge, position: Int) {
        if (challenge is MultiplayerChallengeModel) {
            if (challenge.liked) {
                mPresenter.likeMultiplayerChallenge(challenge, position)
            } else {
                mPresenter.dislikeMultiplayerChallenge(challenge, position)
            }
        }
    }

    override fun onMultiplayerProofsClicked(
        challengeId: String,
        challengeDescription: String
    ) {

    }

    override fun onSocialActionClicked(
        dareId: String,
        dareDescription: String,
        isDareForCurrentUser: Boolean,
        downloadUrl: String?
    ) {
        // The bottom sheet is shown on the activity's fragment manager under the tag
        // "SocialSelectBottomSheet", and downloadUrl is not passed to it.
        val bottomSheetDialogFragment = DareBottomSocialSelectDialog.newInstance(dareId, dareDescription, isDareForCurrentUser, false, null, true)
        bottomSheetDialogFragment.show(requireActivity().supportFragmentManager, "SocialSelectBottomSheet")
    }


    override fun onCameraUploadClicked(status: DareStatus, position: Int) {}
    override fun onGalleryUploadClicked(status: DareStatus, position: Int) {}
    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {}
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {}
    override fun onCancelUploadClicked(dareId: String, position: Int) {}
    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {}
    override fun onShareButtonClicked(challenge: Challenge) {}
    override fun onCancelChallengeClicked(challenge: DareModel, position: Int) {}
    override fun onLikeClicked(challenge: Challenge, position: Int) {}
    override fun showVideoUploadedScreen(dareId: String) {}
    override fun onMultiplayetProofClicked(proofId: String, multiplayerId: String?) {}
    override fun openVideoPlayer(currentIndex: Int, playlist: ArrayList<ChallengeWithProof>) {
        // The player opens the given playlist at the requested index.
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(context, currentIndex, playlist),
            VideoVotingPlayerActivity.Const.REQUEST_CODE
        )
    }

    /**
     * The player's playlist excludes CELEBRITY items, so the row position cannot be used directly.
     * For example, with [A, B(celebrity), C] and C tapped, the filtered list is [A, C] and
     * realIndex is 1.
     */
    override fun onVideoPlayClicked(dareId: String, position: Int, vfideoUrl: String) {
        var dareList = mAdapter!!.dareList
        dareList =
            dareList.filter { (it.challengeStatus != DareStatus.CELEBRITY) }
        // Stays -1 if dareId is not found in the filtered list, and -1 is then passed to the
        // player as the index.
        var realIndex = -1
        for ((index, dare) in dareList.withIndex()) {
            if (dare.challengeId == dareId) {
                realIndex = index
                break
            }
        }
        // The cast works because Kotlin's filter builds an ArrayList; the element type is not
        // checked at runtime.
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(context, realIndex, dareList as ArrayList<ChallengeWithProof>),
            VideoVotingPlayerActivity.Const.REQUEST_CODE
        )
    }

    /**
     * The caller must pass an ArrayList; any other List implementation throws ClassCastException
     * at the cast.
     */
    override fun openVideoPlayer(currentIndex: Int, playlist: List<ChallengeWithProof>) {
        startActivityForResult(
            VideoVotingPlayerActivity.newIntent(context, currentIndex, playlist as ArrayList<ChallengeWithProof>),
            VideoVotingPlayerActivity.Const.REQUEST_CODE
        )
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun removeDareById(id: String) {
        // Safe to call before initViews has created the adapter; the call is then skipped.
        mAdapter?.removeDareById(id)
    }

    override fun onDestroy() {
        mAdapter?.compositeDisposable?.dispose()
        // The toolbar menu exists only when onCreateOptionsMenu ran, which needs enableTopMenu.
        if (mDollarBalanceToolbarMenu != null) mDollarBalanceToolbarMenu!!.onDestroy()
        super.onDestroy()
    }

    private fun shareChallenge(challengeId: String, challengeDescription: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val description = String.format(
            getString(R.string.challenge_item_share_multiplayer_content), challengeDescription, challengeId)
        shareIntent.putExtra(Intent.EXTRA_TEXT, description)
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With no package set, any app that accepts text/plain can receive the share.
        shareIntent.setPackage(null)
        // Unlike onWhatsappClicked, there is no try/catch here, so a device with no handler for
        // ACTION_SEND throws.
        startActivity(shareIntent)
    }


}
