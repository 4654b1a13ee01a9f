/*
 * Returns the last wallet in the list; an empty list makes last() throw NoSuchElementException.
 */
package com.fenrero.fenrero.data.repository

import io.reactivex.functions.Function

object ActiveWalletSelector: Function<List<String>, String> {
    override fun apply(wallets: List<String>): String {
        return wallets.last()
    }
}
