/*
 * Saves the email typed into the VIP email dialog through the shared VipDialogInteractor. The
 * dialog closes once the repository confirms the save. Checking the format is separate: setEmail
 * does not call isEmailCorrect, so the view must check first.
 */
package com.fenrero.fenrero.features.vip.presenter

import android.util.Patterns

import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor
import com.fenrero.fenrero.features.vip.view.VipEnterEmailView
import com.fenrero.fenrero.rx.IRxSchedulers

import io.reactivex.disposables.CompositeDisposable

import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class VipEnterEmailPresenter(
    private val mInteractor: VipDialogInteractor,
    private val mRxSchedulers: IRxSchedulers,
    analyticsManager: AnalyticsManager
) :
    MvpPresenter<VipEnterEmailView>() {

    /**
     * Created on first use and disposed in onDestroy. In RxJava, anything added to a disposed
     * CompositeDisposable is disposed at once.
     */
    protected val mRxCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * matches() needs the whole string to fit the Android email pattern, so extra text around an
     * address fails.
     */
    fun isEmailCorrect(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The dialog closes only when the result is exactly true. A false result or an error leaves it
     * open with nothing shown.
     */
    fun setEmail(email: String) {
        mRxCompositeDisposable.add(
            mInteractor.confirmEmail(email).subscribeOn(mRxSchedulers.ioScheduler).observeOn(
                mRxSchedulers.mainThreadScheduler).subscribe(
                { result: Boolean?, error: Throwable? ->
                    if (result == true) {
                        viewState.closeDialog()
                    }
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        mRxCompositeDisposable.dispose()
    }
}
