/*
 * Runs the feedback screen: sendFeedback trims the text and sends it through the interactor on the
 * I/O scheduler, shows a progress indicator while the request is in flight, then reports the
 * outcome to the view. checkInputForCharactersCount watches the text field to keep a character
 * counter and the send button's enabled state in sync with the trimmed text. Both subscriptions go
 * into the base presenter's mRxCompositeDisposable, and all view updates go through Moxy's
 * viewState.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.view.FeedbackView
import com.fenrero.fenrero.rx.IRxSchedulers
import com.fenrero.fenrero.utils.removeLastDot
import com.fenrero.fenrero.utils.runWithTimer
import com.parse.ParseException
import io.reactivex.Observable
import moxy.InjectViewState

@InjectViewState
class FeedbackPresenter(private val mInteractor: ProfileInteractor,
                        private val mRxSchedulers: IRxSchedulers,
                        analyticsManager: AnalyticsManager)
    : AbstractPresenter<FeedbackView>(analyticsManager) {

    override fun onFirstViewAttach() {
        setScreenName(Const.SCREEN_NAME)
        super.onFirstViewAttach()
    }

    fun sendFeedback(feedback: String) {
        // When offline, nothing is sent and no progress is shown.
        if (!isInternetAvailable()) return
        // Progress is turned on at subscription and turned off after the request either succeeds
        // or fails. The request is passed to runWithTimer together with
        // Const.CONVERT_SHOW_MIN_TIME.
        mRxCompositeDisposable.add(
                runWithTimer(Const.CONVERT_SHOW_MIN_TIME,
                        mInteractor.sendFeedback(feedback.trim()))
                        .subscribeOn(mRxSchedulers.ioScheduler)
                        .observeOn(mRxSchedulers.mainThreadScheduler)
                        .doOnSubscribe { viewState.showFeedbackSendingProgress(true) }
                        .doAfterTerminate { viewState.showFeedbackSendingProgress(false) }
                        .subscribe { b: Boolean?, ex: Throwable? ->
                            onSuccess(b)
                            // Both handlers run for every result, and each one ignores a null
                            // argument. A successful false result therefore shows nothing at all.
                            onError(ex)
                        })
    }

    /**
     * The counter counts the trimmed text, so "  hi  " shows "2/500". Text made only of whitespace
     * leaves the send button unclickable. MAX_FEEDBACK_LENGTH is used only in this label and is
     * not enforced here.
     */
    fun checkInputForCharactersCount(feedbackField: Observable<CharSequence>) {
        mRxCompositeDisposable.add(feedbackField
                .map { feedback: CharSequence -> feedback.toString().trim() }
                .doOnNext { charSequence: String -> viewState.setCharactersCount(charSequence.length.toString() + "/" + Const.MAX_FEEDBACK_LENGTH) }
                .subscribe { charSequence: String -> viewState.setSendButtonClickable(charSequence.isNotEmpty()) })
    }

    private fun onSuccess(result: Boolean?) {
        if (result == true) {
            viewState.showSuccessDialog()
        }
    }

    private fun onError(ex: Throwable?) {
        if (ex != null) {
            // A ParseException shows its own message with the trailing dot removed. Any other
            // error shows the generic connection message.
            viewState.showError(if (ex is ParseException) ex.message!!.removeLastDot() else FenreroApp.getString(R.string.error_connection))
        }
    }

    private object Const {
        const val SCREEN_NAME = "Feedback"
        const val CONVERT_SHOW_MIN_TIME = 2000L
        const val MAX_FEEDBACK_LENGTH = 500
    }
}
