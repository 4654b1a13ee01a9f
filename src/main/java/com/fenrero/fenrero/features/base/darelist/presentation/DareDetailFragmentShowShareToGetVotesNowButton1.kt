/*
 * A click listener that posts a ShareChallengeEvent carrying its DareModel to the shared RxBus
 * instance. The share is handled by whatever subscribes to that event.
 */
package com.fenrero.fenrero.features.base.darelist.presentation

import android.view.View
import com.fenrero.fenrero.events.ShareChallengeEvent
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.rx.RxBus

internal class DareDetailFragmentShowShareToGetVotesNowButton1(private val challenge: DareModel) : View.OnClickListener {
    override fun onClick(view: View?) {
        RxBus.instance.post(ShareChallengeEvent(challenge))
    }
}
