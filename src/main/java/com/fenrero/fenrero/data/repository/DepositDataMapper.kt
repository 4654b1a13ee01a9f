/*
 * Maps a fiat store response into a FiatDataModel. The nested "fiatData" map supplies the minimum
 * amounts and the fee, and each entry of its "shopElements" list becomes a FiatElementModel
 * carrying a backend action. The casts and !! make every key read here mandatory, so one malformed
 * element fails the whole mapping.
 */
package com.fenrero.fenrero.data.repository

import com.fenrero.fenrero.features.store.domain.BackendActionModel
import com.fenrero.fenrero.features.store.domain.FiatDataModel
import com.fenrero.fenrero.features.store.domain.FiatElementModel
import com.fenrero.fenrero.utils.getSafeInt
import com.fenrero.fenrero.utils.getSafeString

import io.reactivex.functions.Function

internal object DepositDataMapper : Function<Map<String, Any?>, FiatDataModel> {

    override fun apply(fiatData: Map<String, Any?>): FiatDataModel {

        val fiatDataMap = fiatData["fiatData"] as Map<String, Any?>

        val shopElements = fiatDataMap["shopElements"] as ArrayList<Map<String, Any?>>

        val elements = mutableListOf<FiatElementModel>()

        // Elements keep the server's order: two shop entries yield a two-item list in the same
        // order, and an empty list yields no elements.
        for (element in shopElements) {
            val actions = element["action"] as HashMap<String, Any?>
            val id = element["element_name"].getSafeString()!!
            val text = element["element_description"].getSafeString()!!
            val amount = element["amount"].getSafeInt()

            val url = actions["url"].getSafeString()!!
            val postBody = actions["postBody"] as HashMap<String, Any?>

            val action = BackendActionModel(url, postBody)

            val fiatElementModel = FiatElementModel(id, text, amount, action)
            elements.add(fiatElementModel)
        }

        val minWithdrawAmount = fiatDataMap["minWithdrawAmount"].getSafeInt()
        // The server's "minFiatIn" key feeds the model's minimum deposit amount.
        val minDepositAmount = fiatDataMap["minFiatIn"].getSafeInt()
        val fee = fiatDataMap["fee"].getSafeInt()

        return FiatDataModel(minWithdrawAmount, minDepositAmount, fee, elements)
    }
}
