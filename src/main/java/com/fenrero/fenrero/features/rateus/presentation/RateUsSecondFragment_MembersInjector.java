/*
 * Injects an AnalyticsManager into a RateUsSecondFragment under Dagger's MembersInjector contract,
 * reading from a provider fixed at construction each time injectMembers runs.
 */
package com.fenrero.fenrero.features.rateus.presentation;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateUsSecondFragment_MembersInjector implements MembersInjector<RateUsSecondFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public RateUsSecondFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    /**
     * Gives the same result as calling the constructor, but returns the injector typed as the
     * MembersInjector interface.
     */
    public static MembersInjector<RateUsSecondFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new RateUsSecondFragment_MembersInjector(analyticsManagerProvider);
    }

    @Override// dagger.MembersInjector
    public void injectMembers(RateUsSecondFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The assignment needs the fragment's analyticsManager field to be visible from this
        // package.
        instance.analyticsManager = this.analyticsManagerProvider.get();
    }
}
