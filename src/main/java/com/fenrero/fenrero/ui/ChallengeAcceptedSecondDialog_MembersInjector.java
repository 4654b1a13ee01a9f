/*
 * Injects ChallengeAcceptedSecondDialog's analyticsManager field. create and the constructor only
 * store the provider; nothing is fetched until injectMembers, which reads the provider once per
 * call and writes the result straight into the dialog.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeAcceptedSecondDialog the analytics manager that logs its buttons.
 */
public final class ChallengeAcceptedSecondDialog_MembersInjector implements MembersInjector<ChallengeAcceptedSecondDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeAcceptedSecondDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeAcceptedSecondDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeAcceptedSecondDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeAcceptedSecondDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so it must stay non-private in the dialog for this line to
    // compile.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
