// Stand-in for FragNav 3.x (com.ncapdevi:frag-nav) navigation strategies: with the unique tab
// history, popping at a tab's root goes back to the tab visited before (each tab once in the
// history), through the app's FragNavSwitchController.
package com.ncapdevi.fragnav.tabhistory

import com.ncapdevi.fragnav.FragNavSwitchController

sealed class NavigationStrategy

class UniqueTabHistoryStrategy(val fragNavSwitchController: FragNavSwitchController) : NavigationStrategy()
