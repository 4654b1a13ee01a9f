/*
 * Rx function that plays a pop animation on the activity's center button for any incoming item.
 * The click is handled only once that animation ends. The listener created here calls back into
 * the activity through the public activity property.
 */
package com.fenrero.fenrero.features.main.presentation.view

import com.appolica.flubber.Flubber
import io.reactivex.functions.Function

/**
 * Анимация центральной кнопки перед обработкой нажатия
 */
class MainActivityInitCenterButtonFunction(val activity: MainActivity) : Function<Any, Unit> {
    override fun apply(t: Any) {
        showCenterButton(t)
    }

    /**
     * The argument is ignored; only the activity's menu flag decides what happens.
     */
    private fun showCenterButton(it: Any) {
        // While the center button menu is shown, neither the animation nor the click handling
        // runs.
        if (!activity.mCenterButtonMenuIsShown) {
            // The animation lasts 600 ms and autoStart makes it begin as soon as createFor builds
            // it for the button.
            Flubber.with()
                    .animation(Flubber.AnimationPreset.POP)
                    .interpolator(Flubber.Curve.BZR_EASE_OUT_SINE)
                    .duration(600)
                    .autoStart(true)
                    .listener(MainActivityCenterButtonAnimationListener(this))
                    .createFor(activity.mCenterButton)
        }
    }
}
