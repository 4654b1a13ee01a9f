/*
 * Minimal contract for showing a nullable error text and clearing it.
 */
package com.fenrero.fenrero.features.profile.presentation.view

interface ErrorView {
    fun showError(error: String?)
    fun hideError()
}
