/*
 * Populates a NEWStoreGoldFragment with two dependencies, a StoreGoldPresenter and an
 * InAppPurchaseController, under Dagger's MembersInjector contract. Both providers are captured at
 * construction, and each injectMembers call queries each provider once and writes the results into
 * the fragment's fields.
 */
package com.fenrero.fenrero.features.store.presentation.view.fragment;

import com.fenrero.fenrero.controllers.inapp.InAppPurchaseController;
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NEWStoreGoldFragment_MembersInjector implements MembersInjector<NEWStoreGoldFragment> {
    private final Provider<InAppPurchaseController> mInAppPurchaseControllerProvider;
    private final Provider<StoreGoldPresenter> mPresenterProvider;

    /**
     * Takes the presenter provider first and the purchase-controller provider second, and create
     * passes them in the same order.
     */
    public NEWStoreGoldFragment_MembersInjector(Provider<StoreGoldPresenter> mPresenterProvider, Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mInAppPurchaseControllerProvider = mInAppPurchaseControllerProvider;
    }

    public static MembersInjector<NEWStoreGoldFragment> create(Provider<StoreGoldPresenter> mPresenterProvider, Provider<InAppPurchaseController> mInAppPurchaseControllerProvider) {
        return new NEWStoreGoldFragment_MembersInjector(mPresenterProvider, mInAppPurchaseControllerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(NEWStoreGoldFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is assigned before the purchase controller, so if the presenter provider
        // throws, the controller field is left untouched.
        instance.mPresenter = this.mPresenterProvider.get();
        instance.mInAppPurchaseController = this.mInAppPurchaseControllerProvider.get();
    }
}
