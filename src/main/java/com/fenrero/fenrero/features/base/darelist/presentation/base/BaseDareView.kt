/*
 * Contract a dare screen fulfils so its presenter can report a dare's new status, with or without
 * its list position, and open follow-up screens for acceptance, payment agreement, purchase,
 * creation and upload. Const holds shared argument keys and two codes.
 */
package com.fenrero.fenrero.features.base.darelist.presentation.base

import com.fenrero.fenrero.features.base.darelist.domain.Challenge
import com.fenrero.fenrero.features.base.darelist.domain.DareModel
import com.fenrero.fenrero.features.base.presentation.view.BaseFragmentView

interface BaseDareView : BaseFragmentView {

    object Const {
        const val DARE_POSITION_ARG = "darePosition"
        const val DARE_ID_ARG = "dareId"
        const val ENABLE_TOP_MENU_ARG = "enableTopMenu"
        const val ENABLE_BOTTOM_MENU_ARG = "enableBottomMenu"

        /**
         * The two codes are distinct, 100 and 101, so whoever receives a result can tell these two
         * requests apart.
         */
        const val REQUEST_TAKE_GALLERY_VIDEO_CODE = 100
        const val REQUEST_CAPTURE_GALLERY_VIDEO_CODE = 101
    }

    fun onDareStatusChanged(dare: Challenge)

    fun onDareStatusChanged(dare: Challenge, position: Int)

    fun showDareAcceptedScreen(dareId: String, dareDescription: String, currentUserIsAprover: Boolean)

    fun showMultiplayerChallengeAcceptedScreen(challengeId: String, proofId: String)

    fun showChallengeAcceptAgreementWithGoldDialog(dare: DareModel, position: Int)

    fun showChallengeAcceptAgreementWithDollarDialog(dare: DareModel, position: Int)

    fun showInAppDolarBuy(id: String)

    fun showDareCreatedScreen(dareId: String, dareDescription: String)

    fun showVideoUploadedScreen(dareId: String)

}
