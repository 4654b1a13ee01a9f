/*
 * Sets the analytics field of ChallengeAcceptedOpponentUploadProofDialog from a provider. The
 * injector keeps the provider given to create or the constructor, and each injectMembers call asks
 * it for a value and assigns the dialog's analyticsManager field directly.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives ChallengeAcceptedOpponentUploadProofDialog the analytics manager that logs its buttons.
 */
public final class ChallengeAcceptedOpponentUploadProofDialog_MembersInjector implements MembersInjector<ChallengeAcceptedOpponentUploadProofDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ChallengeAcceptedOpponentUploadProofDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ChallengeAcceptedOpponentUploadProofDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ChallengeAcceptedOpponentUploadProofDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ChallengeAcceptedOpponentUploadProofDialog instance) {
    // A null dialog fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
