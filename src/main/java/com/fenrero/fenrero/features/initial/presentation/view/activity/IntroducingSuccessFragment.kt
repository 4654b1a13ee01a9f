/*
 * Shows a progress bar that fills on its own and then moves to MainActivity. initViews runs from
 * onViewCreated and starts a timed Rx sequence on the main thread. Each value is written into the
 * progress bar. When the sequence completes, it opens MainActivity with true and finishes the host
 * activity, so no user input is needed.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.features.base.presentation.view.AbstractFragment
import com.fenrero.fenrero.features.main.presentation.view.MainActivity
import com.fenrero.fenrero.rx.RxSchedulersImpl
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fujiyuu75.sequent.Animation
import com.fujiyuu75.sequent.Direction
import com.fujiyuu75.sequent.Sequent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class IntroducingSuccessFragment : AbstractFragment(R.layout.introducing_second_fragment) {

    @Inject
    lateinit var mRemoteConfig: IRemoteConfigRepository

    @Inject
    lateinit var mFeatureToggle: IFenreroFeatureToggle

    override fun onCreate(savedInstanceState: Bundle?) {
        FenreroApp.getDataComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun initViews() {
        // intervalRange emits 0 through 99, the first after 400 ms and then one every 30 ms. The
        // last value, 99, arrives at 400 + 99 × 30 = 3370 ms, and completion follows.
        mRxCompositeDisposable.add(Observable
            .intervalRange(0, 100, 400, 30, TimeUnit.MILLISECONDS, RxSchedulersImpl().getMainThreadScheduler())
            .doOnComplete {
                startActivity(MainActivity.newIntent(context!!, true))
                activity!!.finish()
            }
            .subscribe {
                requireView().findViewById<ProgressBar>(R.id.progressBar).progress = it.toInt()
            })

        // Tint the progress drawable white
        requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable.setColorFilter(-0x1, PorterDuff.Mode.SRC_IN)

        // Animation to views shown
        Sequent.origin(requireView().findViewById<ConstraintLayout>(R.id.root))
            .duration(600)
            .offset(50)
            .flow(Direction.RANDOM)
            .anim(context, Animation.BOUNCE_IN)
            .start()
    }
}
