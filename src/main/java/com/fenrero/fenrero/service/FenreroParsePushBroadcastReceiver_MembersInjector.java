/*
 * Dagger members injector for the push receiver: the factory create and the constructor both just
 * store the provider, which injectMembers reads once per instance into mAnalyticsManager.
 */
package com.fenrero.fenrero.service;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the push receiver its analytics manager.
 */
public final class FenreroParsePushBroadcastReceiver_MembersInjector implements MembersInjector<FenreroParsePushBroadcastReceiver> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public FenreroParsePushBroadcastReceiver_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<FenreroParsePushBroadcastReceiver> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new FenreroParsePushBroadcastReceiver_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(FenreroParsePushBroadcastReceiver instance) {
    // Rejects a null target with NullPointerException before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a new get() result; one manager is shared only if the provider is scoped.
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
