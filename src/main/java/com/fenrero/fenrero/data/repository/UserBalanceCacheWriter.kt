/*
 * Saves a UserBalance through the setDollarDepositBalance and setGoldBalance helpers.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.profile.domain.model.UserBalance
import com.fenrero.fenrero.utils.setDollarDepositBalance
import com.fenrero.fenrero.utils.setGoldBalance

import io.reactivex.functions.Consumer

object UserBalanceCacheWriter: Consumer<UserBalance> {
    override fun accept(info: UserBalance?) {
        // A null balance is skipped.
        info?.run {
            setDollarDepositBalance(dollarBalance)
            // Gold is truncated by toInt, so 12.9 becomes "12".
            setGoldBalance(goldBalance.toInt().toString())
        }
    }
}
