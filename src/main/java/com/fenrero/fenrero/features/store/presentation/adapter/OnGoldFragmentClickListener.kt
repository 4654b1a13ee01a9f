/*
 * Callback for a clicked gold item, receiving that item's price details.
 */
package com.fenrero.fenrero.features.store.presentation.adapter

import com.fenrero.fenrero.controllers.inapp.InAppDetails

interface OnGoldFragmentClickListener {
    fun onGoldItemClickedWith(priceDetails: InAppDetails)
}
