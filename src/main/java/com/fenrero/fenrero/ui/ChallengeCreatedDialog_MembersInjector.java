/*
 * Injects the analyticsManager of ChallengeCreatedDialog. The provider passed to create or the
 * constructor is kept as is, and injectMembers reads it once per call and stores the value in the
 * dialog's field after a null check.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeCreatedDialog the analytics manager that logs its buttons.
 */
public final class ChallengeCreatedDialog_MembersInjector implements MembersInjector<ChallengeCreatedDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeCreatedDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeCreatedDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeCreatedDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeCreatedDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A repeated injection replaces the earlier value.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
