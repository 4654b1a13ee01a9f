// Stand-in for FragNav 3.x (com.ncapdevi:frag-nav): the callback through which the tab history
// asks the app to switch tabs (the app routes it through its bottom bar).
package com.ncapdevi.fragnav

interface FragNavSwitchController {
    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?)
}
