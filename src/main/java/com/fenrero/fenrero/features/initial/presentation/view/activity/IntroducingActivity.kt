package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fenrero.fenrero.R
import com.fenrero.fenrero.features.base.BaseSingleActivity

/**
 * Hosts the name step after sign-up. IntroducingEnterNameFragment opens the onboarding and finishes
 * this activity once the name is saved. Back is not blocked, so it returns to the screen that
 * opened this one.
 */
class IntroducingActivity : BaseSingleActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, IntroducingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.introducing_activity)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.introducingContainer, IntroducingEnterNameFragment())
                    .commit()
        }
    }
}
