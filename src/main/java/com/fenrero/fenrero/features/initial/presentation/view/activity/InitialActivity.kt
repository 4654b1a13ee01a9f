/*
 * Acts as the entry screen that picks the next screen from the current Parse user and the launch
 * intent. Dagger fills the presenter, remote config and feature toggle fields in onCreate, and the
 * injected presenter is handed to Moxy through provideInitialPresenter. When
 * openDefaultSplashScreen is invoked, it starts either MainActivity or SplashActivity and finishes
 * this activity.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.os.Bundle
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.BaseSingleActivity
import com.fenrero.fenrero.features.initial.presentation.presenter.InitialPresenter
import com.fenrero.fenrero.features.initial.presentation.view.InitialView
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.parse.ParseUser
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class InitialActivity : BaseSingleActivity(), InitialView {

    @Inject
    @InjectPresenter
    lateinit var mPresenter: InitialPresenter

    @Inject
    lateinit var mRemoteConfigRepository: IRemoteConfigRepository

    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    @ProvidePresenter
    fun provideInitialPresenter(): InitialPresenter {
        return mPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate means mPresenter is set even if the presenter is
        // requested during super.onCreate; otherwise provideInitialPresenter would read an
        // uninitialized lateinit property and throw.
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.initial_activity)

        val isInitialActivity = FenreroApp.lastActivity is InitialActivity
    }

    override fun openDefaultSplashScreen() {
        val currentUser = ParseUser.getCurrentUser()
        // Only an authenticated user who arrives with link data skips the splash. The link and the
        // intent extras are forwarded to MainActivity. Every other case goes through SplashActivity.
        if (currentUser != null && currentUser.isAuthenticated && hasExtras()) {
            startActivity(MainActivity.newIntent(this, false, bundle = this.intent.extras).setData(intent.data))
            // Both branches finish this activity, so it leaves the back stack and Back from the
            // next screen does not return here.
            finish()
        } else {
            Thread.sleep(1000)
            startActivity(SplashActivity.newIntent(this))
            finish()
        }
    }

    // True when the intent carries deep link data or a push link
    private fun hasExtras(): Boolean {
        // Safe calls make a missing intent or extras bundle count as absent. The result is true
        // only for a non-null data URI, or a non-null string under "uri" or "http".
        return intent?.data != null
                || intent?.extras?.getString("uri") != null
                || intent?.extras?.getString("http") != null
    }
}
