/*
 * Pairs an action string with a mutable HashMap whose parameter values may be null.
 */
package com.fenrero.fenrero.features.store.domain

import java.util.HashMap

data class BackendActionModel (
    val action: String,
    val params: HashMap<String, Any?>
)
