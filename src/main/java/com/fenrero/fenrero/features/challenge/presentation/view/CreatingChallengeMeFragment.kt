/*
 * Runs the challenge-creation form: debounced opponent search, a description, a bet amount that
 * drives a difficulty rating, a deadline date picker and a choice of dollar or gold wallet. User
 * events go to CreatingChallengeMePresenter, which answers through the view methods below to
 * update the button, errors and progress. Four validity streams are combined into the create
 * button's clickable state. Pressing create shows a confirmation dialog; its first button calls
 * the presenter, which later calls createChallenge to read the fields and submit them. Screen data
 * passed in the arguments is handed to the presenter and then removed from the bundle.
 */
package com.fenrero.fenrero.features.challenge.presentation.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.userlist.domain.UserModel
import com.fenrero.fenrero.features.challenge.domain.model.BetType
import com.fenrero.fenrero.features.challenge.domain.model.CreatingChallengeScreenDataModel
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.features.challenge.presentation.adapter.OpponentListAdapter
import com.fenrero.fenrero.features.challenge.presentation.presenter.CreatingChallengeMePresenter
import com.fenrero.fenrero.ui.CreateCustomChallengeConfirmationDollarDialog
import com.fenrero.fenrero.ui.CreateCustomChallengeConfirmationGoldDialog
import com.fenrero.fenrero.ui.Dialog
import com.fenrero.fenrero.ui.DialogOnClickListener
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.creating_challenge_me_fragment.*
import org.jetbrains.anko.backgroundDrawable

import io.reactivex.Observable
import io.reactivex.functions.Function4

import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CreatingChallengeMeFragment : AbstractCreatingChallengeFragment(R.layout.creating_challenge_me_fragment), CreatingChallengeMeView, DialogOnClickListener {
    companion object {

        /**
         * Always attaches a Bundle, even an empty one, so that arguments!! in
         * openRandomChallengesScreen and initViews does not throw for fragments built by either
         * factory.
         */
        fun newInstance(): CreatingChallengeMeFragment {
            val args = Bundle()
            val fragment = CreatingChallengeMeFragment()
            fragment.arguments = args
            return fragment
        }


        /**
         * The data is stored under "screenDataModel", which onViewCreated and initViews pass to
         * the presenter and then remove.
         */
        fun newInstance(screenData: CreatingChallengeScreenDataModel): CreatingChallengeMeFragment {
            val args = Bundle()
            args.putParcelable("screenDataModel", screenData)
            val fragment = CreatingChallengeMeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Dagger fills this field and Moxy also binds it; provideCreatingChallengeMePresenter returns
     * this same instance, so both point to one presenter.
     */
    @Inject
    @InjectPresenter
    lateinit var mPresenter: CreatingChallengeMePresenter
    /**
     * Created on the first call to setOpponentSearchAdapter and reused after that; the focus
     * listener dereferences it with !!, which relies on initViews creating it first.
     */
    private var mOpponentsSearchAdapter: OpponentListAdapter? = null

    @ProvidePresenter
    fun provideCreatingChallengeMePresenter(): CreatingChallengeMePresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so mPresenter is already set when the superclass
        // starts its presenter setup.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.creating_challenge_screen_title))
        initViews()

        // The key is removed right after use, so a later view recreation does not apply the same
        // screen data a second time.
        mPresenter.setScreenData(arguments?.getParcelable("screenDataModel"))
        arguments?.remove("screenDataModel")
        // Runs the balance check once for the current bet text, so the not-enough-money state is
        // correct before the user edits anything.
        mPresenter.checkIsCurrentBetLessThanBalance(etChallengeMoneyAmount?.text.toString())
    }

    override fun onStop() {
        super.onStop()
        mPresenter.onScreenClosed()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        val id = view?.id
        when (id) {
            mMoneyAmountInfo?.id -> {
                val title = getString(R.string.creating_challenge_screen_difficulty_title)
                // The help text depends on the dollar-balance feature toggle, so the dollar wallet
                // is only mentioned when it is enabled.
                val message: String = if (mFeatureToggle.isDollarBalanceEnabled()) {
                    getString(R.string.creating_challenge_screen_difficulty_help)
                } else {
                    getString(R.string.creating_challenge_screen_difficulty_help_without_dollar)
                }
                showDialogMessage(title, message, "defaultDialog")
            }
            mDeadlineDateSelector?.id -> {
                showDatePicker()
            }
            mCreateChallengeButton?.id -> {
                hideKeyboard()
                val descriptionText = etDescription.text
                // Only the confirmation popup is gated here; createChallenge checks the stop words
                // again before it actually submits.
                if (mPresenter.descriptionContainsNoStopWords(descriptionText.toString())) {
                    mPresenter.onConfirmPopupShow()
                }
            }
            mDollarButton?.id -> {
                mPresenter.onDollarWalletClicked()
                // After a wallet switch the bet field is refreshed, because each wallet accepts
                // different digits.
                refreshBetAmountField()
            }
            mGoldButton?.id -> {
                mPresenter.onGoldWalletClicked()
                refreshBetAmountField()
            }
            // Opens the opponent-prover screen with the current selections. The deadline is sent
            // only when the date field has text; an empty field sends null.
            tvOpponentProoving.id -> {
                val selectedOpponent = mPresenter.getSelectedOpponent()
                val description = mChallengeDescription?.text.toString()
                val deadline = if (!mDeadlineDateSelector?.text.toString().isEmpty()) {
                    mPresenter.getLastSelectedDate().timeInMillis
                } else {
                    null
                }
                val walletType = mPresenter.getSelectedWalletType()
                mFragmentNavigation.replaceFragment(CreatingChallengeOpponentFragment.newInstance(CreatingChallengeScreenDataModel(selectedOpponent, description, deadline, walletType)))
            }
            btnReloadScreen.id -> mPresenter.reloadScreen()

        }
    }

    /**
     * The base class applies the wallet's digit rules first; then the presenter learns the bet
     * type and the button icon switches to gold.
     */
    override fun setGoldWalletSelected(acceptableDigits: String) {
        super.setGoldWalletSelected(acceptableDigits)
        mPresenter.onWalletChanged(BetType.GOLD)
        setCreateChallengeButtonWalletIcon(R.drawable.ic_gold_circle_yellow_gradient)
    }

    /**
     * Same order as the gold case, using the dollar bet type and the dollar icon.
     */
    override fun setDollarWalletSelected(acceptableDigits: String) {
        super.setDollarWalletSelected(acceptableDigits)
        mPresenter.onWalletChanged(BetType.DOLLAR)
        setCreateChallengeButtonWalletIcon(R.drawable.ic_dollar_circle_green)
    }

    override fun changeCreateChallengeButtonColor(color: Int) {
        // The color argument is used as a drawable resource id. context!! throws if the fragment
        // is detached.
        mCreateChallengeButton?.backgroundDrawable = ContextCompat.getDrawable(context!!, color)
    }

    /**
     * Only errors that reach this point hide the progress spinner.
     */
    private fun setSearchOpponentBar() {
        mRxCompositeDisposable.add(getSelectOpponentTextChangedObservable()
                .subscribe({ userModels: List<UserModel> ->
                    showSearchOpponentsProgress(false)
                    // This is read before the random-opponent entry is prepended. The dropdown
                    // therefore opens only when the search found at least one real user, even
                    // though the adapter always holds the random entry.
                    val hasResults = userModels.isNotEmpty()
                    // The cast requires the presenter to return an ArrayList, because
                    // setOpponentSearchAdapter inserts into the list.
                    setOpponentSearchAdapter(userModels as ArrayList<UserModel>)
                    if (hasResults) {
                        mOpponentSelectInput?.showDropDown()
                    } else {
                        mOpponentSelectInput?.dismissDropDown()
                    }
                }, { showSearchOpponentsProgress(false) }, { }))
    }

    private fun setFieldsCheck() {
        // combineLatest waits until all four sources have emitted at least once. It then emits
        // true only while every one is valid.
        mRxCompositeDisposable.add(
                Observable.combineLatest(
                        mPresenter.getOpponentChangeObservable(),
                        getDescriptionFieldObservable(),
                        getChallengeAmountFieldObservable(),
                        getDeadlineFieldObservable(),
                        Function4 { opponent: Boolean, descriptionField: Boolean, betField: Boolean, deadlineField: Boolean -> opponent && descriptionField && betField && deadlineField }
                ).subscribe { check ->
                    tvNotEnoughMoneyError.visibility = View.GONE
                    // Each emission first resets the error and the button text, then re-runs the
                    // balance check, which may show the not-enough-money state again. This order
                    // keeps a stale error from staying visible.
                    tvCreateChallengeText.text = getString(R.string.challenge_item_create_challenge)
                    setChallengeButtonClickable(check)
                    mCreateChallengeButton?.setOnClickListener(this)
                    mPresenter.checkIsCurrentBetLessThanBalance(etChallengeMoneyAmount?.text.toString())
                })
    }

    private fun getChallengeAmountFieldObservable(): Observable<Boolean> {
        // textChanges emits the current text as soon as it is subscribed, which gives
        // combineLatest its first value. Each text is parsed with toSafeBigDecimal, and the
        // difficulty stars are updated as a side effect before validation.
        return RxTextView.textChanges(etChallengeMoneyAmount)
                .map(CharSequence::toString)
                .map(String::toSafeBigDecimal)
                .doOnNext { bet ->
                    setDifficultyRating(mPresenter.getDifficultLevel(bet))
                }
                .map { bet -> mPresenter.isBetCorrect(bet) }
                .map { isBetCorrect -> isBetCorrect }
    }

    /**
     * Typed text that differs from the selected opponent clears the avatar at once, before
     * debounce. After 500 ms without typing, one query is sent, as long as it is non-empty and no
     * opponent is selected. distinctUntilChanged skips repeated queries. switchMap drops an older
     * search when a newer query arrives. retry resubscribes after an error, so the search keeps
     * working after a failure.
     */
    private fun getSelectOpponentTextChangedObservable(): Observable<List<UserModel>> = RxTextView.textChangeEvents(mOpponentSelectInput!!)
            .map { it.text().toString() }.doOnNext { s ->
                if (s.isNotEmpty() && !mPresenter.isOpponentSelected(s)) {
                    setChoosedOpponentAvatar(null)
                }
            }
            .debounce(500, TimeUnit.MILLISECONDS).filter { query -> query.length >= 1 && !mPresenter.isOpponentSelected()}
            .distinctUntilChanged()
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .doOnNext { showSearchOpponentsProgress(true) }
            .observeOn(mRxSchedulers.ioScheduler)
            .switchMap { query -> mPresenter.searchOpponents(query) }
            .observeOn(mRxSchedulers.mainThreadScheduler)
            .retry()


    private fun setOpponentSearchAdapter(opponents: ArrayList<UserModel>) {
        // Mutates the given list so that the random-opponent entry is always the first dropdown
        // item.
        opponents.add(0, mPresenter.getRandomOpponent())
        if (mOpponentsSearchAdapter == null) {
            mOpponentsSearchAdapter = OpponentListAdapter(context!!)
        }

        mOpponentsSearchAdapter!!.addOpponents(opponents)
        mOpponentSelectInput?.setAdapter(mOpponentsSearchAdapter)
    }

    private fun showDatePicker() {
        // The dialog opens at the last selected date, and this fragment receives the result
        // through onDateSet.
        val datePickerDialog = DatePickerDialog(context!!, this, mPresenter.getLastSelectedDate().get(Calendar.YEAR), mPresenter.getLastSelectedDate().get(Calendar.MONTH), mPresenter.getLastSelectedDate().get(Calendar.DAY_OF_MONTH))
        val calendar = Calendar.getInstance()
        // The earliest selectable date is tomorrow, relative to now: if today is the 10th, the
        // 11th is the first choice.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        val datePicker = datePickerDialog.datePicker
        datePicker.minDate = calendar.timeInMillis
        datePickerDialog.show()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // month arrives zero-based, as in Calendar, and is passed to the presenter unchanged.
        mPresenter.setLastSelectedDate(day, month, year)
    }

    override fun setChallengeButtonClickable(isClickable: Boolean) {
        super.setChallengeButtonClickable(isClickable)

    }

    override fun setChoosedOpponentAvatar(opponent: UserModel?) {
        super.setChoosedOpponentAvatar(opponent)
        // A null opponent or a missing avatar view clears the presenter's selection, so the view
        // and the presenter do not disagree.
        if (opponent == null || mOpponentSearchAvatar == null) {
            mPresenter.resetSelectedOpponent()
        }
    }

    override fun showEnteringBetError(error: String) {
        tvError.visibility = View.VISIBLE
        tvError.text = error
    }

    override fun hideEnteringBetError() {
        // INVISIBLE keeps the error's space in the layout, so the fields below do not shift when
        // it toggles.
        tvError.visibility = View.INVISIBLE
    }

    override fun createChallenge(charitySelected: Boolean) {
        val descriptionText = etDescription.text
        // The stop words are checked again here, because this is called by the presenter after
        // confirmation, not straight from the button.
        if (mPresenter.descriptionContainsNoStopWords(descriptionText.toString())) {
            val betAmount = etChallengeMoneyAmount.text.toString()
            val challengeDescription = etDescription.text.toString()
            val rating = difficultyRating.rating
            mPresenter.createChallenge(betAmount, challengeDescription, rating, charitySelected)
            // Scrolls toward the bottom of the form after the submit request is sent.
            rootScrollView.scrollTo(0, rootScrollView.bottom)
        }
    }

    override fun resetAllFields() {
        super.resetAllFields()
        mPresenter.resetData()
    }

    override fun showCreatingChallengeProgress(show: Boolean) {
        blockedScreenProgress.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Binds the shared view fields used by the base class and registers this fragment as their
     * click listener.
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
        tvOpponentProoving.setOnClickListener(this)
        mDollarButton?.setOnClickListener(this)
        mGoldButton?.setOnClickListener(this)
        mMoneyAmountInfo?.setOnClickListener(this)
        mDeadlineDateInfo?.setOnClickListener(this)
        mDeadlineDateSelector?.setOnClickListener(this)
        mReloadScreenButton?.setOnClickListener(this)


        // An empty adapter is created here, before the focus listener below, which uses
        // mOpponentsSearchAdapter!!.
        setOpponentSearchAdapter(ArrayList())
        mOpponentSelectInput?.setOnClickListener(this)
        mOpponentSelectInput?.onItemClickListener = this
        mOpponentSelectInput?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (mOpponentsSearchAdapter!!.isEmpty) {
                    setOpponentSearchAdapter(ArrayList())
                }
                mOpponentSelectInput?.showDropDown()
            }
        }
        // A preset opponent is applied after 600 ms. The argument is then nulled so it is not
        // applied again on view recreation.
        if (arguments?.get("opponent") != null) {
            val opponent = arguments!!.get("opponent") as UserModel
            mOpponentSelectInput?.postDelayed(Runnable {
                selectOpponent(opponent)
                mOpponentSelectInput?.setText(opponent.name, TextView.BufferType.EDITABLE)
            }, 600)
            arguments!!.putParcelable("opponent", null)
        }
        setFieldsCheck()
        setSearchOpponentBar()
        setDollarWalletVisibility()
        // The screen data is applied after 800 ms, later than the 600 ms opponent preset, and then
        // the balance check runs again.
        mOpponentSelectInput?.postDelayed(Runnable {
            mPresenter.setScreenData(arguments?.getParcelable("screenDataModel"))
            arguments?.remove("screenDataModel")
            etChallengeMoneyAmount?.let {
                mPresenter.checkIsCurrentBetLessThanBalance(it.text.toString())
            }
        }, 800)
        // Gives the presenter the raw text streams of the description and bet fields.
        mPresenter.setFieldsObservables(RxTextView.textChanges(etDescription), RxTextView.textChanges(etChallengeMoneyAmount))
    }

    override fun onCurrentDollarBalanceIsLessThanStake() {
        // When the dollar balance is below the stake, the button stays enabled and switches to the
        // buy-and-create text, with the error shown.
        mCreateChallengeButton?.isEnabled = true
        tvCreateChallengeText.text = getString(R.string.challenge_item_buy_create_challenge)
        tvNotEnoughMoneyError.visibility = View.VISIBLE
    }

    override fun onCurrentGoldBalanceIsLessThanStake() {}
    override fun onFirstButtonClicked(dialog: Dialog?, args: HashMap<String, Any>?) {
        // The flag is null if the key is missing or does not hold a Boolean.
        val charitySelected = args?.get("charitySelected") as? Boolean
        when (dialog?.tag) {
            "challengeCustomCreateConfirmation" -> {
                mCharitySelected = charitySelected
                mPresenter.onCreateChallengeClicked(etChallengeMoneyAmount.text.toString())
                dialog?.dismiss()
            }
        }
    }

    override fun openRandomChallengesScreen() {
        // The random-challenges screen is pushed only when no "randomChallenge" argument is
        // present.
        if (arguments!!.get("randomChallenge") == null) {
            mFragmentNavigation.pushFragment(RandomChallengeRedesignedFragment.newInstance())
        }
    }

    override fun setRandomChallenge(challenge: RandomChallengeModel) {
        super.setRandomChallenge(challenge)
        mPresenter.onRandomChallengeSelected()
    }

    override fun selectOpponent(opponent: UserModel) {
        mPresenter.onOpponentSelected(opponent)
        setChoosedOpponentAvatar(opponent)
    }

    override fun setCreateChallengeButtonWalletIcon(icon: Int) {
        ivWalletIcon.setImageDrawable(ContextCompat.getDrawable(context!!, icon))
    }

    override fun setCreateChallengeCost(cost: String) {
        tvSendChallengeStake.text = cost
    }

    override fun setCreateChallengeButtonText(text: String) {
        tvCreateChallengeText.text = text
    }

    override fun showConfirmPopUp(showDonate: Boolean) {
        // The dialog type depends on the selected wallet. Both dialogs get the same arguments and
        // the tag that onFirstButtonClicked matches.
        when (mPresenter.getSelectedWallet()) {
            BetType.DOLLAR -> {
                val argsDollar: java.util.HashMap<String, Any> = hashMapOf("proverIsCreator" to true
                        ,"reward" to etChallengeMoneyAmount.text.toString()
                        ,"entranceFee" to mPresenter.getEntranceFee())
                CreateCustomChallengeConfirmationDollarDialog.newInstance(argsDollar).show(childFragmentManager, "challengeCustomCreateConfirmation")
            }
            else -> {
                val argsBtc: java.util.HashMap<String, Any?> = hashMapOf("proverIsCreator" to true
                        ,"reward" to etChallengeMoneyAmount.text.toString()
                        ,"entranceFee" to mPresenter.getEntranceFee())

                CreateCustomChallengeConfirmationGoldDialog.newInstance(argsBtc).show(childFragmentManager, "challengeCustomCreateConfirmation")
            }
        }
    }
}
