/*
 * Maps a store response into a StoreGoldModel. The nested "goldData" map supplies the balances,
 * the minimum convert amount and the convert flag. Each "shopElements" entry becomes a
 * StoreGoldElementModel whose purchase is described by a Function built from its "confirm_bought"
 * map.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.store.domain.StoreGoldElementModel
import com.fenrero.fenrero.features.store.domain.StoreGoldModel
import com.fenrero.fenrero.utils.getSafeBoolean
import com.fenrero.fenrero.utils.getSafeDouble
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString
import com.fenrero.fenrero.utils.toSafeBigDecimal

import io.reactivex.functions.Function

internal object GoldDataMapper : Function<Map<String, Any?>, StoreGoldModel> {

    override fun apply(goldData: Map<String, Any?>): StoreGoldModel {

        val goldDataMap = goldData["goldData"] as Map<String, Any?>

        // The balance and the minimum pass through BigDecimal, while the converted USD balance
        // stays a Double.
        val userBalance = goldDataMap["userBalance"].getSafeDouble().toSafeBigDecimal()
        val usdBalance = goldDataMap["userConvertedBalance"].getSafeDouble()
        val minAmount = goldDataMap["minConvertAmount"].getSafeDouble().toSafeBigDecimal()
        val canConvert = goldDataMap["canConvert"].getSafeBoolean()

        val shopElements = goldDataMap["shopElements"] as ArrayList<Map<String, Any?>>

        val elements = mutableListOf<StoreGoldElementModel>()

        for (element in shopElements) {
            // This is a hard cast: every element must carry a "confirm_bought" map, or the whole
            // mapping throws.
            val confirmBuy = element["confirm_bought"] as Map<String, Any?>
            val id = element["id"].getSafeString()
            // Only the name is forced non-null; id, discount, image and sale fields may stay null.
            val text = element["element_name"].getSafeString()!!
            val discount = element["element_discount"].getSafeString()
            val isPopular = element["popular"].getSafeBoolean()
            val purchseFunctionName = confirmBuy["function"].getSafeString()
            // A missing or non-HashMap postBody becomes an empty map, so a purchase function
            // without a body still builds.
            val purchaseFunctionBody = confirmBuy["postBody"] as? HashMap<String, Any?> ?: hashMapOf()
            val cost = com.fenrero.fenrero.data.model.Function(purchseFunctionName, purchaseFunctionBody)
            val amount = element["element_amount"].getSafeInt()
            val imageUrl = element["element_image"].getSafeString()

            val saleId = element["sale_id"].getSafeString()
            val salePercent = element["sale_percent"].getSafeDouble()
            val mainPercent = element["main_percent"].getSafeDouble()

            val elementModel = StoreGoldElementModel(id, text, discount, isPopular, cost, amount, imageUrl, saleId, salePercent, mainPercent)
            elements.add(elementModel)
        }

        return StoreGoldModel(userBalance, usdBalance, minAmount, canConvert, elements)
    }
}
