/*
 * Contract for adding, removing and reading the latest feed hint.
 */
package com.fenrero.fenrero.data.repository

interface IFeedHintsToShowRepository {

    fun addTopMenuPrivateHint()

    fun removeTopMenuPrivateHint()

    fun getLastHintToShow(): String?

}
