// Stand-in for FragNav 3.x (com.ncapdevi:frag-nav): options applied to one fragment transaction
// (the app sets the custom animations).
package com.ncapdevi.fragnav

import androidx.annotation.AnimRes

/**
 * Only custom animations are carried; the library's options also hold transition, shared elements
 * and a state-loss flag.
 */
class FragNavTransactionOptions private constructor(builder: Builder) {
    val enterAnimation = builder.enterAnimation
    val exitAnimation = builder.exitAnimation
    val popEnterAnimation = builder.popEnterAnimation
    val popExitAnimation = builder.popExitAnimation

    class Builder {
        internal var enterAnimation = 0
        internal var exitAnimation = 0
        internal var popEnterAnimation = 0
        internal var popExitAnimation = 0

        fun customAnimations(@AnimRes enterAnimation: Int, @AnimRes exitAnimation: Int,
                             @AnimRes popEnterAnimation: Int, @AnimRes popExitAnimation: Int): Builder {
            this.enterAnimation = enterAnimation
            this.exitAnimation = exitAnimation
            this.popEnterAnimation = popEnterAnimation
            this.popExitAnimation = popExitAnimation
            return this
        }

        fun build() = FragNavTransactionOptions(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
