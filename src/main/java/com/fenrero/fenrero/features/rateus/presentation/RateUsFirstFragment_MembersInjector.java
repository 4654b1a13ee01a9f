/*
 * Writes an AnalyticsManager into a RateUsFirstFragment under Dagger's MembersInjector contract:
 * the provider is captured at construction and queried on each injectMembers call.
 */
package com.fenrero.fenrero.features.rateus.presentation;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateUsFirstFragment_MembersInjector implements MembersInjector<RateUsFirstFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public RateUsFirstFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<RateUsFirstFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new RateUsFirstFragment_MembersInjector(analyticsManagerProvider);
    }

    @Override// dagger.MembersInjector
    public void injectMembers(RateUsFirstFragment instance) {
        // Null is rejected before the provider is queried, so a failed call fetches nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // This direct field write requires the fragment's field to be non-private and visible from
        // this package.
        instance.analyticsManager = this.analyticsManagerProvider.get();
    }
}
