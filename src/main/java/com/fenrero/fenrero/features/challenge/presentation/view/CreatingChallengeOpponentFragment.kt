/*
 * Runs the screen for creating a challenge against another user. It binds the layout's views into
 * fields of the base class and wires their click listeners to itself. Validation, wallet choice,
 * opponent search and creation are handed to the injected presenter, which reports back through
 * the view callbacks below. Arguments ("screenDataModel", "opponent", "randomChallenge") are
 * applied on delayed posts: 600 ms for the opponent steps and 800 ms for the screen data, so the
 * screen data always comes last. Creating follows this chain: the create button, then the
 * stop-word check, then showConfirmPopUp, then the dialog's first button, then the presenter's
 * onCreateChallengeClicked.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.CreatingChallengeScreenDataModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.domain.model.stakeType
import com.fenrero.fenrero.features.challenge.presentation.adapter.OpponentListAdapter
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeOpponentPresenter
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.ui.CreateCustomChallengeConfirmationDollarDialog
import com.fenrero.fenrero.ui.CreateCustomChallengeConfirmationGoldDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.utils.resourceIdToString
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.functions.Function4

import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.creating_challenge_opponent_fragment.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

/**
 * Suppresses the lint warning about ignored Rx results for the whole class.
 */
@SuppressLint("CheckResult")
class CreatingChallengeOpponentFragment : AbstractCreatingChallengeFragment(R.layout.creating_challenge_opponent_fragment), CreatingChallengeOpponentView {

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle, so the later setScreenData call
         * receives null.
         */
        fun newInstance(): CreatingChallengeOpponentFragment {
            val args = Bundle()
            val fragment = CreatingChallengeOpponentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the given data under "screenDataModel"; initViews hands it to the presenter after
         * 800 ms and then removes it.
         */
        fun newInstance(screenData: CreatingChallengeScreenDataModel): CreatingChallengeOpponentFragment {
            val args = Bundle()
            args.putParcelable("screenDataModel", screenData)
            val fragment = CreatingChallengeOpponentFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Turns a random challenge into screen data with a placeholder opponent whose id is
         * "random".
         */
        fun newInstance(screenData: RandomChallengeModel): CreatingChallengeOpponentFragment {
            val args = Bundle()
            // The placeholder has a localized name and the no-avatar drawable as its picture
            // reference.
            val opponent = UserModel(
                "random",
                FenreroApp.getString(R.string.creating_challenge_screen_random_opponent),
                resourceIdToString(R.drawable.ic_profile_no_avatar),
                0
            )

            val deadlineCalendar = Calendar.getInstance()
            // The deadline is now plus daysToDeadline days, at the same time of day. For example,
            // 3 days from 14:00 on the 10th gives 14:00 on the 13th.
            deadlineCalendar.add(Calendar.DATE, screenData.daysToDeadline)

            // The deadline is stored as epoch milliseconds. The stake is dollarStake when
            // stakeType() is DOLLAR and goldStake for any other type.
            args.putParcelable("screenDataModel",
                CreatingChallengeScreenDataModel(opponent,
                    screenData.description,
                    deadlineCalendar.time.time,
                    screenData.stakeType().name,
                    if(screenData.stakeType() == BetType.DOLLAR) screenData.dollarStake else screenData.goldStake))
            val fragment = CreatingChallengeOpponentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    @InjectPresenter
    lateinit var mPresenter: CreatingChallengeOpponentPresenter

    @ProvidePresenter
    fun provideCreatingChallengeOpponentPresenter() = mPresenter

    /**
     * Created on first use in setOpponentSearchAdapter and reused after that.
     */
    private var mOpponentsSearchAdapter: OpponentListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mPresenter is already set if the superclass
        // asks for the presenter while it is being created.
        FenreroApp.dataComponent.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(getString(R.string.creating_challenge_screen_title))
        initViews()
        // Checks the amount shown when the view is first built against the balance. The presenter
        // answers through the less-than-stake callbacks.
        mPresenter.checkIsCurrentBetLessThanBalance(etChallengeMoneyAmount?.text.toString())
    }

    override fun onStop() {
        super.onStop()
        // The presenter is told on every stop, not only when the fragment is destroyed.
        mPresenter.onScreenClosed()
    }

    /**
     * Matches the view by id. When a field is null, its id is null and that branch cannot match,
     * and a null view matches no branch.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            mMoneyAmountInfo?.id -> {
                val dialogTitle = getString(R.string.creating_challenge_screen_difficulty_title)
                // The help text leaves out the dollar wallet when the dollar-balance toggle is
                // off.
                val dialogMessage = if (mFeatureToggle.isDollarBalanceEnabled()) getString(R.string.creating_challenge_screen_difficulty_help)
                else getString(R.string.creating_challenge_screen_difficulty_help_without_dollar)
                showDialogMessage(dialogTitle, dialogMessage, "defaultDialog")
            }
            mDeadlineDateSelector?.id -> {
                showDatePicker()
            }
            mCreateChallengeButton?.id -> {
                hideKeyboard()
                val descriptionField = requireView().findViewById<EditText>(R.id.etDescription)
                // The confirmation popup opens only when the description passes the presenter's
                // stop-word check. Otherwise this branch does nothing further.
                if (mPresenter.descriptionContainsNoStopWords(descriptionField.text.toString()))
                    mPresenter.onConfirmPopupShow()
            }
            mDollarButton?.id -> {
                mPresenter.onDollarWalletClicked()
                // The amount field is refreshed after the wallet switch so that it follows the
                // newly selected wallet.
                refreshBetAmountField()
            }
            mGoldButton?.id -> {
                mPresenter.onGoldWalletClicked()
                refreshBetAmountField()
            }
            // Replaces this screen with the variant where the creator does the proving. It carries
            // over the opponent, description, deadline and wallet type.
            tvMeProoving.id -> mFragmentNavigation.replaceFragment(
                    CreatingChallengeMeFragment.newInstance(
                    CreatingChallengeScreenDataModel(mPresenter.getSelectedOpponent(),
                            mChallengeDescription?.text.toString(),
                            if(mDeadlineDateSelector?.text.toString().isNotEmpty()) mPresenter.getLastSelectedDate().timeInMillis else null,
                            mPresenter.getSelectedWalletType())))
            btnReloadScreen.id -> mPresenter.reloadScreen()
        }
    }

    /**
     * The superclass applies the allowed digits first, then the presenter and the button icon
     * switch to gold.
     */
    override fun setGoldWalletSelected(acceptableDigits: String) {
        super.setGoldWalletSelected(acceptableDigits)
        mPresenter.onWalletChanged(BetType.GOLD)
        setCreateChallengeButtonWalletIcon(R.drawable.ic_gold_circle_yellow_gradient)
    }

    /**
     * Same order as the gold version, but for the dollar wallet and its green icon.
     */
    override fun setDollarWalletSelected(acceptableDigits: String) {
        super.setDollarWalletSelected(acceptableDigits)
        mPresenter.onWalletChanged(BetType.DOLLAR)
        setCreateChallengeButtonWalletIcon(R.drawable.ic_dollar_circle_green)
    }

    override fun setCreateChallengeButtonText(text: String) {
        tvCreateChallengeText.text = text
    }

    override fun changeCreateChallengeButtonColor(color: Int) {
        mCreateChallengeButton?.backgroundDrawable = ContextCompat.getDrawable(context!!, color)
    }

    /**
     * Callback from DatePickerDialog. The month is zero-based, as in Calendar, and is passed on
     * unchanged.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        mPresenter.setLastSelectedDate(dayOfMonth, month, year)
    }

    /**
     * The label tells the user whether all fields are valid. The superclass still decides whether
     * the button can be clicked.
     */
    override fun setChallengeButtonClickable(isClickable: Boolean) {
        (mCreateChallengeButton as? CircularProgressButton)?.text = if(isClickable) {
            getString(R.string.creating_challenge_screen_challenge_button)
        } else {
            getString(R.string.creating_challenge_screen_fill_fields_button)
        }
        super.setChallengeButtonClickable(isClickable)
    }

    override fun setCreateChallengeButtonWalletIcon(icon: Int) {
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, icon))
    }

    override fun setCreateChallengeCost(cost: String) {
        tvSendChallengeStake.text = cost
    }

    /**
     * Called with null from the search stream when the typed text no longer matches the selection.
     * In that case, or when there is no avatar view, the presenter drops the selected opponent.
     */
    override fun setChoosedOpponentAvatar(opponent: UserModel?) {
        super.setChoosedOpponentAvatar(opponent)
        if(opponent == null || mOpponentSearchAvatar == null) {
            mPresenter.resetSelectedOpponent()
            return
        }
    }

    override fun showEnteringBetError(error: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideEnteringBetError() {
        tvError.visibility = View.GONE
    }

    /**
     * Clears both the base-class fields and the presenter's state.
     */
    override fun resetAllFields() {
        super.resetAllFields()
        mPresenter.resetData()
    }

    override fun showCreatingChallengeProgress(show: Boolean) {
        blockedScreenProgress.visibility = (if(show) View.VISIBLE else View.GONE)
    }

    /**
     * Runs in this order: bind views, attach listeners, seed the adapter, apply the preselected
     * opponent, subscribe the validation and search streams, post the delayed argument steps,
     * restore the wallet.
     */
    override fun initViews() {
        mDollarButton = requireView().findViewById(R.id.ivDollar)
        mGoldButton = requireView().findViewById(R.id.ivGold)
        mDeadlineDateSelector = requireView().findViewById(R.id.etDate)
        mDeadlineDateInfo = requireView().findViewById(R.id.ivDeadlineInfo)
        mMoneyAmountInput = requireView().findViewById(R.id.etChallengeMoneyAmount)
        mMoneyAmountInfo = requireView().findViewById(R.id.ivChallengeInfo)
        mCreateChallengeButton = requireView().findViewById(R.id.btnCreateChallenge)
        mOpponentSelectInput = requireView().findViewById(R.id.etSelectOpponent)
        mChallengeDescription = requireView().findViewById(R.id.etDescription)
        mOpponentSearchProgress = requireView().findViewById(R.id.pbSearchOpponents)
        mOpponentSearchAvatar = requireView().findViewById(R.id.ivOpponentAvatar)
        mChallengeDescriptionCharactersAmount = requireView().findViewById(R.id.tvCharactersCount)
        mWalletDivider = requireView().findViewById(R.id.walletDivider)
        mDifficultyRating = requireView().findViewById(R.id.difficultyRating)

        mCreateChallengeButton?.setOnClickListener(this)
        tvMeProoving.setOnClickListener(this)

        mDollarButton?.setOnClickListener(this)
        mGoldButton?.setOnClickListener(this)

        mMoneyAmountInfo?.setOnClickListener(this)

        mDeadlineDateInfo?.setOnClickListener(this)
        mDeadlineDateSelector?.setOnClickListener(this)

        mReloadScreenButton?.setOnClickListener(this)

        // Seeds the dropdown with only the random opponent, which setOpponentSearchAdapter
        // inserts.
        setOpponentSearchAdapter(arrayListOf())
        mOpponentSelectInput?.setOnClickListener(this)
        mOpponentSelectInput?.setOnItemClickListener(this)

        // Focusing the field opens the dropdown. If the adapter is empty, it is first seeded again
        // with the random opponent.
        mOpponentSelectInput?.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                if(mOpponentsSearchAdapter!!.isEmpty) setOpponentSearchAdapter(arrayListOf())
                mOpponentSelectInput?.showDropDown()
            }
        }

        // Takes the opponent stored by setOpponent and selects it after 600 ms. The argument is
        // cleared right away, so a later initViews does not select it again.
        if(arguments?.get("opponent") != null) {
            val opponentToSelect = arguments!!.get("opponent") as UserModel
            mOpponentSelectInput?.postDelayed({
                selectOpponent(opponentToSelect)
                mOpponentSelectInput?.setText(opponentToSelect.name, TextView.BufferType.EDITABLE)
            }, 600)
            // The preselected opponent is applied only once
            arguments!!.putParcelable("opponent", null)
        }

        // Both subscriptions exist before the delayed steps run, so the text those steps set is
        // validated and searched.
        setFieldsCheck()
        setSearchOpponentBar()

        // For a random challenge, the fields are reset. After 600 ms the random opponent,
        // description, gold wallet, stake and deadline are filled in.
        if(arguments?.get("randomChallenge") != null) {
            resetAllFields()
            val randomChallenge = arguments!!.get("randomChallenge") as RandomChallengeModel
            mOpponentSelectInput?.postDelayed({
                val randomOpponent = mPresenter.getRandomOpponent()
                selectOpponent(randomOpponent)
                mOpponentSelectInput?.setText(randomOpponent.name, TextView.BufferType.EDITABLE)
                etDescription?.setText(randomChallenge.description, TextView.BufferType.EDITABLE)
                mPresenter.onGoldWalletClicked()
                // toInt drops the fraction, so a gold stake of 150.9 is shown as "150".
                etChallengeMoneyAmount?.setText(randomChallenge.goldStake.toInt().toString(), TextView.BufferType.EDITABLE)
                val deadlineCalendar = Calendar.getInstance()
                deadlineCalendar.add(Calendar.DATE, randomChallenge.daysToDeadline)
                // The deadline is now plus daysToDeadline days, the same as in newInstance.
                mPresenter.setLastSelectedDate(deadlineCalendar)
            }, 600)
        }

        // Runs after the 600 ms steps. The screen data is applied once and then removed, and the
        // bet is checked again against the balance.
        mOpponentSelectInput?.postDelayed({
            mPresenter.setScreenData(arguments?.getParcelable("screenDataModel"))
            arguments?.remove("screenDataModel")
            if(etChallengeMoneyAmount != null) {
                mPresenter.checkIsCurrentBetLessThanBalance(etChallengeMoneyAmount?.text.toString())
            }
        }, 800)

        // The presenter receives the description and amount text streams.
        val descriptionObservable = RxTextView.textChanges(requireView().findViewById(R.id.etDescription))
        val betAmountObservable = RxTextView.textChanges(etChallengeMoneyAmount)
        mPresenter.setFieldsObservables(descriptionObservable, betAmountObservable)

        // Keeps the wallet the presenter already holds. If none is set, the dollar wallet is used.
        when(mPresenter.getSelectedWallet()) {
            BetType.DOLLAR -> mPresenter.selectDollarWallet()
            BetType.GOLD -> mPresenter.selectGoldWallet()
            // Dollar wallet is the default
            else -> mPresenter.selectDollarWallet()
        }

        // Copies a non-empty amount into the stake label on the button.
        if(etChallengeMoneyAmount.text.isNotEmpty()) {
            tvSendChallengeStake.text = etChallengeMoneyAmount.text
        }
    }

    /**
     * Stores the opponent for the next initViews. This needs a non-null arguments bundle, which
     * every newInstance overload provides.
     */
    fun setOpponent(opponent: UserModel) {
        arguments!!.putParcelable("opponent", opponent)
    }

    /**
     * The button stays enabled but is relabelled, and its click now opens the gold store. The next
     * combined emission in setFieldsCheck sets this listener back to the fragment.
     */
    override fun onCurrentGoldBalanceIsLessThanStake() {
        mCreateChallengeButton?.isEnabled = true
        tvCreateChallengeText.text = getString(R.string.challenge_item_buy_create_challenge)
        mCreateChallengeButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as MainActivity).router?.openGoldStoreScreen()
            }
        })
        tvNotEnoughMoneyError?.visibility = View.VISIBLE
    }

    /**
     * Relabels the button and shows the error like the gold case, but leaves the click listener
     * unchanged.
     */
    override fun onCurrentDollarBalanceIsLessThanStake() {
        mCreateChallengeButton?.isEnabled = true
        tvCreateChallengeText.text = getString(R.string.challenge_item_buy_create_challenge)
        tvNotEnoughMoneyError?.visibility = View.VISIBLE
    }

    override fun setCurrentUserBalance(balance: String) {
        tvBalanceAmount.text = balance
    }

    override fun showBetExcessWarning(show: Boolean) {
        // The balance turns the error colour while the bet exceeds it and goes back to grey
        // otherwise.
        tvBalanceAmount.textColor = ContextCompat.getColor(context!!, if(show) R.color.colorError else R.color.colorTextDefaultGray)
    }

    /**
     * Styles the buy button for gold and makes it open the gold store.
     */
    override fun setBuyGoldButtonSelected() {
        with(btnBuyMore) {
            backgroundDrawable = ContextCompat.getDrawable(context!!, R.drawable.buy_gold_button)
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    (activity as? MainActivity)?.router?.openGoldStoreScreen()
                }
            })
        }
    }

    /**
     * Styles the buy button for dollars and makes it open the top-up screen.
     */
    override fun setBuyDollarButtonSelected() {
        with(btnBuyMore) {
            backgroundDrawable = ContextCompat.getDrawable(context!!, R.drawable.buy_dollar_button)
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    (activity as? MainActivity)?.router?.openTopUpScreen()
                }
            })
        }
    }

    override fun openRandomChallengesScreen() {
        // The random challenges screen is pushed only when this screen was not opened from a
        // random challenge.
        if(arguments!!.get("randomChallenge") == null) {
            mFragmentNavigation.pushFragment(
                RandomChallengeRedesignedFragment.newInstance()
            )
        }
    }

    override fun setRandomChallenge(challenge: RandomChallengeModel) {
        super.setRandomChallenge(challenge)
        mPresenter.onRandomChallengeSelected()
    }

    /**
     * The presenter records the opponent before the avatar is updated.
     */
    override fun selectOpponent(opponent: UserModel) {
        mPresenter.onOpponentSelected(opponent)
        setChoosedOpponentAvatar(opponent)
    }

    /**
     * Reacts only to the confirmation dialog's tag. The charity flag is null if it is missing or
     * not a Boolean, and the presenter receives the amount text.
     */
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        val charitySelected = args?.get("charitySelected") as? Boolean
        when(dialog?.tag) {
            "challengeCustomCreateConfirmation" -> {
                mCharitySelected = charitySelected
                mPresenter.onCreateChallengeClicked(etChallengeMoneyAmount.text.toString())
                dialog?.dismiss()
            }
        }
    }

    private fun setSearchOpponentBar() {
        // Kept in the composite disposable. Each result list is placed in the adapter behind the
        // random opponent. The dropdown opens when there are results and closes when there are
        // none.
        mRxCompositeDisposable.add(selectOpponentTextChangedObservable
                .subscribe(
                { result ->
                    showSearchOpponentsProgress(false)
                    val hasResults = result.isNotEmpty()
                    // The list is cast to ArrayList because setOpponentSearchAdapter inserts into
                    // it.
                    setOpponentSearchAdapter(result as ArrayList<UserModel>)
                    if(hasResults)
                        mOpponentSelectInput?.showDropDown()
                    else mOpponentSelectInput?.dismissDropDown()
                },
                { error ->
                    showSearchOpponentsProgress(false)
                }, {})
        )
    }

    /**
     * combineLatest emits only after each of the four sources has emitted at least once. After
     * that it emits the AND of their latest values on every change.
     */
    private fun setFieldsCheck() {
        mRxCompositeDisposable.add(
            Observable.combineLatest(
                mPresenter.getOpponentChangeObservable(),
                getDescriptionFieldObservable(),
                getChallengeAmountFieldObservable(),
                getDeadlineFieldObservable(),

                        Function4<Boolean, Boolean, Boolean, Boolean, Boolean>
                { opponentChangeResult: Boolean, checkDescription: Boolean, checkChallengeAmountResult: Boolean, checkDeadlineResult: Boolean
                    ->
                    opponentChangeResult && checkDescription && checkChallengeAmountResult && checkDeadlineResult
                }
            ).subscribe { result ->
                (tvNotEnoughMoneyError as? TextView)?.visibility = View.GONE
                tvCreateChallengeText.text = getString(R.string.challenge_item_create_challenge)
                mCreateChallengeButton?.setOnClickListener(this)
                setChallengeButtonClickable(result)

                // Checks the balance again, which may call the less-than-stake callbacks once
                // more.
                mPresenter.checkIsCurrentBetLessThanBalance(etChallengeMoneyAmount?.text.toString())
            })
    }

    /**
     * Parses the amount text into a BigDecimal, updates the difficulty rating and asks the
     * presenter whether the bet is valid.
     */
    private fun getChallengeAmountFieldObservable() = RxTextView.textChanges(etChallengeMoneyAmount)
            .map{ (it.toString()) }
            .map { it.toSafeBigDecimal() }.doOnNext {
                setDifficultyRating(mPresenter.getDifficultLevel(it))
            }
            .map { mPresenter.isBetCorrect(it) }
            .map {
                // When the bet is not valid, the balance warning is shown, and the validity is
                // passed on unchanged.
                showBetExcessWarning(!it)
                it
            }

    /**
     * Each access builds a new chain. Text waits 500 ms of quiet, empty text or an already
     * selected opponent stops it, and repeated text is skipped. switchMap cancels an older search
     * when newer text arrives, and retry resubscribes after an error.
     */
    private val selectOpponentTextChangedObservable: Observable<List<UserModel>>
        get() = RxTextView.textChangeEvents(mOpponentSelectInput!!)
                .map {it -> it.text().toString() }
                .doOnNext {
                    // Clears the avatar as soon as the typed text differs from the selection,
                    // before the debounce.
                    if(it.isNotEmpty() && !mPresenter.isOpponentSelected(it)) {
                        setChoosedOpponentAvatar(null)
                    }
                }
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() && !mPresenter.isOpponentSelected() }
                .distinctUntilChanged()
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .doOnNext { showSearchOpponentsProgress(true) }
                .observeOn(mRxSchedulers.ioScheduler)
                .switchMap{ query -> mPresenter.searchOpponents(query) }
                .observeOn(mRxSchedulers.mainThreadScheduler)
                .retry()

    /**
     * Modifies the given list: the random opponent is added at index 0, so 3 results become 4
     * entries.
     */
    private fun setOpponentSearchAdapter(items: ArrayList<UserModel>) {
        // The random opponent is always offered first
        items.add(0, mPresenter.getRandomOpponent())
        if(mOpponentsSearchAdapter == null)
            mOpponentsSearchAdapter = OpponentListAdapter(context!!)
        mOpponentsSearchAdapter!!.addOpponents(items)
        mOpponentSelectInput?.setAdapter(mOpponentsSearchAdapter)
    }

    private fun showDatePicker() {
        // Opens on the last selected date.
        val datePickerDialog = DatePickerDialog(context!!, this,
            mPresenter.getLastSelectedDate().get(java.util.Calendar.YEAR),
            mPresenter.getLastSelectedDate().get(java.util.Calendar.MONTH),
            mPresenter.getLastSelectedDate().get(java.util.Calendar.DAY_OF_MONTH))
        val minimalDate = java.util.Calendar.getInstance()
        // The earliest date that can be picked is tomorrow, so today and earlier dates are
        // disabled.
        minimalDate.add(java.util.Calendar.DAY_OF_MONTH, 1)
        datePickerDialog.datePicker.minDate = minimalDate.timeInMillis
        datePickerDialog.show()

    }

    override fun createChallenge(charitySelected: Boolean) {
        // Sends the amount and description text, the rating from the difficulty bar, false and the
        // charity choice.
        mPresenter.createChallenge(
                etChallengeMoneyAmount.text.toString(),
                etDescription.text.toString(),
                difficultyRating.rating,
                false,
                charitySelected)
        // Scrolls to the bottom after creating is requested.
        rootScrollView.scrollTo(0, rootScrollView.bottom)
    }

    override fun showConfirmPopUp(showDonate: Boolean) {
        // The dollar dialog also shows the entrance fee. Gold or no wallet opens the gold dialog.
        // Both use the tag that onFirstButtonClicked matches.
        when(mPresenter.getSelectedWallet()) {
            BetType.DOLLAR -> {
                CreateCustomChallengeConfirmationDollarDialog.newInstance(hashMapOf(
                    "proverIsCreator" to false,
                    "reward" to etChallengeMoneyAmount.text.toString(),
                    "entranceFee" to mPresenter.getEntranceFee()))
                    .show(childFragmentManager, "challengeCustomCreateConfirmation")
            }
            else -> {
                CreateCustomChallengeConfirmationGoldDialog.newInstance(hashMapOf(
                    "proverIsCreator" to false,
                    "reward" to etChallengeMoneyAmount.text.toString()))
                    .show(childFragmentManager, "challengeCustomCreateConfirmation")
            }
        }
    }
}
