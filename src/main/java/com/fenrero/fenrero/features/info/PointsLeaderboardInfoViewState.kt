/*
 * Sits between the presenter and the attached views: every view call becomes a ViewCommand object,
 * the command queue records it, and it is forwarded to all attached views. All commands use
 * AddToEndStrategy, so each one is appended to the queue and, by Moxy's replay, applied again to a
 * view that attaches later, in call order. Calls made with no view attached are still recorded, so
 * nothing is lost between detach and reattach.
 */
package com.fenrero.fenrero.features.info

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class `PointsLeaderboardInfoView$$State` : MvpViewState<PointsLeaderboardInfoView>(), PointsLeaderboardInfoView {
    /**
     * Shorthands for the base class's command queue and set of attached views.
     */
    private val mViewCommands get() = viewCommands
    private val mViews get() = views

	/**
	 * Every method here follows the same order: build the command, let the queue record it, stop
	 * if no view is attached, apply it to all views, then notify the queue.
	 */
	override fun setPoints(points: Int) {
		val command = SetPointsCommand(points)
		
		// beforeApply must come first so the command is stored even when the early return below
		// skips delivery.
		mViewCommands.beforeApply(command)
		// The early return skips afterApply as well, so only the recorded command remains.
		if (hasNotView()) return
		
		// With two views attached, setPoints(42) reaches both directly, not through the command
		// object.
		mViews.forEach { it.setPoints(points) }
		
		mViewCommands.afterApply(command)
	}
	
	override fun showBottomMessage(message: String, isError: Boolean, actionMessage: String?, action: () -> Unit, length: Int?) {
		val command = ShowBottomMessageCommand(message, isError, actionMessage, action, length)
		
		mViewCommands.beforeApply(command)
		if (hasNotView()) return
		
		mViews.forEach { it.showBottomMessage(message, isError, actionMessage, action, length) }
		
		mViewCommands.afterApply(command)
	}
	
	override fun setTitle(title: String?) {
		val command = SetTitleCommand(title)
		
		mViewCommands.beforeApply(command)
		if (hasNotView()) return
		
		mViews.forEach { it.setTitle(title) }
		
		mViewCommands.afterApply(command)
	}
	
	override fun setTitleLogo(logo: Int) {
		val command = SetTitleLogoCommand(logo)
		
		mViewCommands.beforeApply(command)
		if (hasNotView()) return
		
		mViews.forEach { it.setTitleLogo(logo) }
		
		mViewCommands.afterApply(command)
	}
	
	override fun showDialogMessage(title: String?, description: String, tag: String) {
		val command = ShowDialogMessageCommand(title, description, tag)
		
		mViewCommands.beforeApply(command)
		if (hasNotView()) return
		
		mViews.forEach { it.showDialogMessage(title, description, tag) }
		
		mViewCommands.afterApply(command)
	}
	
	/**
	 * This overload needs a distinct command class, ShowDialogMessage1Command, but it shares the
	 * "showDialogMessage" tag with the shorter one.
	 */
	override fun showDialogMessage(title: String?, description: String, cancelable: Boolean, buttonTitle: String?, tag: String) {
		val command = ShowDialogMessage1Command(title, description, cancelable, buttonTitle, tag)
		
		mViewCommands.beforeApply(command)
		if (hasNotView()) return
		
		mViews.forEach { it.showDialogMessage(title, description, cancelable, buttonTitle, tag) }
		
		mViewCommands.afterApply(command)
	}
	
	/**
	 * Holds the five arguments of the longer dialog overload so the call can be replayed
	 * unchanged.
	 */
	inner class ShowDialogMessage1Command(
		title: String?,
		description: String,
		cancelable: Boolean,
		buttonTitle: String?,
		tag: String
	) : ViewCommand<PointsLeaderboardInfoView>(
		"showDialogMessage",
		AddToEndStrategy::class.java
	) {
		val title: String? = title
		val description: String = description
		val cancelable: Boolean = cancelable
		val buttonTitle: String? = buttonTitle
		/**
		 * The getter is renamed so it does not clash with ViewCommand's own getTag, which returns
		 * the command tag string.
		 */
		@get:JvmName("getDialogTag")
		val tag: String = tag
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.showDialogMessage(title, description, cancelable, buttonTitle, tag)
		}
	}
	
	/**
	 * Holds the three arguments of the shorter dialog overload for replay.
	 */
	inner class ShowDialogMessageCommand(
		title: String?,
		description: String,
		tag: String
	) : ViewCommand<PointsLeaderboardInfoView>(
		"showDialogMessage",
		AddToEndStrategy::class.java
	) {
		val title: String? = title
		val description: String = description
		@get:JvmName("getDialogTag")
		val tag: String = tag
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.showDialogMessage(title, description, tag)
		}
	}
	
	/**
	 * Stores the logo value for replay.
	 */
	inner class SetTitleLogoCommand(
		logo: Int
	) : ViewCommand<PointsLeaderboardInfoView>(
		"setTitleLogo",
		AddToEndStrategy::class.java
	) {
		val logo: Int = logo
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.setTitleLogo(logo)
		}
	}
	
	/**
	 * Stores a possibly null title for replay.
	 */
	inner class SetTitleCommand(
		title: String?
	) : ViewCommand<PointsLeaderboardInfoView>(
		"setTitle",
		AddToEndStrategy::class.java
	) {
		val title: String? = title
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.setTitle(title)
		}
	}
	
	/**
	 * Holds the message and its action callback; the stored lambda is kept in the queue and
	 * invoked as-is on replay.
	 */
	inner class ShowBottomMessageCommand(
		message: String,
		isError: Boolean,
		actionMessage: String?,
		action: () -> Unit,
		length: Int?
	) : ViewCommand<PointsLeaderboardInfoView>(
		"showBottomMessage",
		AddToEndStrategy::class.java
	) {
		val message: String = message
		val isError: Boolean = isError
		val actionMessage: String? = actionMessage
		val action: () -> Unit = action
		val length: Int? = length
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.showBottomMessage(message, isError, actionMessage, action, length)
		}
	}
	
	/**
	 * Stores the point count, so a view attaching later receives the same value.
	 */
	inner class SetPointsCommand(
		points: Int
	) : ViewCommand<PointsLeaderboardInfoView>(
		"setPoints",
		AddToEndStrategy::class.java
	) {
		val points: Int = points
		
		override fun apply(view: PointsLeaderboardInfoView) {
			view.setPoints(points)
		}
	}
}
