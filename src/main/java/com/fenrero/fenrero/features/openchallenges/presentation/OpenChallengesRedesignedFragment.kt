/*
 * Displays open challenges as horizontally paged cards in a ViewPager2, where neighbouring cards
 * peek in from the sides and shrink as they move off centre. Every card selection is reported to
 * the presenter. The presenter then calls back into the view methods here to restyle the accept
 * button, fill or replace the card list, show agreement dialogs and push follow-up screens.
 * Accepting a challenge runs as a chain: the button click goes to
 * checkBalanceAndShowAgreementDialog, which leads to one of the agreement dialogs. That dialog's
 * first button then reaches onAcceptChallengeClicked. The adapter is kept across view recreation,
 * while the current card and index live in the presenter.
 */
package com.fenrero.fenrero.features.openchallenges.presentation

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuInflater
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
import com.fenrero.fenrero.data.model.Screen
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.DataSource
import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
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
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Acts as the Moxy view, the adapter's item and swipe listener, and the click listener for the
 * agreement dialogs it shows with itself as parent.
 */
class OpenChallengesRedesignedFragment : AbstractFragment(R.layout.open_challenges_pager_redesigned_fragment),
    DataSource, OpenChallengeRedesignedItemListener, OpenChallengesView, OpenChallengesRedesignedAdapter.OpenChallengesSwipeListener, DialogOnClickListener {

    /**
     * Created once in initViews and kept when the view is destroyed, so a recreated pager gets the
     * same adapter and its loaded cards.
     */
    private var mAdapter: OpenChallengesRedesignedAdapter? = null

    /**
     * Injected by Dagger and also handed to Moxy through provideOpenChallengesPresenter, so both
     * paths refer to the same instance.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: OpenChallengesPresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    /**
     * Reads the Screen stored under "javaClass" by newInstance and passes it to the injected
     * presenter before returning it. It requires arguments and mPresenter to be set already.
     */
    @ProvidePresenter
    fun provideOpenChallengesPresenter(): OpenChallengesPresenter {
        return mPresenter
            .setScreenParams(arguments!!.getParcelable<Parcelable>("javaClass")!! as Screen)
    }

    /**
     * Keys for the argument map passed to the agreement dialogs, and a tag compared in
     * onSecondButtonClicked.
     */
    private object Const {
        val DARE_ARG = "dare"
        val POSITION_ARG = "position"
        val ACCEPT_CHALLENGE_DIALOG_TAG: String = "acceptChallengeDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that mPresenter, which
        // provideOpenChallengesPresenter returns, is set before the base class's onCreate runs.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dollar balance menu is only requested when newInstance was called with enableTopMenu
        // true.
        if (arguments?.getBoolean("enableTopMenu") == true) {
            setHasOptionsMenu(true)
        }
        // The safe cast gives a null title when the argument is missing or not a Screen.
        val currentScreen = arguments?.get("javaClass") as? Screen
        setTitle(currentScreen?.title)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only the dollars menu, even if a parent already added items.
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        // Kept so onDestroy can release it. It stays null when the options menu was never created.
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroy() {
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun onStop() {
        // Runs on every stop, including when another fragment is pushed on top, not only when the
        // screen is finally removed.
        mPresenter.onScreenClosed()
        super.onStop()
    }

    override fun onDestroyView() {
        // The retained mAdapter is detached from the old pager so the next initViews can attach it
        // to the new one.
        view?.findViewById<ViewPager2>(R.id.pgOpenChallenges)?.adapter = null

        super.onDestroyView()
    }

    override fun initViews() {
        // The adapter receives this fragment for each of its three listener roles, plus an empty
        // trailing callback.
        if (mAdapter == null) {
            mAdapter = OpenChallengesRedesignedAdapter(this, this, this, {
            })
        }

        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).adapter = mAdapter

        (requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges)).offscreenPageLimit = 1

        // Shift applied per unit of page position. For example, with 20 px and 30 px, offsetPx is
        // 50. A page at position 1 moves by -50 px and gets a scaleY of 0.75, while a page at -0.5
        // moves by +25 px and gets 0.875.
        val offsetPx = resources.getDimension(R.dimen.viewpager_next_item_visible) +
                resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)

        val pageTransformer = ViewPager2.PageTransformer { page: View, position: Float ->
            page.translationX = -offsetPx * position
            // Scales the item's height
            page.scaleY = 1 - (0.25f * kotlin.math.abs(position))
        }
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).setPageTransformer(pageTransformer)

        // Gives every page the same left and right inset, which the transformer's offset above
        // also includes.
        val itemDecoration = HorizontalMarginItemDecoration(
            context!!,
            R.dimen.viewpager_current_item_horizontal_margin
        )
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).addItemDecoration(itemDecoration)
        requireView().findViewById<ViewPager2>(R.id.pgOpenChallenges).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            // Each selected page sends its index and the adapter's dare at that index to the
            // presenter.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mPresenter.onChallengeScrolled(position, mAdapter!!.getDare(position))
            }
        })

        // Uses the presenter's current challenge and index, not the adapter. currentChallenge must
        // already be set by a selection, or the non-null assertion throws.
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).setOnClickListener {
            onTakeChallengeClicked(mPresenter.currentChallenge!!, mPresenter.getCurrentCardIndex())
        }

        // After 500 ms, the presenter's current index is reported again, but only if the adapter
        // has items. Any exception while reading that index or its dare is caught and ignored, so
        // the delayed call then does nothing.
        requireView().findViewById<ConstraintLayout>(R.id.rootOpenChallenges)?.postDelayed({
            if (mAdapter!!.itemCount > 0) {
                try {
                    mPresenter.onChallengeScrolled(
                        mPresenter.getCurrentCardIndex(),
                        mAdapter!!.getDare(mPresenter.getCurrentCardIndex())
                    )
                } catch (e: Exception) {
                }
            }
        }, 500)
    }

    /**
     * The bet type picks both the button background and the stake icon: DOLLAR uses the dollar
     * drawables and every other type uses gold. The reward text and icon are made visible.
     */
    override fun setTakeAndMakeButton(reward: String, betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background =
            ContextCompat.getDrawable(context!!, if (betType == BetType.DOLLAR) R.drawable.challenge_card_action_button_dollar_background else R.drawable.challenge_card_action_button_gold_background)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).text = getString(R.string.challenge_card_take_and_make)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).text = reward
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                if (betType == BetType.DOLLAR) R.drawable.ic_reward_dollar_white else
                    R.drawable.ic_reward_gold_white
            )
        )
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).visibility = View.VISIBLE
    }

    /**
     * Uses the same background choice as setTakeAndMakeButton but hides the stake text and icon.
     */
    override fun setChallengeThemButton(betType: BetType) {
        requireView().findViewById<FrameLayout>(R.id.btnAcceptChallenge).background =
            ContextCompat.getDrawable(context!!, if (betType == BetType.DOLLAR) R.drawable.challenge_card_action_button_dollar_background else R.drawable.challenge_card_action_button_gold_background)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).text = getString(R.string.challenge_card_challenge_them)
        requireView().findViewById<TextView>(R.id.tvAcceptChallenge).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvSendChallengeStake).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivChallengeStakeIcon).visibility = View.GONE
    }

    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    /**
     * The presenter decides whether to continue. The agreement dialogs appear through the
     * showChallengeAcceptAgreementWith…Dialog methods below.
     */
    override fun onTakeChallengeClicked(dare: Challenge, position: Int) {
        mPresenter.checkBalanceAndShowAgreementDialog(dare, position)
    }

    override fun showDareDetailScreen(dareId: String) {
        mFragmentNavigation.pushFragment(DareDetailFragment.newInstance(dareId))
    }

    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    /**
     * An approver gets the in-app options screen, and anyone else gets the upload-proof dialog.
     */
    override fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean) {
        if (currentUserIsAprover) {
            mFragmentNavigation.pushFragment(
                ChallengeAcceptedInAppOptionsFragment.newInstance(dareId, dareDescription)
            )
        } else {
            mFragmentNavigation.pushFragment(ChallengeAcceptedOpponentUploadProofDialog.newInstance(dareId, dareDescription))
        }
    }

    override fun showVideoUploadedScreen(dareId: String) {
        mFragmentNavigation.pushFragment(VideoUploadedSecondDialog.newInstance(dareId))
    }

    override fun showUserEearnsTopBlock(title: String) {
    }

    /**
     * With updateCurrentList true the cards are appended. Otherwise the adapter is emptied first,
     * so the list is replaced. Either way the list is cast to ArrayList for addDares.
     */
    override fun showDataList(dataList: List<Challenge>, updateCurrentList: Boolean, topLoading: Boolean) {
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

    override fun showFullScreenProgress(show: Boolean) {
        requireView().findViewById<View>(R.id.blockedScreenProgress).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showTopLoadingProgress(show: Boolean) {

    }

    override fun showTransparentLoadingProgress(show: Boolean) {
    }

    override fun showEmptyLayout(show: Boolean) {
    }

    /**
     * Paging continues until the presenter marks data loading as ended.
     */
    override fun checkForNextDataLoadAbility(): Boolean {
        return !mPresenter.isDataLoadingEnded
    }

    /**
     * Asks the presenter for more data, passing true.
     */
    override fun onRequestNewData() {
        mPresenter.loadData(true)
    }

    override fun removeDareById(id: String) {
        super.removeDareById(id)
    }

    override fun onHowItWorksClicked() {
        val title = getString(R.string.challenge_item_how_it_works_dialog_title)
        val content = getString(R.string.challenge_item_how_it_works_dialog_content)
        showDialogMessage(title, content, "howItWorks")
    }

    /**
     * Only the dare goes into the dialog arguments. The tag "challengeAcceptConfirmation" must
     * match the one checked in onFirstButtonClicked.
     */
    override fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int) {
        val args = HashMap<String, Any>()
        args[Const.DARE_ARG] = dare
        AcceptConfirmationChallengeDollarDialog.newInstance(args).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    override fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int) {
        val args = HashMap<String, Any>()
        args[Const.DARE_ARG] = dare
        AcceptConfirmationChallengeGoldDialog.newInstance(args).show(childFragmentManager, "challengeAcceptConfirmation")
    }

    /**
     * Only the agreement dialog's tag is handled. First-button clicks from any other dialog are
     * ignored.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val dare = args?.get(Const.DARE_ARG) as? DareModel
        when (dialog?.tag) {
            "challengeAcceptConfirmation" -> {
                // The show methods above put only DARE_ARG into the arguments, so position is 0
                // unless the dialog adds POSITION_ARG.
                val position = args?.get(Const.POSITION_ARG) as? Int ?: 0
                // The charity flag defaults to false when the dare is missing or has no charity
                // value.
                val isCharity = dare?.charity ?: false
                mPresenter.onAcceptChallengeClicked(args?.get(Const.DARE_ARG) as DareModel, position, isCharity)
                dialog?.dismiss()
            }
        }
    }

    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        super<DialogOnClickListener>.onCloseButtonClicked(dialog, args)
    }

    /**
     * Only a dialog tagged "acceptChallengeDialog", the value of ACCEPT_CHALLENGE_DIALOG_TAG, is
     * dismissed. Other tags are ignored.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        when (dialog?.tag) {
            "acceptChallengeDialog" -> {
                dialog?.dismiss()
            }

        }
    }

    override fun showCardByIndex(index: Int) {

    }

    override fun onItemClicked(dareId: String) {
        showDareDetailScreen(dareId)
    }

    /**
     * A null userId, or one the presenter rejects for profile viewing, opens the current user's
     * own profile through the activity router.
     */
    override fun onUserClicked(userId: String?, userName: String) {
        if (userId != null && mPresenter.isUserAvailableForProfile(userId)) {
            // other user's profile
            mFragmentNavigation.pushFragment(UserProfileFragment.newInstance(userId, userName))
        } else {
            (activity as? MainActivity)?.router?.openMyProfileScreen()
        }
    }

    override fun showTakeAnotherChallengeActionButton() {
    }

    override fun hideBottomButton() {

    }

    override fun showAcceptChallengeProgress(show: Boolean) {

    }

    override fun showPlayWithFriendsBottomButton(challengeId: String, challengeDescription: String) {
    }

    override fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String) {
        mFragmentNavigation.pushFragment(ChallengeMultiplayerAcceptedToUploadDialog.newInstance(challengeId, proofId))
    }

    override fun showIncreaseYourVotesBottomButton(challengeId: String, challengeDescription: String) {
    }

    override fun onDareStatusChanged(dare: Challenge) {

    }

    override fun onDareStatusChanged(dare: Challenge, position: Int) {

    }

    companion object {
        /**
         * The "javaClass" and "enableTopMenu" arguments built here are read back by
         * provideOpenChallengesPresenter and onViewCreated.
         */
        fun newInstance(screen: Screen, enableTopMenu: Boolean = false): OpenChallengesRedesignedFragment {
            val args = Bundle().apply {
                putParcelable("javaClass", screen)
                putBoolean("enableTopMenu", enableTopMenu)
            }
            return OpenChallengesRedesignedFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Converts the dimension resource to pixels once, truncating with toInt. For example, 12.7 px
     * becomes 12. The same inset is then applied to the left and right of every item.
     */
    class HorizontalMarginItemDecoration(
        context: Context,
        @DimenRes horizontalMarginInDp: Int
    ) : RecyclerView.ItemDecoration() {
        private val horizontalMarginInPx: Int = context.resources.getDimension(horizontalMarginInDp).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
