/*
 * Sets the presenter field of a RateUsThirdFragment from a stored Provider of RateUsThirdPresenter
 * whenever injectMembers is called, following Dagger's MembersInjector contract.
 */
package com.fenrero.fenrero.features.rateus.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateUsThirdFragment_MembersInjector implements MembersInjector<RateUsThirdFragment> {
    private final Provider<RateUsThirdPresenter> presenterProvider;

    public RateUsThirdFragment_MembersInjector(Provider<RateUsThirdPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RateUsThirdFragment> create(Provider<RateUsThirdPresenter> presenterProvider) {
        return new RateUsThirdFragment_MembersInjector(presenterProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RateUsThirdFragment instance) {
        // Checked first, so the provider is never queried for a null target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call fetches from the provider again, so injecting the same fragment twice replaces
        // the previous presenter reference.
        instance.presenter = this.presenterProvider.get();
    }
}
