/*
 * Sets ChallengeCreatedSecondDialog's analyticsManager from the provider kept since construction.
 * injectMembers refuses a null dialog, then fetches one value and writes it straight into the
 * field.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeCreatedSecondDialog the analytics manager that logs its buttons.
 */
public final class ChallengeCreatedSecondDialog_MembersInjector implements MembersInjector<ChallengeCreatedSecondDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeCreatedSecondDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Static factory returning the interface type; it does the same as calling the constructor.
   */
  public static MembersInjector<ChallengeCreatedSecondDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeCreatedSecondDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeCreatedSecondDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider call per injection; a second injection of the same dialog overwrites the field.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
