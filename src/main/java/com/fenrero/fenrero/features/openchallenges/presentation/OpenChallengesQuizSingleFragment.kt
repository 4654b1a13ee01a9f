/*
 * Shows open challenges in a swipeable pager and keeps a single bottom action button in step with
 * the card in view. Injection runs in onCreate, and onViewCreated then builds the adapter and
 * pager. Each page selection sends the position and its challenge to the presenter, and the
 * OpenChallengesView overrides draw what the presenter picks, such as the button style and the
 * data list. Pressing the button asks the presenter to check the balance, which can lead to a
 * dollar or gold confirmation dialog tagged challengeAcceptConfirmation. That dialog's first
 * button returns the dare, position and charity flag to the presenter, and accepted challenges
 * push follow-up screens through mFragmentNavigation.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.presentation.view.ChallengeAcceptedInAppOptionsFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.openchallenges.OpenChallengeRedesignedItemListener
import com.fenrero.fenrero.features.openchallenges.presentation.adapter.OpenChallengesRedesignedAdapter
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeDollarDialog
import com.fenrero.fenrero.ui.AcceptConfirmationChallengeGoldDialog
import com.fenrero.fenrero.ui.ChallengeAcceptedOpponentUploadProofDialog
import com.fenrero.fenrero.ui.ChallengeMultiplayerAcceptedToUploadDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import javax.inject.Inject
import kotlin.math.abs
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class OpenChallengesQuizSingleFragment : AbstractFragment(R.layout.open_challenges_pager_redesigned_fragment),
    DataSource, OpenChallengeRedesignedItemListener, OpenChallengesView,
    OpenChallengesRedesignedAdapter.OpenChallengesSwipeListener, DialogOnClickListener {

    /**
     * Filled by Dagger and also marked for Moxy. provideOpenChallengesPresenter returns this same
     * instance, so Moxy holds the injected presenter rather than building its own.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: OpenChallengesSinglePresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    private var mAdapter: OpenChallengesRedesignedAdapter? = null

    companion object {
        fun newInstance(): OpenChallengesQuizSingleFragment = OpenChallengesQuizSingleFragment()
    }

    @ProvidePresenter
    fun provideOpenChallengesPresenter(): OpenChallengesSinglePresenter {
        return mPresenter
    }

    /*
    * Lifecycle
    * */

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that mPresenter is already set if the base
        // class's creation asks provideOpenChallengesPresenter for it. Reading an unset lateinit
        // throws.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStop() {
        // Runs on every stop, before the base class stops, so the presenter hears about it even if
        // the fragment later resumes.
        mPresenter.onScreenClosed()
        super.onStop()
    }

    /*
    * Init
    * */

    override fun initViews() {
        // The adapter is kept across view recreation and built only once per fragment instance,
        // and setPager attaches it to each new pager. This fragment fills three listener roles in
        // the constructor, and the trailing lambda is empty.
        if (mAdapter == null) {
            mAdapter = OpenChallengesRedesignedAdapter(this, this, this) {}
        }

        setPager()

        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).setOnClickListener {
            // Uses whatever card the presenter currently holds, not the pager's item. The
            // presenter must already have a current challenge when the button is pressed.
            onTakeChallengeClicked(mPresenter.currentChallenge!!, mPresenter.currentCardIndex)
        }

        // After 900 ms, the presenter's current card is reported as if it had just been scrolled
        // to, so the button can be styled for the first card shown. With an empty adapter nothing
        // is reported.
        requireView().findViewById<ConstraintLayout>(R.id.rootOpenChallenges)
            ?.postDelayed({
                mAdapter!!.let {
                    if (it.itemCount > 0) {
                        try {
                            val currentIndex = mPresenter.currentCardIndex
                            mPresenter.onChallengeScrolled(
                                currentIndex,
                                it.getDare(mPresenter.currentCardIndex)
                            )
                        } catch (e: Exception) {

                        }

                    }
                }

            }, 900L)
    }


    /*
    * Implementation
    * */

    override fun setTakeAndMakeButton(reward: String, betType: BetType) {
        // Only DOLLAR gets the dollar background. Every other BetType falls to the gold one, and
        // the same split picks the stake icon below.
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background =
            ContextCompat.getDrawable(
                context!!,
                when (betType) {
                    BetType.DOLLAR -> R.drawable.challenge_card_action_button_dollar_background
                    else -> R.drawable.challenge_card_action_button_gold_background
                }

            )
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).run {
            text = getString(R.string.challenge_card_take_and_make)
            visibility = VISIBLE
        }
        // The stake amount and its icon show only in this mode, and setChallengeThemButton hides
        // them again.
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).run {
            text = reward
            visibility = VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).run {
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@OpenChallengesQuizSingleFragment.context!!, when (betType) {
                        BetType.DOLLAR -> R.drawable.ic_reward_dollar_white
                        else -> R.drawable.ic_reward_gold_white
                    }
                )
            )
            visibility = VISIBLE
        }
    }

    /**
     * Same background choice as setTakeAndMakeButton, but with the challenge-them label and no
     * stake shown.
     */
    override fun setChallengeThemButton(betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background =
            ContextCompat.getDrawable(
                context!!,
                if (betType == BetType.DOLLAR) R.drawable.challenge_card_action_button_dollar_background
                else R.drawable.challenge_card_action_button_gold_background
            )
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).run {
            text = getString(R.string.challenge_card_challenge_them)
            visibility = VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).run {
            visibility = GONE
        }
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).run {
            visibility = GONE
        }
    }

    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun hideBottomButton() {

    }

    override fun onDareStatusChanged(dare: Challenge) {

    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {

    }

    override fun onTakeChallengeClicked(dare: Challenge, position: Int) {
        // The click does not accept directly. The presenter checks the balance first and chooses
        // which agreement dialog, if any, to show.
        mPresenter.checkBalanceAndShowAgreementDialog(dare, position)
    }

    override fun checkForNextDataLoadAbility(): Boolean {
        // Paging keeps asking for more data until the presenter reports that loading has ended.
        return !mPresenter.isDataLoadingEnded()
    }

    override fun onRequestNewData() {
        mPresenter.loadData(true)
    }

    override fun onHowItWorksClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val message = getString(R.string.challenge_item_how_it_works_dialog_content)
        // The tag howItWorks matches no branch in onFirstButtonClicked or onSecondButtonClicked.
        showDialogMessage(title, message, "howItWorks")
    }

    override fun showDareAcceptedScreen(
        dareId: String,
        dareDescription: String,
        currentUserIsAprover: Boolean
    ) {
        // An approver gets the in-app options screen. Anyone else gets the upload-proof screen,
        // and both receive the same id and description.
        if (currentUserIsAprover)
            mFragmentNavigation.pushFragment(
                ChallengeAcceptedInAppOptionsFragment.newInstance(
                    dareId, dareDescription
                )
            )
        else
            mFragmentNavigation.pushFragment(
                ChallengeAcceptedOpponentUploadProofDialog.newInstance(
                    dareId,
                    dareDescription
                )
            )
    }

    override fun showFullScreenProgress(show: Boolean) {
        if (show)
            requireView().findViewById<View>(R.id.blockedScreenProgress).visibility = VISIBLE
        else
            requireView().findViewById<View>(R.id.blockedScreenProgress).visibility = GONE
    }

    override fun showDataList(
        dataList: List<Challenge>,
        updateCurrentList: Boolean,
        topLoading: Boolean
    ) {
        // true appends and false replaces. For example, with 10 cards shown, 5 new ones give 15
        // when appending and 5 when replacing. The cast means dataList must really be an ArrayList
        // at runtime.
        if (updateCurrentList)
            mAdapter!!.addDares(dataList as ArrayList<Challenge>)
        else {
            mAdapter!!.clearList()
            mAdapter!!.addDares(dataList as ArrayList<Challenge>)
        }
        onNewDataAdded()
    }

    override fun showAcceptChallengeProgress(show: Boolean) {

    }

    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        // The dollar and gold dialogs share the tag challengeAcceptConfirmation, and
        // onFirstButtonClicked matches on that tag. The dare and position travel in the args map
        // under the Const keys.
        AcceptConfirmationChallengeDollarDialog.newInstance(
            hashMapOf(Const.DARE_ARG to dare, Const.POSITION_ARG to position)
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        AcceptConfirmationChallengeGoldDialog.newInstance(
            hashMapOf(Const.DARE_ARG to dare, Const.POSITION_ARG to position)
        ).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // This safe cast is used only for the charity flag. If args has no dare, charity falls
        // back to false.
        val dare = args?.get(Const.DARE_ARG) as? DareModel

        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                mPresenter.onAcceptChallengeClicked(
                    args?.get(Const.DARE_ARG) as DareModel,
                    args?.get(Const.POSITION_ARG) as? Int ?: 0,
                    dare?.charity ?: false
                )
                dialog?.dismiss()
            }
        }
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            // Only the second button of a dialog with one of these tags is handled. Every other
            // dialog's second button is ignored.
            Const.ACCEPT_CHALLENGE_DIALOG_TAG, "challengeAcceptConfirmation" -> {
                dialog?.dismiss()
            }
        }
    }

    override fun onItemClicked(dareId: String) {

    }

    override fun showDareDetailScreen(dareId: String) {

    }

    override fun showTransparentLoadingProgress(show: Boolean) {

    }

    override fun showTopLoadingProgress(show: Boolean) {

    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {

    }

    override fun showVideoUploadedScreen(dareId: String) {

    }

    override fun showCardByIndex(index: Int) {

    }

    override fun showEmptyLayout(show: Boolean) {

    }

    override fun showPlayWithFriendsBottomButton(
        challengeId: String,
        challengeDescription: String
    ) {

    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(
            ChallengeMultiplayerAcceptedToUploadDialog.newInstance(
                challengeId,
                proofId
            )
        )
    }

    override fun showUserEearnsTopBlock(title: String) {

    }

    override fun showIncreaseYourVotesBottomButton(
        challengeId: String,
        challengeDescription: String
    ) {

    }

    override fun onNewDataAdded() {

    }

    override fun onUserClicked(userId: String?, userName: String) {

    }

    override fun showTakeAnotherChallengeActionButton() {

    }

    /*
    * Configure
    * */

    private fun setPager() {
        // Keeping one page laid out on each side lets the neighbouring cards show beside the
        // current one.
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).let {
            it.adapter = mAdapter
            it.offscreenPageLimit = 1
            // Each page shifts toward the centre by (next-visible width + margin) × position and
            // shrinks vertically by a quarter per page of distance. At position 0 the scale is 1.
            // At ±1 the scale is 0.75, and at 1 the page moves left by the full sum, so only its
            // edge shows.
            val pageTranslationX =
                resources.getDimension(R.dimen.viewpager_next_item_visible) +
                        resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
            it.setPageTransformer(ViewPager2.PageTransformer { page, position ->
                page.translationX = -pageTranslationX * position
                page.scaleY = 1 - 0.25f * abs(position)
            })
            // Adds the same margin on the left and right of every item. That margin is one of the
            // two parts of pageTranslationX above.
            val itemDecoration =
                HorizontalMarginItemDecoration(
                    this.context!!,
                    R.dimen.viewpager_current_item_horizontal_margin
                )
            it.addItemDecoration(itemDecoration)
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Each selection, whether by swipe or by the adapter changing, sends the
                    // presenter the dare at that exact position.
                    mPresenter.onChallengeScrolled(position, mAdapter!!.getDare(position))
                }
            })

        }

    }

    /*
    *
    * INTERNALS
    * */

    private object Const {
        /**
         * Only the second-button handler uses this tag. The confirmation dialogs are shown with
         * the literal challengeAcceptConfirmation instead.
         */
        const val ACCEPT_CHALLENGE_DIALOG_TAG = "acceptChallengeDialog"
        const val DARE_ARG = "dare"
        const val POSITION_ARG = "position"
    }

    /**
     * horizontalMarginInDp holds a dimension resource id. getDimension turns it into pixels for
     * the current density, and toInt cuts off the fraction, so 24.75 becomes 24.
     */
    class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginInDp: Int) :
        RecyclerView.ItemDecoration() {
        private val horizontalMarginInPx: Int =
            context.resources.getDimension(horizontalMarginInDp).toInt()

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Only the left and right offsets are set, so the top and bottom stay 0.
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
