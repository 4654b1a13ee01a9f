/*
 * Event that carries the gold balance as a string rather than a number.
 */
package com.fenrero.fenrero.events

class GoldBalanceUpdateEvent(val goldBalance: String)
