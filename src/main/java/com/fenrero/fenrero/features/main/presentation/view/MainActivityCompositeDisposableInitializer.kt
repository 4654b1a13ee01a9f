/*
 * Factory that returns a new, empty CompositeDisposable on every invocation.
 */
package com.fenrero.fenrero.features.main.presentation.view

import io.reactivex.disposables.CompositeDisposable

internal object MainActivityCompositeDisposableInitializer : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
