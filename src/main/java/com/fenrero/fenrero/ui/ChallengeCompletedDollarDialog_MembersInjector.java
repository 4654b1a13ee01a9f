/*
 * Fills the analyticsManager field of ChallengeCompletedDollarDialog. The stored provider is read
 * once per injectMembers call, and the value is written into the dialog without any setter.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeCompletedDollarDialog the analytics manager that logs its buttons.
 */
public final class ChallengeCompletedDollarDialog_MembersInjector implements MembersInjector<ChallengeCompletedDollarDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeCompletedDollarDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeCompletedDollarDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeCompletedDollarDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeCompletedDollarDialog instance) {
    // Null is rejected with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same dialog twice asks the provider again and overwrites the field.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
