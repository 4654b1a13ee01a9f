/*
 * Dagger members injector for the messaging service: create wraps a provider, and each
 * injectMembers call sets the service's mAnalyticsManager field from it.
 */
package com.fenrero.fenrero.service;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the messaging service its analytics manager, which reports received pushes.
 */
public final class DareAppFirebaseInstanceService_MembersInjector implements MembersInjector<DareAppFirebaseInstanceService> {
  /**
   * Held, not resolved, until injectMembers runs.
   */
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public DareAppFirebaseInstanceService_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<DareAppFirebaseInstanceService> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new DareAppFirebaseInstanceService_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(DareAppFirebaseInstanceService instance) {
    // A null instance fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is asked on every call, so the provider's scope decides whether services share one
    // manager.
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
