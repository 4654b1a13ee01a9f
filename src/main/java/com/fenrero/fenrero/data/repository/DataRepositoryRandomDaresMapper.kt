/*
 * Builds RandomChallengeModel objects from the ParseObjects under a response's "challenges" key,
 * copying text, category, deadline, gold and fiat stakes and two in-app strings field by field.
 * The Function passed in is used only in the log line.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.data.model.Function
import com.fenrero.fenrero.features.challenge.domain.model.RandomChallengeModel
import com.fenrero.fenrero.utils.toSafeBigDecimal
import com.parse.ParseObject

import timber.log.Timber

import java.util.Arrays

class DataRepositoryRandomDaresMapper(
        private val function: Function
) : io.reactivex.functions.Function<Map<String, Any>, ArrayList<RandomChallengeModel>> {
    override fun apply(t: Map<String, Any>): ArrayList<RandomChallengeModel> {
        // Models keep the order in which Parse returned the objects. Missing fields read as null
        // strings or zero numbers, but a missing or non-list "challenges" entry throws on the
        // cast.
        val challenges = ArrayList<RandomChallengeModel>()
        (t["challenges"] as ArrayList<ParseObject>).forEach { parseObject ->
            challenges.add(RandomChallengeModel(
                    description = parseObject.getString("challengeText"),
                    category = parseObject.getString("category"),
                    daysToDeadline = parseObject.getInt("daysToDeadLine"),
                    goldStake = parseObject.getInt("goldStake").toSafeBigDecimal(),
                    dollarStake = parseObject.getDouble("fiatStake").toSafeBigDecimal(),
                    dollarStakeInApp = parseObject.getString("challenge_stake_inapp"),
                    dollarCostInApp = parseObject.getString("challenge_cost_inapp")
            ))
        }
        // deepToString prints each model through its toString after the function that produced the
        // data.
        Timber.i("${function} ${Arrays.deepToString(challenges.toArray())}")
        return challenges
    }
}
