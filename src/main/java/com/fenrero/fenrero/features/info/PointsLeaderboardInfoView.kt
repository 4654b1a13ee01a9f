/*
 * Screen contract: setPoints plus the base view's title, message and dialog calls.
 */
package com.fenrero.fenrero.features.info

import com.fenrero.fenrero.features.base.presentation.view.BaseView

interface PointsLeaderboardInfoView : BaseView {
    fun setPoints(points: Int)
}
