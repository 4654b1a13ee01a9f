// Stand-in for FragNav 3.x (com.ncapdevi:frag-nav), written from the app's calls: one fragment
// stack per tab, kept in the FragmentManager (add / attach / detach / remove, by tag).
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ncapdevi.fragnav.tabhistory.NavigationStrategy
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy

class FragNavController(private val fragmentManager: FragmentManager, private val containerId: Int) {

    interface RootFragmentListener {
        val numberOfRootFragments: Int
        fun getRootFragment(index: Int): Fragment
    }

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP, REPLACE }

    var rootFragmentListener: RootFragmentListener? = null
    var transactionListener: TransactionListener? = null
    var navigationStrategy: NavigationStrategy? = null

    private val stacks = ArrayList<ArrayList<String>>()
    private val fragmentCache = HashMap<String, Fragment>()
    private val tabHistory = ArrayList<Int>()
    private var tagCount = 0

    var currentStackIndex: Int = NO_TAB
        private set

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()?.let { getFragment(it) }

    val isRootFragment: Boolean
        get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    fun initialize(index: Int = 0, savedInstanceState: Bundle?) {
        val count = rootFragmentListener?.numberOfRootFragments ?: 0
        stacks.clear()
        repeat(count) { stacks.add(ArrayList()) }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_INDEX)) {
            tagCount = savedInstanceState.getInt(KEY_TAG_COUNT)
            currentStackIndex = savedInstanceState.getInt(KEY_INDEX)
            for (i in 0 until count) {
                savedInstanceState.getStringArrayList(KEY_STACK + i)?.let { stacks[i].addAll(it) }
            }
            savedInstanceState.getIntegerArrayList(KEY_HISTORY)?.let { tabHistory.addAll(it) }
            return
        }
        currentStackIndex = index
        recordTab(index)
        val ft = fragmentManager.beginTransaction()
        addTop(ft, index)
        commit(ft)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = null) {
        // An index outside the tabs returns quietly here, while the library throws
        // IndexOutOfBoundsException for a tab that was never set up.
        if (index == currentStackIndex || index !in stacks.indices) return
        val ft = begin(transactionOptions)
        // The covered fragment is always detached here; the library chooses to detach, hide or
        // remove it through a fragment hide strategy, which this stub lacks.
        currentFrag?.let { ft.detach(it) }
        currentStackIndex = index
        recordTab(index)
        addTop(ft, index)
        commit(ft)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun pushFragment(fragment: Fragment?, transactionOptions: FragNavTransactionOptions? = null) {
        val stack = stacks.getOrNull(currentStackIndex) ?: return
        if (fragment == null) return
        val ft = begin(transactionOptions)
        currentFrag?.let { ft.detach(it) }
        val tag = newTag(fragment)
        ft.add(containerId, fragment, tag)
        stack.add(tag)
        fragmentCache[tag] = fragment
        commit(ft)
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    fun popFragment(transactionOptions: FragNavTransactionOptions? = null): Boolean =
        popFragments(1, transactionOptions)

    fun popFragments(popDepth: Int, transactionOptions: FragNavTransactionOptions? = null): Boolean {
        val stack = stacks.getOrNull(currentStackIndex) ?: return false
        if (stack.size <= 1) {
            // At a stack's root the unique tab history goes back to the tab visited before.
            val strategy = navigationStrategy
            if (strategy is UniqueTabHistoryStrategy && tabHistory.size > 1) {
                tabHistory.removeAt(tabHistory.size - 1)
                val previous = tabHistory.last()
                strategy.fragNavSwitchController.switchTab(previous, transactionOptions)
                return true
            }
            return false
        }
        // A popDepth below 1 removes nothing yet still commits, reports a POP and returns true;
        // the library throws UnsupportedOperationException for it.
        val ft = begin(transactionOptions)
        var popped = 0
        while (popped < popDepth && stack.size > 1) {
            val tag = stack.removeAt(stack.size - 1)
            getFragment(tag)?.let { ft.remove(it) }
            fragmentCache.remove(tag)
            popped++
        }
        showTop(ft, stack)
        commit(ft)
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        return true
    }

    fun clearStack(transactionOptions: FragNavTransactionOptions? = null) {
        val stack = stacks.getOrNull(currentStackIndex) ?: return
        if (stack.size <= 1) return
        popFragments(stack.size - 1, transactionOptions)
    }

    fun replaceFragment(fragment: Fragment, transactionOptions: FragNavTransactionOptions? = null) {
        val stack = stacks.getOrNull(currentStackIndex) ?: return
        val ft = begin(transactionOptions)
        stack.lastOrNull()?.let { tag ->
            getFragment(tag)?.let { ft.remove(it) }
            fragmentCache.remove(tag)
            stack.removeAt(stack.size - 1)
        }
        val tag = newTag(fragment)
        ft.add(containerId, fragment, tag)
        stack.add(tag)
        fragmentCache[tag] = fragment
        commit(ft)
        transactionListener?.onFragmentTransaction(fragment, TransactionType.REPLACE)
    }

    fun executePendingTransactions() {
        fragmentManager.executePendingTransactions()
    }

    /** As the library does, a transaction is carried out at once: the new top is attached when the call returns. */
    private fun commit(ft: FragmentTransaction) {
        ft.commit()
        if (!executingTransaction) {
            executingTransaction = true
            try {
                fragmentManager.executePendingTransactions()
            } finally {
                executingTransaction = false
            }
        }
    }

    private var executingTransaction = false

    fun onSaveInstanceState(outState: Bundle?) {
        if (outState == null) return
        outState.putInt(KEY_INDEX, currentStackIndex)
        outState.putInt(KEY_TAG_COUNT, tagCount)
        stacks.forEachIndexed { i, stack -> outState.putStringArrayList(KEY_STACK + i, ArrayList(stack)) }
        outState.putIntegerArrayList(KEY_HISTORY, ArrayList(tabHistory))
    }

    private fun begin(options: FragNavTransactionOptions?): FragmentTransaction {
        val ft = fragmentManager.beginTransaction()
        if (options != null) {
            ft.setCustomAnimations(options.enterAnimation, options.exitAnimation,
                options.popEnterAnimation, options.popExitAnimation)
        }
        return ft
    }

    /** Shows the top of the tab's stack, creating the tab's root fragment on first visit. */
    private fun addTop(ft: FragmentTransaction, index: Int) {
        val stack = stacks[index]
        if (stack.isEmpty()) {
            val root = rootFragmentListener?.getRootFragment(index)
                ?: throw IllegalStateException("No root fragment for tab $index")
            val tag = newTag(root)
            ft.add(containerId, root, tag)
            stack.add(tag)
            fragmentCache[tag] = root
        } else {
            showTop(ft, stack)
        }
    }

    private fun showTop(ft: FragmentTransaction, stack: List<String>) {
        // Attaching brings back the view of a fragment detached when another one covered it.
        getFragment(stack.last())?.let { ft.attach(it) }
    }

    private fun getFragment(tag: String): Fragment? =
        fragmentCache[tag] ?: fragmentManager.findFragmentByTag(tag)?.also { fragmentCache[tag] = it }

    private fun newTag(fragment: Fragment): String = fragment.javaClass.name + (++tagCount)

    private fun recordTab(index: Int) {
        tabHistory.remove(index)
        tabHistory.add(index)
    }

    companion object {
        const val NO_TAB = -1
        private const val KEY_INDEX = "fragnav.currentTab"
        private const val KEY_TAG_COUNT = "fragnav.tagCount"
        private const val KEY_STACK = "fragnav.stack."
        private const val KEY_HISTORY = "fragnav.history"
    }
}
