/*
 * Lets a user who has accepted a challenge pick one of three in-app extras, then buy it or skip
 * ahead to uploading proof. On start it asks InAppPurchaseController for the prices of the three
 * product ids and shows a spinner; the success callback fills in a current and a struck-through
 * price for each and restores the selection. The selected id is held in the presenter, and the
 * check marks and outlines only mirror it. Continue buys that id, and a successful purchase is
 * handed to the presenter. A failed price load or purchase goes to
 * ChallengeAcceptedToUploadDialog, built from the challenge id and description that newInstance
 * put into the arguments.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseType
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.challenge_taken_extra_options_vip_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChallengeAcceptedInAppOptionsFragment : AbstractFragment(R.layout.challenge_taken_extra_options_vip_fragment),
    View.OnClickListener, InAppPurchaseResultListener, ChallengeAcceptedInAppOptionsView {

    /**
     * Receives the purchase results through setResultListener in onStart and supplies the prices
     * that fill the option rows.
     */
    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    /**
     * Filled by injection and also by the presenter binder's bind. The binder's providePresenter
     * returns this same instance after setChallengeData.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: ChallengeAcceptedInAppOptionsPresenter

    /**
     * The three in-app ids are shared by the price request, the selection logic and the purchase
     * request, so each one must match in all three places.
     */
    private object Const {
        const val ACCEPTED_CHALLENGE_ID_TAG = "acceptedChallengeId"
        const val ACCEPTED_CHALLENGE_DESCRIPTION_TAG = "acceptedChallengeDescription"

        const val EXTRA_OPTION_200_VIEWS_INAPP_ID = "in_app_extraviews_200"
        const val EXTRA_OPTION_2X_VOTES_INAPP_ID = "in_app_votes_2x"
        const val EXTRA_OPTION_10000_POINTS_ID = "in_app_leaderboard_1"
    }

    @ProvidePresenter
    fun provideChallengeAcceptedInAppOptionsPresenter(): ChallengeAcceptedInAppOptionsPresenter {
        // Needs the challenge id argument from newInstance; if it is missing, the !! throws while
        // the presenter is being provided.
        return mPresenter.setChallengeData(arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mPresenter is set before anything reads it.
        // Reading the lateinit field earlier would throw UninitializedPropertyAccessException.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        if (activity is MainActivity) {
            (activity as MainActivity).hideToolbar()
        }
        // The listener is set again on every start so that purchase results reach this instance.
        mInAppPurchaseController.setResultListener(this)
        val inAppIdList =
            listOf(
                InAppPurchaseRequest(Const.EXTRA_OPTION_200_VIEWS_INAPP_ID),
                InAppPurchaseRequest(Const.EXTRA_OPTION_2X_VOTES_INAPP_ID),
                InAppPurchaseRequest(Const.EXTRA_OPTION_10000_POINTS_ID)
            )
        // The spinner stays up until onInAppItemGetPriceSuccess or onInAppItemGetPriceFailed turns
        // it off.
        showScreenLoadingProgress(true)
        mInAppPurchaseController.getPrice(inAppIdList,
            InAppPurchaseType.REGULAR,
            { inAppDetailsList -> onInAppItemGetPriceSuccess(inAppDetailsList) },
            { onInAppItemGetPriceFailed() })
    }

    override fun onStop() {
        super.onStop()
        if (activity is MainActivity) {
            (activity as MainActivity).showToolbar()
        }
    }

    override fun initViews() {
        if (activity is MainActivity) {
            (activity as MainActivity).hideToolbar()
        }
        ivClose.setOnClickListener(this)
        root200Views.setOnClickListener(this)
        rootLimitedVotes.setOnClickListener(this)
        rootPoints.setOnClickListener(this)
        btnUploadProof.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Each option tap clears all three rows first and then selects one, so only one check mark
        // shows and the presenter's selected id is replaced.
        when (view?.id) {
            btnUploadProof.id -> {
                openChallengeDetailsScreen()
            }
            ivClose.id -> {
                // Close skips buying and goes straight to the upload dialog, the same screen a
                // failed purchase leads to.
                mFragmentNavigation.replaceFragment(
                    ChallengeAcceptedToUploadDialog.newInstance(
                        arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!,
                        arguments!!.getString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG)!!
                    )
                )
            }
            root200Views.id -> {
                deselectAllInAppOptions()
                select200ExtraViews(true)
            }
            rootLimitedVotes.id -> {
                deselectAllInAppOptions()
                selectLimitedVotes(true)
            }
            rootPoints.id -> {
                deselectAllInAppOptions()
                select10000Points(true)
            }
        }
    }

    override fun onPurchaseSuccess(purchaseResult: InAppPurchasePayResult) {
        // The presenter decides what to do with the result. This fragment leaves the screen only
        // through closeScreen or openChallengeDetailsScreen.
        mPresenter.confirmInappOptionBuying(purchaseResult)
    }

    override fun onPurchaseCanceled() {
    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
    }

    override fun onPurchaseFailed() {
        // A failed purchase does not keep the user here; it moves on to the upload dialog as if
        // the purchase had finished.
        onPurchaseCompleted()
    }

    override fun closeScreen() {
        mFragmentNavigation.popCurrentFragment()
    }

    override fun onFragmentClose(): Boolean {
        return false
    }

    override fun onPurchaseCompleted() {
        try {
            // If either argument is missing, the !! throws. The catch logs it and falls back to a
            // back press, so the user is not left on this screen.
            mFragmentNavigation.replaceFragment(
                ChallengeAcceptedToUploadDialog.newInstance(
                    arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!,
                    arguments!!.getString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG)!!
                )
            )
        } catch (t: Exception) {
            t.printStackTrace()
            activity?.onBackPressed()
        }
    }

    override fun openChallengeDetailsScreen() {
        mFragmentNavigation.replaceFragment(
            DareDetailFragment.newInstance(
                arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!
            )
        )
    }

    // The crossed-out "old" price is derived from the current price.
    private fun onInAppItemGetPriceSuccess(inAppDetailsList: List<InAppDetails>) {
        // Each lookup uses first, which throws NoSuchElementException if the returned list lacks
        // one of the three ids. For example, a priceAmount of 66 gives an old price of 66 * 100 /
        // 33 = 200.
        showScreenLoadingProgress(false)
        tvExtraViewsPriceNew.text =
            "${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_200_VIEWS_INAPP_ID }.priceAmount} ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_200_VIEWS_INAPP_ID }.currency}"
        tvExtraViewsPriceOld.setTextCrossedOut(
            "${(inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_200_VIEWS_INAPP_ID }.priceAmount * 100 / 33)}  ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_200_VIEWS_INAPP_ID }.currency}"
        )

        tvLimitedVotesPriceNew.text =
            "${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_2X_VOTES_INAPP_ID }.priceAmount} ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_2X_VOTES_INAPP_ID }.currency}"
        tvLimitedVotesPriceOld.setTextCrossedOut(
            "${(inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_2X_VOTES_INAPP_ID }.priceAmount * 100 / 33)}  ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_2X_VOTES_INAPP_ID }.currency}"
        )

        tvPointsPriceNew.text =
            "${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_10000_POINTS_ID }.priceAmount} ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_10000_POINTS_ID }.currency}"
        // This row divides by 38 instead of 33. A priceAmount of 76 gives 76 * 100 / 38 = 200.
        tvPointsPriceOld.setTextCrossedOut(
            "${(inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_10000_POINTS_ID }.priceAmount * 100 / 38)}  ${inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_10000_POINTS_ID }.currency}"
        )

        setSelectedButton()
    }

    private fun setSelectedButton() {
        // Clears the visuals first; the presenter's id is kept, because deselecting never writes
        // to it.
        deselectAllInAppOptions()
        if (mPresenter.getSelectedInAppId() != null) {
            mPresenter.getSelectedInAppId()?.let {
                when (it) {
                    Const.EXTRA_OPTION_200_VIEWS_INAPP_ID ->
                        select200ExtraViews(true)
                    Const.EXTRA_OPTION_2X_VOTES_INAPP_ID ->
                        selectLimitedVotes(true)
                    Const.EXTRA_OPTION_10000_POINTS_ID ->
                        select10000Points(true)
                }
            }
        } else {
            // With nothing chosen yet, the first option becomes the default, so Continue always
            // has an id to buy. An id that matches none of the three leaves every row unmarked,
            // but it is still bought.
            select200ExtraViews(true)
        }
        // Continue gets its listener only after the prices have loaded, so tapping it before then
        // does nothing.
        btnContinue.setOnClickListener {
            if (mPresenter.getSelectedInAppId() != null) {
                val inAppPurchaseRequest =
                    InAppPurchaseRequest(mPresenter.getSelectedInAppId()!!)
                mInAppPurchaseController.purchase(activity!!, inAppPurchaseRequest)
            }
        }
    }

    private fun select200ExtraViews(select: Boolean) {
        if (select) {
            // Only selecting writes to the presenter; the false branch changes visuals alone.
            // Selection therefore goes through deselectAllInAppOptions followed by exactly one
            // select call.
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_200_VIEWS_INAPP_ID)
            iv200ViewsCheck.visibility = View.VISIBLE
            root200ViewsContent.background = ContextCompat.getDrawable(
                context!!,
                R.drawable.red_contour_rounded_background_16
            )
        } else {
            iv200ViewsCheck.visibility = View.GONE
            root200ViewsContent.background = null
        }
    }

    private fun selectLimitedVotes(select: Boolean) {
        if (select) {
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_2X_VOTES_INAPP_ID)
            ivLimitedVotesCheck.visibility = View.VISIBLE
            rootLimitedVotesContent.background = ContextCompat.getDrawable(
                context!!,
                R.drawable.red_contour_rounded_background_16
            )
        } else {
            ivLimitedVotesCheck.visibility = View.GONE
            rootLimitedVotesContent.background = null
        }
    }

    private fun select10000Points(select: Boolean) {
        if (select) {
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_10000_POINTS_ID)
            ivPointsCheck.visibility = View.VISIBLE
            rootPointsContent.background = ContextCompat.getDrawable(
                context!!,
                R.drawable.red_contour_rounded_background_16
            )
        } else {
            ivPointsCheck.visibility = View.GONE
            rootPointsContent.background = null
        }
    }

    /**
     * Resets only the check marks and outlines of all three rows and leaves the presenter's stored
     * id alone.
     */
    private fun deselectAllInAppOptions() {
        select200ExtraViews(false)
        selectLimitedVotes(false)
        select10000Points(false)
    }

    private fun TextView.setTextCrossedOut(text: String) {
        this.text = text
        // ORs the strike-through flag into the existing paint flags, so other flags are kept and
        // repeated calls change nothing more.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun onInAppItemGetPriceFailed() {
        showScreenLoadingProgress(false)
        // Without prices, the options screen is skipped and the user moves on to the upload
        // dialog.
        onPurchaseCompleted()
    }

    companion object {
        fun newInstance(
            challengeId: String,
            dareDescription: String
        ): ChallengeAcceptedInAppOptionsFragment {
            // Both strings are required later through !! in onClick, onPurchaseCompleted and
            // presenter creation.
            val args = Bundle()
            args.putString(Const.ACCEPTED_CHALLENGE_ID_TAG, challengeId)
            args.putString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG, dareDescription)
            val fragment = ChallengeAcceptedInAppOptionsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
