/*
 * Drives the become-a-star form: it checks the email and message fields as the user types and
 * sends them through the shared ProfileInteractor. The presenter registers itself as the
 * interactor's data callback before each request, so results arrive through provideEmailAndBody,
 * provideSuccess or provideError, and it clears that callback on destroy. Progress is turned on
 * when sending starts and turned off in both outcomes.
 */
package com.fenrero.fenrero.features.profile.presentation.presenter

import android.util.Patterns
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.base.presentation.presenter.AbstractPresenter
import com.fenrero.fenrero.features.profile.domain.ProfileDataCallback
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor
import com.fenrero.fenrero.features.profile.presentation.view.BecomeAStarView
import com.fenrero.fenrero.utils.getCurrentUserEmail
import io.reactivex.Observable
import kotlin.Pair
import moxy.InjectViewState

@InjectViewState
class BecomeAStarPresenter(private val mInteractor: ProfileInteractor,
                           analyticsManager: AnalyticsManager)
    : AbstractPresenter<BecomeAStarView>(analyticsManager), ProfileDataCallback {


    private object Const {
        /**
         * Shown as the limit in the counter text; for example, a 42-character message yields
         * "42/500".
         */
        const val MAX_FEEDBACK_LENGTH = 500
    }

    override fun onFirstViewAttach() {
        setScreenName("Become a star")
        super.onFirstViewAttach()
    }

    fun getUserEmail() {
        viewState.showEmail(getCurrentUserEmail())
    }

    override fun onDestroy() {
        // Detach from the shared interactor so it stops delivering data here
        mInteractor.setDataCallback(null)
        super.onDestroy()
    }

    fun sendData(email: String, message: String) {
        viewState.showProgress(true)
        mInteractor.setDataCallback(this)
        mInteractor.sendBecomeAStarData(email, message)
    }

    fun checkInputForCharactersCount(body: Observable<CharSequence>,
                                     email: Observable<CharSequence>) {
        mInteractor.setDataCallback(this)
        mInteractor.validateBecomeAStarInputData(body, email)
    }

    override fun provideEmailAndBody(data: Pair<String, String>) {
        viewState.showCharactersCount("${data.second.length}/${Const.MAX_FEEDBACK_LENGTH}")
        // The send button is enabled only for a non-empty email matching the platform email
        // pattern together with a non-empty message; data.first is the email and data.second the
        // message.
        val buttonClickable = data.first.isNotEmpty()
                && Patterns.EMAIL_ADDRESS.matcher(data.first).matches()
                && data.second.isNotEmpty()
        viewState.setSendButtonClickable(buttonClickable)
    }

    override fun provideSuccess() {
        viewState.showProgress(false)
        viewState.showSuccess()
    }

    override fun provideError(message: String?) {
        viewState.showProgress(false)
        viewState.showError(message)
    }
}
