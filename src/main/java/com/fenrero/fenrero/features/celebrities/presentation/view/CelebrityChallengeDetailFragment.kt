/*
 * Shows one celebrity challenge, passed in as a parcelable argument, and lets the user buy it as
 * an in-app product. Dependencies are injected before the superclass onCreate runs, so the Moxy
 * binder can hand out the injected presenter already seeded with the challenge. Each onStart
 * registers the fragment as the purchase listener and asks the controller for the price. A
 * successful price lookup shows the price and wires the buy button, while a failed one shows an
 * unavailable price. Purchase results go to the presenter, which calls back into the view setters
 * and navigation.
 */
package com.fenrero.fenrero.features.celebrities.presentation.view

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.appolica.flubber.Flubber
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
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.celebrities.model.CelebrityChallengeModel
import com.fenrero.fenrero.features.celebrities.presentation.presenter.CelebrityChallengeDetailPresenter
import com.fenrero.fenrero.utils.setTextFromHtml
import com.squareup.picasso.Picasso

import java.util.Calendar

import javax.inject.Inject

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CelebrityChallengeDetailFragment : AbstractFragment(
    R.layout.celebrity_challenge_detail_fragment, mBottomNavBarEnabled = false
),
    CelebrityChallengeDetailView, InAppPurchaseResultListener {

    /**
     * This bundle key is used by newInstance and by both argument reads, so all three must use the
     * same value.
     */
    private object Const {
        const val CELEBRITY_CHALLENGE_DETAILS_TAG = "celebrityChallengeDetails"
    }

    companion object {
        /**
         * Build the fragment only through this factory: both reads of the challenge use
         * arguments!! and a cast, so a fragment created without this bundle crashes.
         */
        fun newInstance(challenge: CelebrityChallengeModel): CelebrityChallengeDetailFragment {
            val bundle = Bundle().apply {
                putParcelable(Const.CELEBRITY_CHALLENGE_DETAILS_TAG, challenge)
            }
            return CelebrityChallengeDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * This stays null until onCreateOptionsMenu builds the menu, which is why onDestroy uses a
     * safe call.
     */
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mInAppPurchaseController: InAppPurchaseController

    /**
     * Dagger injects this field, and the Moxy binder's bind may then overwrite it with the
     * presenter instance that Moxy keeps.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: CelebrityChallengeDetailPresenter

    /**
     * The Moxy binder calls this, and whatever setChallengeData returns becomes the presenter Moxy
     * manages.
     */
    @ProvidePresenter
    fun provideCelebrityChallengeDetailPresenter(): CelebrityChallengeDetailPresenter {
        return mPresenter.setChallengeData(
            arguments!!.get(Const.CELEBRITY_CHALLENGE_DETAILS_TAG) as CelebrityChallengeModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate so mPresenter is set by the time the presenter
        // provider reads it.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The listener is set again on every start, paired with the controller's onStop in this
        // fragment's onStop.
        mInAppPurchaseController.setResultListener(this)
        val model = arguments!!.get(Const.CELEBRITY_CHALLENGE_DETAILS_TAG) as CelebrityChallengeModel
        // Only one product is requested, so the success callback uses just the first entry of the
        // returned list.
        val productRequest = listOf(InAppPurchaseRequest(model.inAppPurchaseId))
        mInAppPurchaseController.getPrice(
            productRequest,
            InAppPurchaseType.REGULAR,
            { onInAppItemGetPriceSuccess(it.first()) },
            this::onInAppItemGetPriceFailed
        )
    }

    /**
     * This hides the price spinner, shows the price and enables the back button. The buy listener
     * is attached only here, so until a price arrives, tapping the first button does nothing from
     * this class. The purchase uses the inAppId from the returned details, not the model's id.
     */
    private fun onInAppItemGetPriceSuccess(inAppDetails: InAppDetails) {
        val progressBar = requireView().findViewById<ProgressBar>(R.id.pbStakeCount)
        progressBar.visibility = View.GONE
        setChallengePrice(inAppDetails.displayedPrice)

        val secondButton = requireView().findViewById<TextView>(R.id.btnSecondButton)
        secondButton.isEnabled = true

        val firstButton = requireView().findViewById<Button>(R.id.btnFirstButton)
        firstButton.setOnClickListener {
            // The presenter is told before the store purchase flow starts.
            mPresenter.onChallengeNowButtonClicked()
            mInAppPurchaseController.purchase(activity!! as Activity, InAppPurchaseRequest(inAppDetails.inAppId))
        }
    }

    /**
     * This disables the back button wired in initViews and leaves the spinner state as it was.
     */
    private fun onInAppItemGetPriceFailed() {
        val secondButton = requireView().findViewById<TextView>(R.id.btnSecondButton)
        secondButton.isEnabled = false
        setChallengePriceUnavailable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.celebrity_challenge_screen_title))
        setHasOptionsMenu(true)
        // initViews runs here rather than in onCreate because every setup step needs
        // requireView().
        initViews()
    }

    /**
     * The title block slides in from the left and the challenge block from the right, both over
     * 400 ms. The second button acts as back, and the stake row starts hidden.
     */
    override fun initViews() {
        // Initialize animations
        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_LEFT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.rootTopTitle))

        Flubber.with()
            .animation(Flubber.AnimationPreset.SLIDE_RIGHT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .createFor(requireView().findViewById(R.id.rootChallenge))

        val secondBtn = requireView().findViewById<TextView>(R.id.btnSecondButton)
        secondBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        val stakeRoot = requireView().findViewById<LinearLayout>(R.id.rootStake)
        stakeRoot.visibility = View.GONE
    }

    private fun isTodayIsBlackFriday(): Boolean {
        val calendar: Calendar = Calendar.getInstance()
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        return (month == Calendar.NOVEMBER) && (day in 26..30)
    }

    override fun onDestroy() {
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared so items inflated by earlier screens do not stay beside this feed
        // menu.
        menu.clear()
        inflater.inflate(R.menu.feed_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with setResultListener in onStart, so the controller is stopped on every stop
        // and set up again on the next start.
        mInAppPurchaseController.onStop()
    }

    override fun showLoadingProgress(show: Boolean) {
        // This toggles the full progress overlay, which is separate from the price spinner
        // pbStakeCount.
        requireView().findViewById<View>(R.id.rootProgress).run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun onPurchaseSuccess(result: InAppPurchasePayResult) {
        // The presenter confirms the purchase using the store's pay result.
        mPresenter.confirmChallengeBuying(result)
    }

    override fun onPurchaseCanceled() {
        mPresenter.onPurchaseCanceled()
    }

    override fun onPurchaseFailed() {

    }

    override fun onPurchaseCanceled(purchaseRequest: InAppPurchaseRequest) {
    }

    override fun setAvatar(avatar: String) {
        // The same drawable serves as placeholder and error image, so a failed load looks like a
        // missing avatar, cropped to a circle.
        Picasso.get().load(avatar)
            .placeholder(R.drawable.ic_profile_no_avatar)
            .error(R.drawable.ic_profile_no_avatar)
            .transform(CropCircleTransformation())
            .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
    }

    override fun setTopTitle(title: String) {
        // The top title is rendered as HTML, while setDescription sets plain text.
        requireView().findViewById<TextView>(R.id.tvTopDescription).setTextFromHtml(title)
    }

    override fun setTopDescription(description: String) {
    }

    override fun setDescription(description: String) {
        requireView().findViewById<TextView>(R.id.tvChallengeDescription).text = description
    }

    override fun setChallengePrice(price: String) {
        requireView().findViewById<TextView>(R.id.tvStakeCount).text = price
        // The price field is made visible explicitly because it may start hidden.
        requireView().findViewById<TextView>(R.id.tvStakeCount).visibility = View.VISIBLE
    }

    private fun setChallengePriceUnavailable() {
        // Only the text changes here; the field's visibility is left as it was.
        requireView().findViewById<TextView>(R.id.tvStakeCount).text = "N/A"
    }

    override fun setFirstButtonTitle(title: String) {
        val firstButton = requireView().findViewById<Button>(R.id.btnFirstButton)
        firstButton.text = title
    }

    override fun openChallengeDetails(challengeId: String) {
        // This swaps the current screen for the dare detail of the given challenge id.
        mFragmentNavigation.replaceFragment(DareDetailFragment.newInstance(challengeId))
    }
}
