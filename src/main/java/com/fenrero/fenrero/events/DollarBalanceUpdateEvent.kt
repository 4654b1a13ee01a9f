/*
 * Event that carries an already formatted balance string, not a number.
 */
package com.fenrero.fenrero.events

class DollarBalanceUpdateEvent(val balance: String)
