/*
 * Dagger members injector for ChallengeAcceptedDialog: it keeps the analytics manager provider
 * and, per injectMembers call, assigns the provider's result to the dialog's analyticsManager
 * field.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeAcceptedDialog the analytics manager that logs its buttons.
 */
public final class ChallengeAcceptedDialog_MembersInjector implements MembersInjector<ChallengeAcceptedDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeAcceptedDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeAcceptedDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeAcceptedDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeAcceptedDialog instance) {
    // A null dialog throws NullPointerException and the provider is not called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any manager already set, so injecting twice replaces it.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
