package com.fenrero.fenrero.features.base.darelist.presentation

import com.fenrero.fenrero.features.base.darelist.domain.Challenge

/**
 * Обработчик для вызова в [MultiplayerChallengeDetailFragment], который ничего не делает.
 */
internal object MultiplayerChallengeDetailFragmentInitViewsChallengeAction : (Int, Challenge)
-> Unit {

    /**
     * Index and challenge are both ignored.
     */
    override fun invoke(index: Int, challenge: Challenge) {

    }
}
