/*
 * Minimal read-only contract for a challenge: id, optional description and status.
 */
package com.fenrero.fenrero.features.base.darelist.domain

interface Challenge {
    val challengeId: String
    val descr: String?
    val challengeStatus: DareStatus
}
