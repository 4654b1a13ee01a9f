/*
 * Converts the map returned by the getChallengeCreateInfo call into a ChallengeCreateInfoModel and
 * caches that model on the request's repository as mCreateChallengeInfo.
 * ChallengeCreateInfoRequest passes itself to the constructor and uses the mapper inside its
 * Single's map, so any exception thrown here reaches subscribers as an error.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.challenge.domain.model.CategoryModel
import com.fenrero.fenrero.features.challenge.domain.model.ChallengeCreateInfoModel
import com.fenrero.fenrero.features.base.darelist.domain.DareInAppPurchaseModel
import com.fenrero.fenrero.utils.getSafeDouble
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.toSafeBigDecimal

import io.reactivex.functions.Function

import java.math.BigDecimal

class ChallengeCreateInfoMapper(private val request: ChallengeCreateInfoRequest)
    : Function<Map<String, Any?>, ChallengeCreateInfoModel> {
    @SuppressWarnings("unchecked")
    override fun apply(data: Map<String, Any?>): ChallengeCreateInfoModel {
        val ertDifficultLevels: MutableList<BigDecimal> = ArrayList()
        val goldDifficultLevels: MutableList<BigDecimal> = ArrayList()
        // Categories are not read from data; the model always gets this empty list.
        val categories: List<CategoryModel> = ArrayList()
        // ertBalance is read as a string, goldBalance as an int and fiatBalance as a double, and
        // each is then turned into a BigDecimal.
        val ertBalance = data["ertBalance"].getSafeString().toSafeBigDecimal()
        val goldBalance = data["goldBalance"].getSafeInt().toSafeBigDecimal()
        val ertLevels = data["ertDifficultLevel"]
        // The unchecked cast throws if the key is missing or its value is not a list.
        for (level in ertLevels as List<String>) {
            ertDifficultLevels.add(level.toSafeBigDecimal())
        }
        val goldLevels = data["goldDifficultLevel"]
        for (level in goldLevels as List<Int>) {
            // Integer levels become exact BigDecimals through toLong, so 50 gives 50 with scale 0.
            goldDifficultLevels.add(BigDecimal.valueOf(level.toLong()))
        }
        val fiatBalance = data["fiatBalance"].getSafeDouble().toSafeBigDecimal()
        val fiatLevels = data["fiatDifficultLevel"]
        val fiatDifficultLevels: MutableList<BigDecimal> = ArrayList()
        for (level in fiatLevels as List<Int>) {
            fiatDifficultLevels.add(BigDecimal.valueOf(level.toLong()))
        }
        // Stake bounds use the BigDecimal(Int) constructor, so they are whole numbers.
        val maxFiatStake = BigDecimal(data["max_fiat_stake"].getSafeInt())
        val minFiatStake = BigDecimal(data["min_fiat_stake"].getSafeInt())
        val minGoldStake = BigDecimal(data["min_gold_stake"].getSafeInt())
        val maxGoldStake = BigDecimal(data["max_gold_stake"].getSafeInt())
        val challengeCostFiat = data["challenge_cost_fiat"].getSafeDouble()
        val challengeCostGold = data["challenge_cost_gold"].getSafeDouble()
        // Each key is parsed with toInt, so a non-numeric key throws NumberFormatException, while
        // each value is kept as text.
        val inAppPurchases: List<DareInAppPurchaseModel> = (data["fiat_challenges_cost"] as HashMap<String, String>)
            .map {  DareInAppPurchaseModel(it.key.toInt(), it.value) }
        // The constructor takes the gold cost before the fiat cost, the reverse of the order in
        // which they are read.
        val result = ChallengeCreateInfoModel(
                categories,
                ertDifficultLevels,
                goldDifficultLevels,
                ertBalance,
                goldBalance,
                fiatBalance,
                fiatDifficultLevels,
                maxFiatStake,
                minFiatStake,
                minGoldStake,
                maxGoldStake,
                challengeCostGold,
                challengeCostFiat,
                inAppPurchases
        )

        // Keep the loaded info cached in the repository
        request.repository.mCreateChallengeInfo = result

        return result
    }
}
