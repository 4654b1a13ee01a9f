/*
 * Event that carries the DareModel being shared, which is never null.
 */
package com.fenrero.fenrero.events

import com.fenrero.fenrero.features.base.darelist.domain.DareModel

class ShareChallengeEvent(val challenge: DareModel)
