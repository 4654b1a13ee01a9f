/*
 * Shows generated random challenges as a looping carousel and lets the user turn the centred one
 * into a real challenge. The presenter pushes the challenge list into showRandomChallenges, which
 * builds or extends the adapter. Paging then restyles the create button and stake label to match
 * the centred challenge's stake type. A debounced button tap or an adapter callback opens a
 * confirmation dialog, whose first-button callback reads the charity choice and hands the centred
 * challenge to the presenter. The presenter reports back through the progress, purchase, hint and
 * success callbacks, and the success callback pushes a created-challenge screen.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.animation.Animator
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.appolica.flubber.Flubber
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.ui.DollarBalanceToolbarMenu
import com.fenrero.fenrero.features.challenge.domain.RandomChallengeSelectedEvent
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.stakeType
import com.fenrero.fenrero.features.challenge.presentation.adapter.RandomChallengeRedesignedAdapter
import com.fenrero.fenrero.features.challenge.presentation.presenter.RandomChallengePresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.CreateRandomChallengeConfirmationDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.widgets.CarouselEffectTransformer
import com.fenrero.fenrero.utils.replaceCommaToDot
import com.fenrero.fenrero.utils.setTextFromHtml
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.creating_challenge_random_redesigned_fragment.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.jetbrains.anko.backgroundDrawable

class RandomChallengeRedesignedFragment : AbstractFragment(R.layout.creating_challenge_random_redesigned_fragment),
    RandomChallengeCLickListener, RandomChallengeView, DialogOnClickListener {

    companion object {
        /**
         * The arguments bundle is created empty, and nothing is read from it in this class.
         */
        fun newInstance(): RandomChallengeRedesignedFragment {
            val args = Bundle()
            val fragment = RandomChallengeRedesignedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private object Const {
        const val CREATE_RANDOM_CHALLENGE_CONFIRMATION_DIALOG_TAG = "createRandomChallengeConfirmationDialog"
    }

    @Inject
    lateinit var mConfigRepository: IRemoteConfigRepository

    /**
     * Filled by Dagger in onCreate and then handed to Moxy through
     * provideRandomChallengePresenter, so Moxy uses the injected instance.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: RandomChallengePresenter

    @ProvidePresenter
    fun provideRandomChallengePresenter(): RandomChallengePresenter {
        return mPresenter
    }

    /**
     * Created by the first showRandomChallenges call and extended by later ones. It is null until
     * the presenter delivers challenges, and the page listener assumes it is set.
     */
    private var mChallengeAdapter: RandomChallengeRedesignedAdapter? = null
    /**
     * Holds the last charity choice from the confirmation dialog, which is false when the dialog
     * sent none.
     */
    private var mCharitySelected: Boolean? = null
    private var mDollarBalanceToolbarMenu: DollarBalanceToolbarMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are already set when the
        // base-class creation code runs.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the dollar balance menu is not
        // installed.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.creating_challenge_screen_title))
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items that other fragments added, so the dollar balance item
        // appears only once.
        menu.clear()
        inflater.inflate(R.menu.dollars_amount_menu, menu)
        mDollarBalanceToolbarMenu = DollarBalanceToolbarMenu(menu, layoutInflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStop() {
        // Tells the presenter the screen is closing before the base class stops.
        mPresenter.onScreenClosed()
        super.onStop()
    }

    override fun onDestroy() {
        // Releases the toolbar balance view created in onCreateOptionsMenu.
        mDollarBalanceToolbarMenu?.onDestroy()
        super.onDestroy()
    }

    override fun initViews() {
        // Unclipped children and the page margin let neighbouring pages show beside the centred
        // one for the carousel transformer.
        pgRandomChallenges?.clipChildren = false
        pgRandomChallenges?.pageMargin = resources.getDimensionPixelOffset(R.dimen.pager_margin)
        // Keeps three pages on each side alive, so quick swipes do not rebuild page views.
        pgRandomChallenges?.offscreenPageLimit = 3
        pgRandomChallenges?.setPageTransformer(false, CarouselEffectTransformer(context))
        pgRandomChallenges.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            // Page to jump to once scrolling settles, wrapping around the looped edge pages
            private var jumpPosition = -1
            override fun onPageScrollStateChanged(pixelState: Int) {
                // State 0 is ViewPager's idle state. Jumping only then lets the swipe animation
                // finish before the unanimated switch to the matching real page.
                if (pixelState == 0 && jumpPosition >= 0) {
                    pgRandomChallenges?.setCurrentItem(jumpPosition, false)
                    jumpPosition = -1
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mPresenter.onListScrolled()
                // Page 0 and page realCount + 1 are copies at the ends. With 3 real challenges,
                // pages run 0..4: selecting 0 queues a jump to 3, and selecting 4 queues a jump to
                // 1.
                mChallengeAdapter!!.let {
                    when (position) {
                        0 -> jumpPosition = it.getRealCount()
                        it.getRealCount() + 1 -> jumpPosition = 1
                        else -> {}
                    }
                }
                val selectedChallenge = mChallengeAdapter?.getChallengeByIndex(pgRandomChallenges.currentItem)
                // If no challenge is found, or the stake type is neither DOLLAR nor GOLD, the
                // button and label keep their previous look.
                when (selectedChallenge?.stakeType()) {
                    BetType.DOLLAR -> {
                        onDollarChallengeSelected()
                        // The dollar stake is written as a plain decimal string with any comma
                        // turned into a dot.
                        tvSendChallengeStake.text = selectedChallenge.dollarStake.toPlainString().replaceCommaToDot()
                    }
                    BetType.GOLD -> {
                        onGoldChallengeSelected()
                        // The gold stake is cut to a whole number, so 12.7 shows as 12.
                        tvSendChallengeStake.text = selectedChallenge.goldStake.toInt().toString()
                    }
                    else -> {

                    }
                }
            }
        })
        // debounce emits only after 800 ms without further taps. A burst of taps therefore opens
        // one dialog, 800 ms after the last tap, on the main thread.
        mRxCompositeDisposable.add(RxView.clicks(btnCreateChallenge)
            .debounce(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                showCreatingChallengeConfirmDialog()
            })
    }

    private fun onGoldChallengeSelected() {
        // Both stake helpers swap the button background and the stake icon, and context!! assumes
        // the fragment is attached.
        btnCreateChallenge.backgroundDrawable = ContextCompat.getDrawable(context!!, R.drawable.action_button_gold_light_selector)
        ivChallengeStakeIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_gold_circle_yellow_gradient))
    }

    private fun onDollarChallengeSelected() {
        btnCreateChallenge.backgroundDrawable = ContextCompat.getDrawable(context!!, R.drawable.action_button_dollar_green_light_selector)
        ivChallengeStakeIcon.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_dollar_circle_green))
    }

    /**
     * This is an adapter callback. The passed challenge is not used, and the dialog takes the
     * pager's current item instead.
     */
    override fun onCreateChallengeButtonClicked(challenge: RandomChallengeModel) {
        showCreatingChallengeConfirmDialog()
    }

    override fun onEditChallengeButtonClicked(challenge: RandomChallengeModel) {
        // Publishes the challenge on RxBus for whichever subscriber handles editing; this screen
        // does nothing else here.
        RxBus.instance.post(
            RandomChallengeSelectedEvent(
                challenge
            )
        )
    }

    override fun showStartHint() {
        // rootRandomChallenges is null when the view does not exist, so the hint is skipped then.
        if (rootRandomChallenges != null) {
            rootHint?.visibility = View.VISIBLE
            tvRandomChallengeHint.setTextFromHtml(getString(R.string.creating_challenge_screen_random_hint))
            Flubber.with().animation(Flubber.AnimationPreset.SQUEEZE_DOWN)
                .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                .duration(500)
                .autoStart(true)
                .createFor(rootHint)
            // While the hint shows, the pager and create button stop taking clicks. A tap on the
            // hint calls hideStartHint to bring them back.
            pgRandomChallenges?.isClickable = false
            pgRandomChallenges?.isFocusable = false
            btnCreateChallenge?.isClickable = false
            rootHint?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    hideStartHint()
                }
            })
        }
    }

    private fun hideStartHint() {
        // The hint view is hidden only when the zoom-out animation ends, so it stays visible for
        // the 400 ms run.
        Flubber.with().animation(Flubber.AnimationPreset.ZOOM_OUT)
            .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
            .duration(400)
            .autoStart(true)
            .listener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    rootHint?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {}
            })
            .createFor(rootHint)
        // The controls are re-enabled right away, before the animation has finished.
        pgRandomChallenges?.isClickable = true
        pgRandomChallenges?.isFocusable = true
        btnCreateChallenge?.isClickable = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    override fun showCreatingChallengeConfirmDialog() {
        // Any exception from the index lookup is treated as no selection, the same as a null
        // adapter.
        val selectedChallenge: RandomChallengeModel? =
            try {
                mChallengeAdapter?.getChallengeByIndex(pgRandomChallenges.currentItem)
            } catch (e: Exception) {
                null
            }
        if (selectedChallenge != null) {
            val args = HashMap<String, Any?>()
            // The dialog reads the challenge under this key.
            args["randomChallenge"] = selectedChallenge
            // onFirstButtonClicked and onSecondButtonClicked match on this tag.
            CreateRandomChallengeConfirmationDialog.newInstance(args).show(childFragmentManager, "challengeRandomCreateConfirmation")
        } else {
            // With no selection, a generic error message is shown instead of the dialog.
            showBottomMessage(getString(R.string.error), true)
        }
    }

    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // Only the confirmation dialog's tag is handled; first-button clicks from any other dialog
        // are ignored.
        when (dialog?.tag) {
            "challengeRandomCreateConfirmation" -> {
                // A missing or non-Boolean charity value counts as false.
                mCharitySelected = args?.get("charitySelected") as? Boolean ?: false
                // The challenge is read again from the pager at confirmation time, not taken from
                // the dialog args.
                val selectedChallenge = mChallengeAdapter!!.getChallengeByIndex(pgRandomChallenges.currentItem)
                mPresenter.onCreateChallengeClicked(selectedChallenge, mCharitySelected ?: false)
                dialog?.dismiss()
            }
        }
    }

    /**
     * Does nothing unless the host activity is MainActivity.
     */
    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.router?.showInAppPurchaseDialog(id)
    }

    override fun showCreateChallengeProgress(show: Boolean) {
        // Shows or hides the blocking progress overlay as the presenter requests.
        blockedScreenProgress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showRandomChallenges(challenges: List<RandomChallengeModel>) {
        // The first delivery builds the adapter, and the list must be an ArrayList or the cast
        // throws ClassCastException. Later deliveries append to the existing adapter.
        if (mChallengeAdapter == null) {
            mChallengeAdapter =
                RandomChallengeRedesignedAdapter(context!!, challenges as ArrayList<RandomChallengeModel>, layoutInflater, this)

        } else {
            mChallengeAdapter!!.addChallenges(challenges)
        }
        // Reassigning the adapter resets the pager. Item 1 is the first real challenge because
        // page 0 is the wrap copy.
        pgRandomChallenges?.adapter = mChallengeAdapter
        pgRandomChallenges?.setCurrentItem(1, true)
    }

    override fun onSuccessChallengeCreated(dareId: String, dareDescription: String) {
        // Pushes the screen onto the fragment navigation stack with the created challenge's id and
        // description.
        mFragmentNavigation.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // The second button only dismisses the confirmation dialog.
        when (dialog?.tag) {
            "challengeRandomCreateConfirmation" -> dialog.dismiss()
        }
    }

    /**
     * Close clicks are ignored.
     */
    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
    }
}
