/*
 * Event that carries a points count as a plain integer.
 */
package com.fenrero.fenrero.events

class ShowPointsHintEvent(val pointsCount: Int)
