/*
 * Pairs a Boolean result with an optional message and an optional detailed proof.
 */
package com.fenrero.fenrero.features.base.darelist.domain

data class MultiplayerProofUpdateModel(val result : Boolean,val message : String?, val challenge : MultiplayerProofDetailedModel?)
