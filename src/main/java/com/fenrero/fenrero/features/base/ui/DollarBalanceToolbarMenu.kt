/*
 * Sets a toolbar menu item's action view that shows dollar and gold balances and keeps both texts
 * in step with balance events from the app-wide RxBus. Taps on either balance become a
 * profile-screen event posted back on the same bus. The constructor does all the wiring in order:
 * injection, inflating and attaching the view, setting the texts from the stored balances, then
 * subscribing. Every subscription is held in one CompositeDisposable, so the owner must call
 * onDestroy, or updates and click handling outlive the menu.
 */
package com.fenrero.fenrero.features.base.ui

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenrero.fenrero.FenreroApp
import com.fenrero.fenrero.R
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository
import com.fenrero.fenrero.events.DollarBalanceUpdateEvent
import com.fenrero.fenrero.events.GoldBalanceUpdateEvent
import com.fenrero.fenrero.events.MyProfileOpenScreenEvent
import com.fenrero.fenrero.rx.RxBus
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle
import com.fenrero.fenrero.utils.getDollarDepositBalance
import com.fenrero.fenrero.utils.getGoldBalance
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class DollarBalanceToolbarMenu(menu: Menu, layoutInflater: LayoutInflater) {

        private val mDollarsAmountRoot: View
        private val mDollarsAmountMenuItem: MenuItem?
        private val mTvDollarsAmount: TextView?
        private val mGoldsAmountTextView: TextView?
        private val mRxCompositeDisposable = CompositeDisposable()

        @Inject
        lateinit var mRemoteConfigRepository: IRemoteConfigRepository

        @Inject
        lateinit var mFeatureToggle: IFenreroFeatureToggle

        init {
                // Injection runs first so the lateinit fields are set before the rest of the init
                // block.
                FenreroApp.getDataComponent().inject(this)
                mDollarsAmountRoot = layoutInflater.inflate(R.layout.my_profile_toolbar_menu, null)
                mTvDollarsAmount = mDollarsAmountRoot?.findViewById(R.id.tvCommonDollarAmount)
                mGoldsAmountTextView = mDollarsAmountRoot?.findViewById(R.id.goldsAmountTextView)
                // Selecting the TextViews lets them scroll as a marquee when their layout uses
                // marquee ellipsizing.
                mTvDollarsAmount?.setSelected(true);
                mGoldsAmountTextView?.setSelected(true);
                // If the menu lacks this item, the view is still built and subscribed but never
                // attached.
                mDollarsAmountMenuItem = menu.findItem(R.id.dollars_common_amount_item)
                mDollarsAmountMenuItem?.setActionView(mDollarsAmountRoot)

                // The stored balances are set before subscribing, so the texts show those values
                // until the first update event arrives.
                setGoldBalance(getGoldBalance())
                setDollarBalance(getDollarDepositBalance())


                // Events are moved to the main thread before they touch views, and the exact-class
                // check means subclasses of DollarBalanceUpdateEvent are ignored.
                mRxCompositeDisposable.add(RxBus.instance.mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it.javaClass == DollarBalanceUpdateEvent::class.java }
                        .map { it as DollarBalanceUpdateEvent }
                        .subscribe { setDollarBalance(it.balance) })

                mRxCompositeDisposable.add(RxBus.instance.mBusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it.javaClass == GoldBalanceUpdateEvent::class.java }
                        .map { it as GoldBalanceUpdateEvent }
                        .subscribe { setGoldBalance(it.goldBalance) })

                // The dollar block is forced visible here, while the gold block keeps whatever
                // visibility the layout gives it.
                val rootDollarBalance = mDollarsAmountRoot.findViewById<ViewGroup>(R.id.rootDollarBalance)
                rootDollarBalance.visibility = View.VISIBLE

                val rootGoldBalance = mDollarsAmountRoot.findViewById<ViewGroup>(R.id.rootGoldBalance)

                // debounce turns a burst of taps less than 100 ms apart into one event, sent 100
                // ms after the last tap.
                mRxCompositeDisposable.add(
                        RxView.clicks(rootDollarBalance)
                                .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe {
                                        RxBus.instance.post(MyProfileOpenScreenEvent())
                                }
                )

                mRxCompositeDisposable.add(
                        RxView.clicks(rootGoldBalance)
                                .debounce(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                .subscribe {
                                        // Both balances post the same MyProfileOpenScreenEvent, so
                                        // a listener cannot tell which one was tapped.
                                        RxBus.instance.post(MyProfileOpenScreenEvent())
                                }
                )

        }

        private fun setDollarBalance(dollars: String?) {
                // Commas become dots, so "12,50" shows as "12.50", and a null balance clears the
                // text.
                mTvDollarsAmount?.text = dollars?.replace(",", ".")
        }

        private fun setGoldBalance(balance: String?) {
                mGoldsAmountTextView?.text = balance
        }

        /**
         * Disposes both bus subscriptions and both click streams.
         */
        fun onDestroy() {
                mRxCompositeDisposable.dispose()
        }
}
