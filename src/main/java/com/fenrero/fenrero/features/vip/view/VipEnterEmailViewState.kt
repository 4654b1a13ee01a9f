/*
 * Stands between the presenter and the attached email-dialog views. Each view call becomes a
 * command that is given to the strategy before and after it is applied to every attached view.
 */
package com.fenrero.fenrero.features.vip.view

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `VipEnterEmailView$$State` : MvpViewState<VipEnterEmailView>(), VipEnterEmailView {
    private val mViewCommands get() = viewCommands
    private val mViews get() = views


    override fun setConfirmButtonEnabled(enabled: Boolean) {
        val setConfirmButtonEnabledCommand = SetConfirmButtonEnabledCommand(enabled)
        mViewCommands.beforeApply(setConfirmButtonEnabledCommand)
        // With no view attached, the command stays with the strategy to be applied when a view
        // later attaches.
        if (hasNotView()) return

        for (view in mViews) {
            view.setConfirmButtonEnabled(enabled)
        }

        // afterApply lets the one-execution strategy drop the command once every attached view has
        // run it.
        mViewCommands.afterApply(setConfirmButtonEnabledCommand)
    }

    override fun closeDialog() {
        val closeDialogCommand = CloseDialogCommand()
        mViewCommands.beforeApply(closeDialogCommand)
        if (hasNotView()) return

        for (view in mViews) {
            view.closeDialog()
        }

        mViewCommands.afterApply(closeDialogCommand)
    }

    inner class SetConfirmButtonEnabledCommand(val enabled: Boolean) : ViewCommand<VipEnterEmailView>("setConfirmButtonEnabled", OneExecutionStateStrategy::class.java) {
        /**
         * Used when a held command is replayed to a view that attaches later.
         */
        override fun apply(view: VipEnterEmailView?) {
            view!!.setConfirmButtonEnabled(enabled)
        }
    }

    inner class CloseDialogCommand : ViewCommand<VipEnterEmailView>("closeDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: VipEnterEmailView?) {
            view!!.closeDialog()
        }
    }
}
