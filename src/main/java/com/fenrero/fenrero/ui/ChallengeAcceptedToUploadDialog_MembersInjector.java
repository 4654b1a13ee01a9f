/*
 * Supplies ChallengeAcceptedToUploadDialog with its analyticsManager. The provider is held from
 * construction, and injectMembers, after refusing a null dialog, calls get on it and stores the
 * result in the dialog's field.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeAcceptedToUploadDialog the analytics manager that logs its buttons.
 */
public final class ChallengeAcceptedToUploadDialog_MembersInjector implements MembersInjector<ChallengeAcceptedToUploadDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeAcceptedToUploadDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeAcceptedToUploadDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeAcceptedToUploadDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeAcceptedToUploadDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so whether dialogs share one manager depends on the provider's
    // scope, not on this class.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
