/*
 * Shows open multiplayer challenges as a horizontally paged card carousel and passes user actions
 * to the injected presenter, which drives the screen back through the view callbacks. On creation
 * the fragment injects its dependencies, then initViews builds the adapter once, wires the pager
 * and, after a short delay, reports the card shown at start. Page selection, join taps, item
 * clicks and paging requests go to the presenter, which answers through showDataList,
 * setJoinButton, showEmptyLayout and the navigation methods that push fragments or open dialogs. A
 * join tap opens a confirmation dialog, and only its first button calls the presenter's accept
 * method.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.MultiplayerChallengeModel
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.presentation.view.MultiplayerInformationFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.openchallenges.OpenChallengeMultiplayerItemListener
import com.fenrero.fenrero.features.openchallenges.presentation.adapter.OpenChallengesMultiplayerAdapter
import com.fenrero.fenrero.ui.AcceptConfirmationMultiplayerChallengeDollarDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.utils.changeVisibility
import javax.inject.Inject
import kotlin.math.abs
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class OpenChallengesMultiplayerFragment :
    AbstractFragment(R.layout.open_challenges_multiplayer_fragment),
    DataSource,
    OpenChallengeMultiplayerItemListener,
    OpenChallengesMultiplayerView,
    OpenChallengesMultiplayerAdapter.OpenChallengesSwipeListener {

    companion object {
        fun newInstance(): OpenChallengesMultiplayerFragment {
            return OpenChallengesMultiplayerFragment()
        }
    }

    /**
     * Field-injected in onCreate and then handed to the presenter framework through
     * provideOpenChallengesPresenter, so the injected instance is the one bound to this view.
     */
    @InjectPresenter
    @Inject
    lateinit var mPresenter: OpenChallengesMultiplayerPresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    /**
     * Null until the first initViews, then kept for the fragment's lifetime, so a recreated view
     * reuses the already loaded cards.
     */
    private var mAdapter: OpenChallengesMultiplayerAdapter? = null

    @ProvidePresenter
    fun provideOpenChallengesPresenter(): OpenChallengesMultiplayerPresenter {
        return mPresenter
    }

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mPresenter is already set if base creation asks
        // for the presenter.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStop() {
        // The presenter is told the screen is closing before the base class stops.
        mPresenter.onScreenClosed()
        super.onStop()
    }

    override fun onDestroyView() {
        // Detaches the adapter from the pager of the view being destroyed, while mAdapter itself
        // survives for the next view.
        view?.findViewById<ViewPager2>(R.id.pgOpenChallenges)?.adapter = null

        super.onDestroyView()
    }

    override fun initViews() {
        // The fragment fills every listener role the adapter takes; the trailing lambda does
        // nothing.
        if (mAdapter == null) mAdapter = OpenChallengesMultiplayerAdapter(
            this,
            this,
            this,
            { }
        )

        setPager()

        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge)
            .setOnClickListener {
                // Uses the index and challenge the presenter last recorded in onChallengeScrolled;
                // if currentChallenge is still null, the !! throws.
                onJoinChallengeClicked(mPresenter.currentChallenge!!, mPresenter.currentCardIndex)
            }
        // After 500 ms, if any cards are loaded, the card at the presenter's current index is
        // reported so the join button matches the card shown at start; any exception, such as an
        // index outside the list, is swallowed.
        requireView().findViewById<ConstraintLayout>(R.id.rootOpenChallenges)
            ?.postDelayed({
                if (mAdapter!!.getItemCount() > 0) {
                    try {
                        mPresenter.onChallengeScrolled(
                            mPresenter.currentCardIndex,
                            mAdapter!!.getChallenge(mPresenter.currentCardIndex)
                        )
                    } catch (ex: Exception) {
                    }
                }
            }, 500L)

    }

    /**
     * DOLLAR bets get the dollar background and icon, and every other BetType gets the gold ones;
     * the stake text and icon are then made visible.
     */
    override fun setJoinButton(reward: String, betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background = ContextCompat.getDrawable(requireContext(), if (betType == BetType.DOLLAR) R.drawable.challenge_card_action_button_dollar_background else R.drawable.challenge_card_action_button_gold_background)
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).text = reward
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).visibility = (View.VISIBLE)
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    if (betType == BetType.DOLLAR) R.drawable.ic_reward_dollar_white else R.drawable.ic_reward_gold_white
                )
            )
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).visibility = (View.VISIBLE)
    }

    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun showCardByIndex(index: Int) {}

    override fun onJoinChallengeClicked(dare: MultiplayerChallengeModel, position: Int) {
        showChallengeAcceptAgreementWithDollarDialog(dare, position)
    }

    /**
     * Further pages may be requested until the presenter reports that loading has ended.
     */
    override fun checkForNextDataLoadAbility(): Boolean {
        return !mPresenter.isDataLoadingEnded()
    }

    override fun onRequestNewData() {
        mPresenter.loadData(false)
    }

    override fun onHowItWorksClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)

        showDialogMessage(
            title = title,
            description = content,
            tag = "howItWorks"
        )
    }

    override fun onInfoButtonClicked() {
        mFragmentNavigation.pushFragment(MultiplayerInformationFragment.newInstance())
    }

    override fun showChallengeDetailScreen(challengeId: String) {
        val dialog = MultiplayerChallengeDetailFragment.newInstance(challengeId)
        mFragmentNavigation.pushFragment(dialog)
    }

    override fun showChallengeAcceptedScreen(challengeId: String, proofId: String) {
        val dialog = ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId)
        mFragmentNavigation.pushFragment(dialog)
    }

    override fun showVideoUploadedScreen(challengeId: String) {
        val dialog = VideoUploadedSecondDialog.newInstance(dareId = challengeId)
        mFragmentNavigation.pushFragment(dialog)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    override fun showFullScreenProgress(show: Boolean) {
        val progressView = requireView().findViewById<View>(R.id.blockedScreenProgress)
        progressView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showAcceptChallengeProgress(show: Boolean) {
    }

    override fun showTopLoadingProgress(show: Boolean) {
    }

    override fun showTransparentLoadingProgress(show: Boolean) {}

    override fun showDataList(
        dataList: List<MultiplayerChallengeModel>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        // When updateCurrentList is true, the new challenges are appended; otherwise the list is
        // cleared and replaced.
        if (updateCurrentList) mAdapter!!.addChallenges(dataList) else {
            mAdapter!!.clearList()
            mAdapter!!.addChallenges(dataList)
        }
        onNewDataAdded()
    }

    override fun onNewDataAdded() {}

    /**
     * The empty layout and the join button are shown in opposite states, so the button is hidden
     * whenever there is nothing to join.
     */
    override fun showEmptyLayout(show: Boolean) {
        requireView().findViewById<View>(R.id.emptyChallengesLayout).changeVisibility(show)
        requireView().findViewById<View>(R.id.btnAcceptChallenge).changeVisibility(!show)
    }

    /**
     * The first button accepts the challenge through the presenter and dismisses the dialog; the
     * second only dismisses it.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(challenge: MultiplayerChallengeModel, position: Int) {
        AcceptConfirmationMultiplayerChallengeDollarDialog.newInstance(
            challenge = challenge,
            clickListener = object : DialogOnClickListener {
                override fun onFirstButtonClicked(
                    dialog: Dialog?,
                    args: HashMap<String, Any?>?
                ) {
                    mPresenter.onAcceptChallengeClicked(challenge)
                    dialog?.dismiss()
                }

                override fun onSecondButtonClicked(
                    dialog: Dialog?,
                    args: HashMap<String, Any?>?
                ) {
                    dialog?.dismiss()
                }
            }
        ).show(childFragmentManager, "multiplayerChallengeAcceptConfirmation")
    }

    override fun onItemClicked(challengeId: String) {
        showChallengeDetailScreen(challengeId)
    }

    private fun setPager() {
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).adapter = mAdapter
        // Keeps one page laid out on each side of the current one, so the neighbours exist to be
        // pulled into view as peeks.
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).offscreenPageLimit = 1

        // getDimension returns pixels despite the InDp names.
        val nextItemVisibleInDp = resources.getDimension(R.dimen.viewpager_next_item_visible)
        val currentItemHorizontalMarginInDp =
            resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)

        // For example, a 20 px peek plus a 16 px margin gives 36, so the page at position 1 moves
        // 36 px left and the page at -1 moves 36 px right.
        val pageTranslationX = nextItemVisibleInDp + currentItemHorizontalMarginInDp

        // Pulls neighbouring pages into view and shrinks them vertically
        val pageTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -pageTranslationX * position
            // Position 0 keeps full height, position 1 or -1 gives 0.75, and 0.5 gives 0.875.
            page.scaleY = 1 - (0.25f * abs(position))
        }

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges)
            .setPageTransformer(pageTransformer)

        // Uses the same margin dimension as pageTranslationX, so the margin around each page lines
        // up with the transformer's shift.
        val itemDecoration =
            HorizontalMarginItemDecoration(
                requireContext(),
                R.dimen.viewpager_current_item_horizontal_margin
            )

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).addItemDecoration(itemDecoration)

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).registerOnPageChangeCallback(object:
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each settled page sends its position and card to the presenter, which uses them
                // for the join button and for later join taps.
                mPresenter.onChallengeScrolled(position, mAdapter!!.getChallenge(position))
            }
        })
    }

    /**
     * Adds an equal horizontal margin to every page of the pager.
     */
    class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginInDp: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * Converted once at construction; toInt drops any fraction, so 16.5 px becomes 16.
         */
        private val horizontalMarginInPx: Int =
            context.resources.getDimension(horizontalMarginInDp).toInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the left and right offsets are set, so pages get no extra top or bottom
            // spacing.
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
