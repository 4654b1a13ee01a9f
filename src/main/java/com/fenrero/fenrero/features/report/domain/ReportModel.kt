/*
 * Holds one report reason: an id that selects how it is handled, and its display text.
 */
package com.fenrero.fenrero.features.report.domain

data class ReportModel(val id: String, val value: String)
