/*
 * Gives ChallengeCompletedGoldDialog its analyticsManager through a provider stored at
 * construction. Each injectMembers call checks the dialog for null, then reads the provider and
 * assigns the field.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeCompletedGoldDialog the analytics manager that logs its buttons.
 */
public final class ChallengeCompletedGoldDialog_MembersInjector implements MembersInjector<ChallengeCompletedGoldDialog> {
  /**
   * Held, not resolved, so the manager is only obtained when a dialog is injected.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeCompletedGoldDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeCompletedGoldDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeCompletedGoldDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeCompletedGoldDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment: renaming analyticsManager or making it private in the dialog breaks
    // this line.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
