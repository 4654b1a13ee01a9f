/*
 * Shows open challenges as a horizontal ViewPager2 carousel whose neighbouring cards peek in from
 * the sides and shrink as they move away from the centre. Page selections, button taps, user and
 * item clicks and dialog button clicks are passed to the presenter. The presenter answers through
 * the view methods, which restyle the bottom action button, show accept dialogs or push follow-up
 * screens. The presenter's current card and index are shared state: the bottom button and the
 * delayed start-up update read them. Injection must run before super.onCreate, so mPresenter is
 * already set when the superclass's onCreate runs.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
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
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.openchallenges.OpenChallengeRedesignedItemListener
import com.fenrero.fenrero.features.openchallenges.presentation.adapter.OpenChallengesRedesignedAdapter
import com.fenrero.fenrero.features.profile.presentation.view.fragment.UserProfileFragment
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.VideoUploadedSecondDialog
import com.fenrero.fenrero.utils.setTextFromHtml
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import javax.inject.Inject
import kotlin.math.abs

/**
 * One instance serves as the adapter's data source and item and swipe listener, the presenter's
 * view, and the click listener for its own dialogs.
 */
class OpenChallengesSingleFragment : AbstractFragment(R.layout.open_challenges_pager_redesigned_fragment), DataSource,
    OpenChallengeRedesignedItemListener, OpenChallengesView, OpenChallengesRedesignedAdapter.OpenChallengesSwipeListener, DialogOnClickListener {

    /**
     * Dagger fills this field. Moxy then gets the same instance through
     * provideOpenChallengesPresenter and writes it back into the field when it binds.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: OpenChallengesSinglePresenter

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * Held across view recreation: onDestroyView only detaches it from the pager, and initViews
     * creates it only when it is null, so loaded cards survive a rebuilt view.
     */
    private var mAdapter: OpenChallengesRedesignedAdapter? = null

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @ProvidePresenter
    fun provideOpenChallengesPresenter(): OpenChallengesSinglePresenter = mPresenter



    companion object {
        fun newInstance(): OpenChallengesSingleFragment {
            return OpenChallengesSingleFragment()
        }
    }

    /**
     * Adds the same margin on the left and right of every page, which together with the page
     * transformer opens the gap in which neighbouring cards show. getDimension already returns
     * pixels, and toInt truncates, so 40.8 px becomes 40.
     */
    class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginInDp: Int) : RecyclerView.ItemDecoration() {

        private val horizontalMarginInPx: Int = context.resources.getDimension(horizontalMarginInDp).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }

    }

    /**
     * The two argument keys carry the dare and position through the dialog's args map and back
     * into onFirstButtonClicked. The tag must match the literal used when the dialogs are shown
     * and in onFirstButtonClicked.
     */
    private object Const {

        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"

        const val ACCEPT_CHALLENGE_DIALOG_TAG = "challengeAcceptConfirmation"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.dataComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Notifies the presenter before the superclass's own onStop runs.
     */
    override fun onStop() {
        mPresenter.onScreenClosed()

        super.onStop()
    }

    override fun onDestroyView() {
        // mAdapter outlives the view. Clearing the pager's adapter unregisters the destroyed pager
        // from it, so the kept adapter does not keep the old view hierarchy alive.
        view?.findViewById<ViewPager2>(R.id.pgOpenChallenges)?.adapter = null

        super.onDestroyView()
    }

    override fun initViews() {
        if (mAdapter == null) {
            // Passes this fragment for each of the three listener roles and an empty lambda for
            // the last parameter.
            mAdapter = OpenChallengesRedesignedAdapter(this, this, this, { })
        }

        // Must run after the adapter exists, because setPager attaches mAdapter to the pager.
        setPager()

        val btnAcceptChallenge = requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge)

        btnAcceptChallenge.setOnClickListener {
            // The presenter's currentChallenge must already be set by an onChallengeScrolled call;
            // a tap before that throws on the non-null assertion.
            this.onTakeChallengeClicked(mPresenter.currentChallenge!!, mPresenter.currentCardIndex)
        }


        // After 900 ms the card at the presenter's current index is reported again, provided the
        // adapter has items. Any exception thrown meanwhile, such as an index beyond the list, is
        // caught and the update is skipped.
        requireView().findViewById<ConstraintLayout>(R.id.rootOpenChallenges)?.postDelayed({
            if (mAdapter!!.itemCount > 0) {
                try {
                    mPresenter.onChallengeScrolled(
                        mPresenter.currentCardIndex,
                        mAdapter!!.getDare(mPresenter.currentCardIndex),
                    )
                } catch (e: Exception) {

                }
            }
        }, 900L)
    }

    /**
     * The background and stake icon use the dollar drawables only for BetType.DOLLAR; every other
     * bet type gets the gold ones. The label, stake amount and icon are all made visible.
     */
    override fun setTakeAndMakeButton(reward: String, betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background = ContextCompat.getDrawable(requireContext(), if (betType == BetType.DOLLAR) {
            R.drawable.challenge_card_action_button_dollar_background
        } else {
            R.drawable.challenge_card_action_button_gold_background
        })

        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).text =
            getString(R.string.challenge_card_take_and_make)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).text = reward
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).setImageDrawable(ContextCompat.getDrawable(requireContext(), if (betType == BetType.DOLLAR) R.drawable.ic_reward_dollar_white else R.drawable.ic_reward_gold_white))
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).visibility = View.VISIBLE
    }

    /**
     * Uses the same background choice as setTakeAndMakeButton. The stake text and icon are set to
     * GONE, so the label stands alone without reserved space.
     */
    override fun setChallengeThemButton(betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background = ContextCompat.getDrawable(requireContext(), if (betType == BetType.DOLLAR) {
            R.drawable.challenge_card_action_button_dollar_background
        } else {
            R.drawable.challenge_card_action_button_gold_background
        })

        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).text =
            getString(R.string.challenge_card_challenge_them)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).visibility = View.GONE
    }

    override fun hideBottomButton() {
    }

    /**
     * Only animates the banner and sets its text; its visibility is not changed here.
     */
    override fun showUserEearnsTopBlock(title: String) {
        val slideInAnimation = AnimationUtils.loadAnimation(
            context,
            R.anim.slide_down_snackbar_animation
        )

        requireView().findViewById<TextView>(R.id.tvUserEarns)?.setTextFromHtml(title)

        requireView().findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)
            ?.startAnimation(slideInAnimation)


        // Slides the banner out 3000 ms after it slides in. The view and the context are re-read
        // at that time because the fragment may have been destroyed or removed meanwhile.
        view?.postDelayed({
            val slideOutAnimation = AnimationUtils.loadAnimation(
                context ?: return@postDelayed,
                R.anim.slide_up_snackbar_animation
            )

            view?.findViewById<FrameLayout>(R.id.rootTopUserEarnsBlock)
                ?.startAnimation(slideOutAnimation)
        }, 3000)
    }

    /**
     * Does nothing when the host activity is not a MainActivity or its router is null.
     */
    override fun showInAppDolarBuy(id: String) {
        ((activity as? MainActivity))?.router?.showInAppPurchaseDialog(id)
    }

    /**
     * Both the bottom button and the card buttons end up here. The presenter checks the balance
     * before any agreement dialog appears.
     */
    override fun onTakeChallengeClicked(dare: Challenge, position: Int) {
        mPresenter.checkBalanceAndShowAgreementDialog(dare, position)
    }

    /**
     * Returns true while the presenter has not reported that loading has ended.
     */
    override fun checkForNextDataLoadAbility(): Boolean {
        return !mPresenter.isDataLoadingEnded()
    }

    override fun onRequestNewData() {
        mPresenter.loadData(true)
    }

    override fun onHowItWorksClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)
        showDialogMessage(title, content, "howItWorks")
    }

    override fun showDareDetailScreen(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId))
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    /**
     * The approver gets the in-app options screen; any other user gets the proof upload screen.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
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
        mFragmentNavigation.pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    override fun showTopLoadingProgress(show: Boolean) {

    }

    override fun showTransparentLoadingProgress(show: Boolean) {
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    override fun showFullScreenProgress(show: Boolean) {
        val rootProgress = requireView().findViewById<View>(R.id.blockedScreenProgress)
        rootProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showAcceptChallengeProgress(show: Boolean) {
    }

    override fun showTakeAnotherChallengeActionButton() {
    }

    override fun showEmptyLayout(show: Boolean) {
    }

    /**
     * With updateCurrentList true, the items are appended to the current cards. With false, the
     * adapter is cleared first, so the list is replaced. topLoading is not read. The casts require
     * the runtime list to be an ArrayList; any other List type throws ClassCastException.
     */
    override fun showDataList(
        dataList: List<Challenge>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        if (updateCurrentList) {
            mAdapter!!.addDares(dataList as ArrayList<Challenge>)
        } else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList as ArrayList<Challenge>)
        }

        onNewDataAdded()
    }

    override fun onNewDataAdded() {
    }

    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String)  {
    }

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {
    }

    /**
     * Shown under the tag that onFirstButtonClicked and onSecondButtonClicked check, with the dare
     * and position packed into the args map they receive.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val messageDialogFragment =
            AcceptConfirmationChallengeDollarDialog.newInstance(hashMapOf(Const.DARE_ARG to dare, Const.POSITION_ARG to position))

        messageDialogFragment.show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * Same tag and args as the dollar dialog, so both dialogs share one click path.
     */
    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val messageDialogFragment =
            AcceptConfirmationChallengeGoldDialog.newInstance(hashMapOf(Const.DARE_ARG to dare, Const.POSITION_ARG to position))

        messageDialogFragment.show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * Only dialogs shown with the "challengeAcceptConfirmation" tag react here. The hard cast
     * requires DARE_ARG to be present. The args built for these dialogs carry DARE_ARG and
     * POSITION_ARG; a missing position falls back to 0. A missing charity flag counts as
     * false.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Read with a safe cast here only to get the charity flag; the hard cast below is what
        // fails when the dare is missing.
        val dare = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                mPresenter.onAcceptChallengeClicked(
                    args?.get(Const.DARE_ARG) as DareModel,
                    args?.get(Const.POSITION_ARG) as? Int ?: 0, (dare?.charity ?: false)
                )

                // Dismissed only after the presenter has been told, so the dialog's args are
                // consumed first.
                dialog?.dismiss()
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
     * The second button on the accept dialog only closes it; the presenter is not called.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            Const.ACCEPT_CHALLENGE_DIALOG_TAG -> {
                dialog.dismiss()
            }
        }
    }

    override fun onItemClicked(dareId: String) {
        showDareDetailScreen(dareId)
    }

    override fun onDareStatusChanged(dare: Challenge) {
    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {
    }

    override fun showCardByIndex(index: Int) {
    }

    /**
     * A null userId, or an id the presenter rejects, opens the current user's own profile through
     * the activity router instead of pushing a profile screen.
     */
    override fun onUserClicked(userId: String?, userName: String) {
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            mFragmentNavigation.pushFragment(
                UserProfileFragment.newInstance(
                    userId,
                    userName
                )
            )
        } else {
            ((activity as? MainActivity))?.router?.openMyProfileScreen()
        }
    }

    private fun setPager() {
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).adapter = mAdapter
        // Keeps one page on each side laid out, so the neighbours exist for the transformer to
        // pull into view.
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).offscreenPageLimit = 1
        val nextItemVisibleOffset =
            resources.getDimension(R.dimen.viewpager_next_item_visible)
        val currentItemHorizontalMarginValue =
            resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        // For example, a 40 px next-item offset plus a 24 px margin gives 64 px.
        val pageTranslationX = nextItemVisibleOffset + currentItemHorizontalMarginValue
        val pageTransformer =
            ViewPager2.PageTransformer { page: View, position: Float ->
                page.translationX = -pageTranslationX * position
                // Height scales linearly with distance: 1.0 at the centre, 0.75 at position ±1,
                // and 0.875 halfway through a swipe.
                page.scaleY = 1 - abs((position) * 0.25f)
            }

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges)
            .setPageTransformer(pageTransformer)

        val itemDecoration = HorizontalMarginItemDecoration(
            requireContext(),
            R.dimen.viewpager_current_item_horizontal_margin
        )

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges)
            .addItemDecoration(itemDecoration)

        // Each settled page reports its index and dare, so the presenter's current card follows
        // the pager.
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    mPresenter.onChallengeScrolled(
                        position,
                        mAdapter!!.getDare(position)
                    )
                }
            })
    }
}
