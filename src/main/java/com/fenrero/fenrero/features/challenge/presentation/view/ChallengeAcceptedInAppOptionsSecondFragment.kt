/*
 * Screen that offers three paid extra-views packages for an accepted challenge and runs their
 * purchase through the in-app purchase controller. On start it registers itself as the purchase
 * result listener and asks for the three prices. Only after the prices arrive does it show them,
 * mark a package as selected and wire the Continue button to start a purchase. The selected
 * package id lives in the presenter, so each tap on a card changes both the highlight and that id.
 * A successful purchase goes to the presenter; a failed purchase or a failed price lookup moves on
 * to the upload dialog, built from the challenge id and description in the arguments.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.controllers.inapp.InAppDetails
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController
import com.fenrero.fenrero.controllers.inapp.InAppPurchasePayResult
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseRequest
import com.fenrero.fenrero.controllers.inapp.InAppPurchaseResultListener
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.darelist.presentation.DareDetailFragment
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.challenge.presentation.presenter.ChallengeAcceptedInAppOptionsSecondPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.ChallengeAcceptedToUploadDialog

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class ChallengeAcceptedInAppOptionsSecondFragment : AbstractFragment(
    R.layout.challenge_taken_extra_options_vip_second_fragment
), View.OnClickListener, ChallengeAcceptedInAppOptionsSecondView, InAppPurchaseResultListener {

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    @InjectPresenter
    lateinit var mPresenter: ChallengeAcceptedInAppOptionsSecondPresenter

    @ProvidePresenter
    fun provideChallengeAcceptedInAppOptionsPresenter(): ChallengeAcceptedInAppOptionsSecondPresenter {
        // Moxy calls this to get the presenter. It hands over the injected instance after giving
        // it the challenge id, and it throws if the fragment was built without the arguments that
        // newInstance sets.
        return mPresenter.setChallengeData(arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the lateinit fields, including the presenter
        // returned above, are already set if base-class setup asks for them.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.hideToolbar()

        // Registering before any purchase can start lets the callbacks below reach this fragment.
        mInAppPurchaseController.setResultListener(this)

        // The loading indicator stays visible until one of the two price callbacks hides it.
        showScreenLoadingProgress(true)

        mInAppPurchaseController.getPrice(
            listOf(
                InAppPurchaseRequest(Const.EXTRA_OPTION_100_VIEWS_INAPP_ID),
                InAppPurchaseRequest(Const.EXTRA_OPTION_500_VIEWS_INAPP_ID),
                InAppPurchaseRequest(Const.EXTRA_OPTION_1000_VIEWS_INAPP_ID)
            ),
            onSuccess = { inAppDetailsList ->
                onInAppItemGetPriceSuccess(inAppDetailsList)
            },
            onFailed = {
                onInAppItemGetPriceFailed()
            }
        )
    }

    override fun onPurchaseSuccess(purchaseResult: InAppPurchasePayResult) {
        // The presenter confirms the purchase; this method does not navigate by itself.
        mPresenter.confirmInappOptionBuying(purchaseResult)
    }

    override fun onPurchaseFailed() {
        // A failed purchase takes the same route as a finished one, to the upload dialog.
        onPurchaseCompleted()
    }

    /**
     * Both cancel callbacks leave the screen and the current selection unchanged, so the user can
     * choose again.
     */
    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
    }

    override fun onPurchaseCanceled() {}

    override fun closeScreen() {
        mFragmentNavigation.popCurrentFragment()
    }

    /**
     * Replaces this screen with the upload dialog, using the id and description stored by
     * newInstance; if either is missing, the call throws.
     */
    override fun onPurchaseCompleted() {
        val challengeId = arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!
        val challengeDescription = arguments!!.getString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG)!!

        mFragmentNavigation.replaceFragment(
            ChallengeAcceptedToUploadDialog.newInstance(
                challengeId,
                challengeDescription
            )
        )
    }

    override fun openChallengeDetailsScreen() {
        val challengeId = arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!
        mFragmentNavigation.replaceFragment(
            DareDetailFragment.newInstance(
                challengeId
            )
        )
    }

    private fun onInAppItemGetPriceSuccess(inAppDetailsList: List<InAppDetails>) {
        showScreenLoadingProgress(false)

        // first throws NoSuchElementException if the result has no entry for this id, so all three
        // requested items must come back.
        val inAppPrice100 = inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_100_VIEWS_INAPP_ID }
        requireView().findViewById<TextView>(R.id.tv100ExtraViewsPriceNew).text = "${inAppPrice100.priceAmount} ${inAppPrice100.currency}"

        val inAppPrice500 = inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_500_VIEWS_INAPP_ID }
        requireView().findViewById<TextView>(R.id.tv500ExtraViewsPriceNew).text = "${inAppPrice500.priceAmount} ${inAppPrice500.currency}"
        // The crossed-out old price is the current price scaled up, so the current one reads as
        // 10% off; for example, 90 gives 9000 / 90 = 100.
        val inAppPrice500WithDiscount = (inAppPrice500.priceAmount * 100) / 90  // minus 10%
        requireView().findViewById<TextView>(R.id.tv500ExtraViewsPriceOld).setTextCrossedOut(inAppPrice500WithDiscount.toString() + "  " + inAppPrice500.currency)

        val inAppPrice1000 = inAppDetailsList.first { it.inAppId == Const.EXTRA_OPTION_1000_VIEWS_INAPP_ID }
        requireView().findViewById<TextView>(R.id.tv1000ExtraViewsPriceNew).text = "${inAppPrice1000.priceAmount} ${inAppPrice1000.currency}"
        // Same scaling with 80 as the divisor: 80 gives 8000 / 80 = 100, so the current price
        // reads as 20% off.
        val inAppPrice1000WithDiscount = (inAppPrice1000.priceAmount * 100) / 80  // minus 20%
        requireView().findViewById<TextView>(R.id.tv1000ExtraViewsPriceOld).setTextCrossedOut(inAppPrice1000WithDiscount.toString() + "  " + inAppPrice1000.currency)

        // Selection and the Continue listener are set only here, so Continue does nothing until
        // the prices have loaded.
        setSelectedButton()
    }

    private fun setSelectedButton() {
        deselectAllInAppOptions()

        // A choice the presenter already holds is restored, and with none yet the 100-views
        // package is the default. A non-null id that matches no constant leaves all three cards
        // deselected.
        if (mPresenter.selectedInAppId != null) {
            when (mPresenter.selectedInAppId) {
                Const.EXTRA_OPTION_100_VIEWS_INAPP_ID -> {
                    select100ExtraViews(true)
                }
                Const.EXTRA_OPTION_500_VIEWS_INAPP_ID -> {
                    select500ExtraViews(true)
                }
                Const.EXTRA_OPTION_1000_VIEWS_INAPP_ID -> {
                    select1000ExtraViews(true)
                }
            }
        } else {
            select100ExtraViews(true)
        }

        // The purchase request uses whatever id the presenter holds at tap time, not the id that
        // was selected when the listener was set.
        requireView().findViewById<FrameLayout>(R.id.btnContinue).setOnClickListener {
            if (mPresenter.selectedInAppId != null) {
                mInAppPurchaseController.purchase(
                    activity!!,
                    InAppPurchaseRequest(mPresenter.selectedInAppId!!)
                )
            }
        }
    }

    /**
     * Selecting writes the id to the presenter, shows the check mark and draws the red outline.
     * Deselecting only clears the visuals and keeps the presenter's id, which the next select call
     * overwrites.
     */
    private fun select100ExtraViews(select: Boolean) {
        if (select) {
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_100_VIEWS_INAPP_ID)
            requireView().findViewById<ImageView>(R.id.iv100ViewsCheck).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.root100ViewsContent).background =
                ContextCompat.getDrawable(context!!, R.drawable.red_contour_rounded_background_16)
        } else {
            requireView().findViewById<ImageView>(R.id.iv100ViewsCheck).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.root100ViewsContent).background = null
        }
    }

    /**
     * Same pattern as select100ExtraViews, for the 500-views package.
     */
    private fun select500ExtraViews(select: Boolean) {
        if (select) {
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_500_VIEWS_INAPP_ID)
            requireView().findViewById<ImageView>(R.id.iv500ViewsCheck).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.root500ViewsContent).background =
                ContextCompat.getDrawable(context!!, R.drawable.red_contour_rounded_background_16)
        } else {
            requireView().findViewById<ImageView>(R.id.iv500ViewsCheck).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.root500ViewsContent).background = null
        }
    }

    /**
     * Same pattern as select100ExtraViews, for the 1000-views package.
     */
    private fun select1000ExtraViews(select: Boolean) {
        if (select) {
            mPresenter.setSelectedInAppId(Const.EXTRA_OPTION_1000_VIEWS_INAPP_ID)
            requireView().findViewById<ImageView>(R.id.iv1000ViewsCheck).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.root1000ViewsContent).background =
                ContextCompat.getDrawable(context!!, R.drawable.red_contour_rounded_background_16)
        } else {
            requireView().findViewById<ImageView>(R.id.iv1000ViewsCheck).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.root1000ViewsContent).background = null
        }
    }

    /**
     * Called before each select, so at most one card shows as chosen.
     */
    private fun deselectAllInAppOptions() {
        select100ExtraViews(false)
        select500ExtraViews(false)
        select1000ExtraViews(false)
    }

    private fun TextView.setTextCrossedOut(text: String) {
        setText(text)
        // The OR keeps the existing paint flags and adds strikethrough.
        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun onInAppItemGetPriceFailed() {
        showScreenLoadingProgress(false)
        // Without prices the purchase step is skipped, and the user goes straight to the upload
        // dialog.
        onPurchaseCompleted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        initViews()
    }

    /**
     * Brings back the toolbar hidden in onStart and initViews once this screen stops being
     * visible.
     */
    override fun onStop() {
        super.onStop()
        val mainActivity = activity as? MainActivity
        mainActivity?.showToolbar()
    }

    override fun initViews() {
        val mainActivity = activity as? MainActivity
        mainActivity?.hideToolbar()

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)

        requireView().findViewById<CardView>(R.id.root100Views).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.root500Views).setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.root1000Views).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.btnUploadProof).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked id with the id of the matching view in this layout; a
        // null view matches no branch, and the click is ignored.
        when (view?.id) {
            requireView().findViewById<TextView>(R.id.btnUploadProof).id -> {
                openChallengeDetailsScreen()
            }

            requireView().findViewById<ImageView>(R.id.ivClose).id -> {
                // The close button leads to the same upload dialog as onPurchaseCompleted rather
                // than back to the previous screen.
                val challengeId = arguments!!.getString(Const.ACCEPTED_CHALLENGE_ID_TAG)!!
                val challengeDescription = arguments!!.getString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG)!!

                mFragmentNavigation.replaceFragment(
                    ChallengeAcceptedToUploadDialog.newInstance(
                        challengeId,
                        challengeDescription
                    )
                )
            }

            requireView().findViewById<CardView>(R.id.root100Views).id -> {
                // Clearing all three cards first keeps a single highlighted card; the same pattern
                // repeats for the other two cards.
                deselectAllInAppOptions()
                select100ExtraViews(true)
            }

            requireView().findViewById<CardView>(R.id.root500Views).id -> {
                deselectAllInAppOptions()
                select500ExtraViews(true)
            }

            requireView().findViewById<CardView>(R.id.root1000Views).id -> {
                deselectAllInAppOptions()
                select1000ExtraViews(true)
            }
        }
    }

    /**
     * The three ids go into price and purchase requests and are compared with
     * InAppDetails.inAppId. The two tags are the argument keys written by newInstance and read
     * throughout the fragment.
     */
    private object Const {
        const val EXTRA_OPTION_100_VIEWS_INAPP_ID = "in_app_extraviews_100"
        const val EXTRA_OPTION_500_VIEWS_INAPP_ID = "in_app_extraviews_500"
        const val EXTRA_OPTION_1000_VIEWS_INAPP_ID = "in_app_extraviews_1000"

        const val ACCEPTED_CHALLENGE_DESCRIPTION_TAG = "acceptedChallengeDescription"
        const val ACCEPTED_CHALLENGE_ID_TAG = "acceptedChallengeId"
    }

    companion object {
        /**
         * The arguments bundle is how the fragment gets its challenge data; a fragment built any
         * other way makes each arguments!! read throw.
         */
        fun newInstance(challengeId: String, dareDescription: String): ChallengeAcceptedInAppOptionsSecondFragment {
            val arguments = Bundle()
            arguments.putString(Const.ACCEPTED_CHALLENGE_ID_TAG, challengeId)
            arguments.putString(Const.ACCEPTED_CHALLENGE_DESCRIPTION_TAG, dareDescription)

            val fragment =
                ChallengeAcceptedInAppOptionsSecondFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
