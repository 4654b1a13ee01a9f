/*
 * Base fragment for the challenge-creation screens that acts as the view for a presenter contract:
 * presenter calls become widget updates, and widget clicks and text changes become callbacks and
 * observables. Subclasses bind the protected widget fields and supply selectOpponent and
 * createChallenge(charitySelected). Most setters use safe calls, so they do nothing while a widget
 * is unbound. Wallet selection swaps the stake icons and the amount field's digit filter together.
 * Text-change streams report whether the description and deadline are filled, and a successful
 * creation is broadcast over RxBus.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreatedEvent
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.presentation.adapter.OpponentListAdapter
import com.fenrero.fenrero.features.challenge.presentation.presenter.AbstractCreatingChallengePresenter
import com.fenrero.fenrero.features.main.BackendActionHandler
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.features.vip.view.VipChristmasDialogFragment
import com.fenrero.fenrero.features.vip.view.VipDialogFragment
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.ui.ChallengeCreatedSecondDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.ui.widgets.DollarRatingView
import com.fenrero.fenrero.utils.isTodayChristmasDay
import com.fenrero.fenrero.utils.setOneTimeVipPopupFirstTimeShown
import com.jakewharton.rxbinding2.widget.RxTextView
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import javax.inject.Inject

abstract class AbstractCreatingChallengeFragment constructor(layoutId: Int) : AbstractFragment(layoutId), DatePickerDialog.OnDateSetListener, View.OnClickListener, AdapterView.OnItemClickListener, AbstractCreatingChallengeView, DialogOnClickListener {

    /**
     * Keys, tags and timings shared with subclasses; this class itself reads only
     * DEFAULT_DIALOG_TAG and RANDOM_CHALLENGE_ARG.
     */
    object Const {
        const val SEARCH_USER_TYPE_DELAY_IN_MILLIS = 500L
        const val MIN_OPPONENT_NAME_LENGTH = 1
        const val OPPONENT_ARG = "opponent"
        const val RANDOM_CHALLENGE_ARG = "randomChallenge"
        const val SCREEN_DATA_MODEL = "screenDataModel"
        const val CREATE_CHALLENGE_TAG = "createChallenge"
        const val DEFAULT_DIALOG_TAG = "defaultDialog"
    }

    /**
     * Injected dependencies are lateinit, so touching any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mRxSchedulers: IRxSchedulers
    @Inject
    lateinit var mBackendActionHandler: BackendActionHandler
    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    /**
     * None of these widget references is assigned in this class; they stay null until a subclass
     * binds them, and the null-safe setters below skip them until then.
     */
    protected var mWalletDivider: View? = null
    protected var mGoldButton: ImageView? = null
    protected var mDollarButton: ImageView? = null
    protected var mOpponentSelectInput: AutoCompleteTextView? = null
    protected var mChallengeDescription: EditText? = null
    protected var mChallengeDescriptionCharactersAmount: TextView? = null
    protected var mDeadlineDateSelector: EditText? = null
    protected var mMoneyAmountInput: EditText? = null
    protected var mOpponentSearchProgress: ProgressBar? = null
    protected var mCreateChallengeButton: View? = null

    private lateinit var mOpponentsSearchAdapter: OpponentListAdapter

    protected var mOpponentSearchAvatar: ImageView? = null
    protected var mDifficultyRating: DollarRatingView? = null
    protected var mMoneyAmountInfo: ImageView? = null
    protected var mDeadlineDateInfo: ImageView? = null
    /**
     * Tri-state flag: createChallenge() treats null as false.
     */
    protected var mCharitySelected: Boolean? = null

    /**
     * Clicks are matched by view id, so the deadline info icon opens the help dialog and a tap on
     * the opponent field opens its suggestion list even when nothing has been typed.
     */
    override fun onClick(view: View?) {
        if (view?.id == mDeadlineDateInfo?.id) {
            showDialogMessage(getString(R.string.creating_challenge_screen_deadline_title),
                    getString(R.string.creating_challenge_screen_deadline_help), Const.DEFAULT_DIALOG_TAG)
        } else if (view?.id == mOpponentSelectInput?.id) {
            mOpponentSelectInput?.showDropDown()
        }
    }

    /**
     * Acts only when the dialog carries a second-button action; the action runs through the
     * MainActivity router, then the dialog is dismissed, and a host without that router throws
     * before dismissal.
     */
    override fun onSecondButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        if (dialog?.getSecondButtonAction() != null) {
            mBackendActionHandler.handle(dialog.getSecondButtonAction(), (activity as? MainActivity)?.router
                    ?: throw NullPointerException())
            dialog.dismiss()
        }
    }

    /**
     * Closing a dialog triggers no action from this screen.
     */
    override fun onCloseButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {

    }

    /**
     * Posts a fresh ChallengeCreatedEvent on the process-wide bus for any subscriber; no field of
     * this fragment is reset here.
     */
    override fun onSuccessChallengeCreated() {
        RxBus.getInstance().post(ChallengeCreatedEvent())
    }


    /**
     * Replacing the key listener swaps the allowed characters immediately. Text already in the
     * field is not re-checked against the new digits.
     */
    override fun setGoldWalletSelected(acceptableDigits: String) {
        toggleWallets(true)
        mMoneyAmountInput?.keyListener = DigitsKeyListener.getInstance(acceptableDigits)
    }

    /**
     * Mirror of the gold case: the icons switch to dollar, then the presenter's digit set becomes
     * the input filter.
     */
    override fun setDollarWalletSelected(acceptableDigits: String) {
        toggleWallets(false)
        mMoneyAmountInput?.keyListener = DigitsKeyListener.getInstance(acceptableDigits)
    }

    /**
     * The cast assumes the adapter holds UserModel items; a null adapter view or a different item
     * type throws here.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
        val opponent = adapterView?.adapter?.getItem(index) as UserModel
        selectOpponent(opponent)
    }

    abstract fun selectOpponent(opponent: UserModel)

    /**
     * Setting text fires RxTextView text-change events, so the deadline observable emits true for
     * any non-empty date.
     */
    override fun setSelectedDate(date: String) {
        mDeadlineDateSelector?.setText(date, TextView.BufferType.EDITABLE)
    }

    /**
     * Also feeds the description stream, which refreshes the character counter.
     */
    override fun setChallengeDescription(description: String) {
        mChallengeDescription?.setText(description, TextView.BufferType.EDITABLE)
    }

    override fun setChallengeButtonClickable(isClickable: Boolean) {
        mCreateChallengeButton?.isEnabled = isClickable
    }

    /**
     * INVISIBLE rather than GONE keeps the spinner's space, so the layout around the opponent
     * field does not shift.
     */
    override fun showSearchOpponentsProgress(show: Boolean) {
        mOpponentSearchProgress?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Both overloads route to the three-argument showDialogMessage with the default tag, and the
     * cancelable argument is not passed on; the second overload supplies the screen title itself.
     */
    override fun showDialogMessage(title: String, description: String, cancelable: Boolean) {
        showDialogMessage(title, description, Const.DEFAULT_DIALOG_TAG)
    }

    override fun showDialogMessage(description: String, cancelable: Boolean) {
        showDialogMessage(getString(R.string.creating_challenge_screen_title),
                description, Const.DEFAULT_DIALOG_TAG)
    }

    override fun setRewardAmount(reward: String) {
        mMoneyAmountInput?.setText(reward, TextView.BufferType.EDITABLE)
    }

    /**
     * The text is applied 600 ms later on the view's handler. The field is read again inside the
     * lambda, so a field cleared in the meantime is skipped.
     */
    override fun setOpponentName(name: String) {
        mOpponentSelectInput?.postDelayed({
            mOpponentSelectInput?.setText(name, TextView.BufferType.EDITABLE)
        }, 600)
    }

    /**
     * Three outcomes: an opponent with an avatar URL is loaded by Picasso and cropped to a circle,
     * using the gray placeholder while loading and on error. An opponent without an avatar, a null
     * opponent, or an unbound avatar view falls back to the gray default. When the view is
     * unbound, that fallback call itself does nothing.
     */
    override fun setChoosedOpponentAvatar(opponent: UserModel?) {
        if (opponent != null && mOpponentSearchAvatar != null) {
            if (opponent.avatar != null) {
                Picasso.get().load(opponent.avatar).placeholder(R.drawable.ic_no_avatar_gray)
                        .error(R.drawable.ic_no_avatar_gray)
                        .transform(CropCircleTransformation()).into(mOpponentSearchAvatar)
            } else {
                mOpponentSearchAvatar?.setImageResource(R.drawable.ic_no_avatar_gray)
            }
        } else {
            mOpponentSearchAvatar?.setImageResource(R.drawable.ic_no_avatar_gray)
        }
    }

    override fun setDifficultyRating(rating: Int) {
        mDifficultyRating?.rating = rating
    }

    /**
     * Clearing the inputs fires their text-change streams, so description and deadline observers
     * emit false. The wallet selection and mCharitySelected are left as they are.
     */
    override fun resetAllFields() {
        mOpponentSelectInput?.text?.clear()
        mChallengeDescription?.text?.clear()
        mMoneyAmountInput?.text?.clear()
        mDeadlineDateSelector?.text?.clear()
        setChoosedOpponentAvatar(null)
        mDifficultyRating?.rating = 0
    }

    /**
     * The Christmas variant is pushed only when isTodayChristmasDay() holds. The first-time-shown
     * flag is recorded after either push.
     */
    override fun showVipBuyOffer() {
        if (isTodayChristmasDay()) {
            mFragmentNavigation?.pushFragment(VipChristmasDialogFragment.newInstance())
        } else {
            mFragmentNavigation?.pushFragment(VipDialogFragment.newInstance())
        }
        setOneTimeVipPopupFirstTimeShown()
    }

    /**
     * Shows the confirmation screen after a dare is created.
     */
    override fun showDareCreatedScreen(dareId: String, dareDescription: String) {
        mFragmentNavigation.pushFragment(ChallengeCreatedSecondDialog.newInstance(dareId, dareDescription))
    }

    override fun openRandomChallengesScreen() {
        // The random-challenges screen opens only while no random challenge is stored under
        // RANDOM_CHALLENGE_ARG, so after setRandomChallenge it is not pushed again. A fragment
        // created without an arguments bundle throws here.
        if (arguments!!.get(Const.RANDOM_CHALLENGE_ARG) == null) {
            mFragmentNavigation.pushFragment(RandomChallengeRedesignedFragment.newInstance())
        }
    }

    /**
     * Stores the challenge in the fragment arguments, which is the marker
     * openRandomChallengesScreen checks.
     */
    open fun setRandomChallenge(challenge: RandomChallengeModel){
        arguments!!.putParcelable(Const.RANDOM_CHALLENGE_ARG, challenge)
    }

    /**
     * In case the feature toggle is off, hide the dollar icon layout and set the gold wallet as the default one.
     */
    protected fun setDollarWalletVisibility() {
        // The toggle is read twice, and the same visibility applies to the divider and the dollar
        // icon; INVISIBLE keeps their layout space.
        val visibility = if (mFeatureToggle.isDollarBalanceEnabled()) View.VISIBLE else View.INVISIBLE

        mWalletDivider?.visibility = visibility
        mDollarButton?.visibility = visibility

        // Going through setGoldWalletSelected updates both the icons and the digit filter in one
        // step.
        if (!mFeatureToggle.isDollarBalanceEnabled()) {
            setGoldWalletSelected(AbstractCreatingChallengePresenter.Const.GOLD_ACCEPTABLE_DIGITS) // Select gold wallet
        }
    }

    /**
     * Toggle the stake wallet icons. If toGold is true the gold icon is shown as selected,
     * the dollar icon otherwise.
     */
    protected fun toggleWallets(toGold: Boolean) {
        // Requires an attached fragment, because a null context throws. For example, toGold = true
        // shows the dollar icon disabled and the gold icon enabled.
        mDollarButton?.setImageDrawable(ContextCompat.getDrawable(context ?: throw NullPointerException(),
                if (toGold) R.drawable.ic_dollar_stake_circled_disabled else R.drawable.ic_dollar_stake_circled_enabled))
        mGoldButton?.setImageDrawable(ContextCompat.getDrawable(context ?: throw NullPointerException(),
                if (toGold) R.drawable.ic_gold_stake_circled_enabled else R.drawable.ic_gold_stake_circled_disabled))
    }

    /**
     * Binds at call time, so it throws if the description field is unbound. Text is trimmed before
     * counting and validating: "  hi " shows 2/100 and emits true, while whitespace-only text
     * emits false.
     */
    protected fun getDescriptionFieldObservable(): Observable<Boolean> {
        return RxTextView.textChanges(mChallengeDescription ?: throw NullPointerException())
                .map { value: CharSequence -> value.toString() }
                .map { value: String -> value.trim() }
                .doOnNext { value: String -> setDescriptionCurrentLength(value) }
                .map { value: String -> value.isNotEmpty() }
    }

    @SuppressLint("SetTextI18n")
    protected fun setDescriptionCurrentLength(description: String) {
        // The counter shows the trimmed length against a fixed 100.
        mChallengeDescriptionCharactersAmount?.text = "${description.length}/100"
    }

    /**
     * No trimming here, so a whitespace-only deadline still counts as filled.
     */
    protected fun getDeadlineFieldObservable(): Observable<Boolean> {
        return RxTextView.textChanges(mDeadlineDateSelector ?: throw NullPointerException())
                .map { value: CharSequence -> value.toString() }
                .map { value: String -> value.isNotEmpty() }
    }

    /**
     * Bridges the contract's no-argument call to the subclass hook, defaulting the charity flag to
     * false.
     */
    override fun createChallenge() {
        createChallenge(mCharitySelected ?: false)
    }

    abstract fun createChallenge(charitySelected: Boolean)

    /**
     * Sets the money amount field's text again and moves the cursor to its end.
     */
    protected fun refreshBetAmountField() {
        // Re-setting the same text re-runs the field's text listeners and moves the cursor to the
        // start, so setSelection then puts it back at the end.
        mMoneyAmountInput?.let {
            it.setText(mMoneyAmountInput?.text)
            it.setSelection(it.text.length)
        }
    }

    /**
     * Opens the in-app purchase dialog for the given product through the main router.
     */
    override fun showInAppDolarBuy(id: String) {
        (activity as? MainActivity)?.let { mainIt ->
            mainIt.router?.let {
                // Nothing happens unless the host is MainActivity and its router is non-null.
                it.showInAppPurchaseDialog(id)
            }
        }
    }
}
