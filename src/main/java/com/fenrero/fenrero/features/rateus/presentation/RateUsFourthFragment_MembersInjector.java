/*
 * Supplies a RateUsFourthFragment with its AnalyticsManager via Dagger's MembersInjector: the
 * constructor stores a provider, and injectMembers asks it for a value each time and assigns it to
 * the fragment.
 */
package com.fenrero.fenrero.features.rateus.presentation;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateUsFourthFragment_MembersInjector implements MembersInjector<RateUsFourthFragment> {
    /**
     * Each injectMembers call makes one get() call, so whether calls share an instance depends on
     * how the provider is bound.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public RateUsFourthFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<RateUsFourthFragment> create(Provider<AnalyticsManager> analyticsManagerProvider) {
        return new RateUsFourthFragment_MembersInjector(analyticsManagerProvider);
    }

    @Override// dagger.MembersInjector
    public void injectMembers(RateUsFourthFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Overwrites any value the field already holds.
        instance.analyticsManager = this.analyticsManagerProvider.get();
    }
}
