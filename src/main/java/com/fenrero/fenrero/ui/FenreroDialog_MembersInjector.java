/*
 * Writes an AnalyticsManager into FenreroDialog's mAnalyticsManager, the field
 * UsersLimitReachedDialog uses to log its popup view and button tap. The provider is stored once
 * and read on every injectMembers call.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the base dialog its analytics manager.
 */
public final class FenreroDialog_MembersInjector implements MembersInjector<FenreroDialog> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public FenreroDialog_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<FenreroDialog> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new FenreroDialog_MembersInjector(mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(FenreroDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned after the null check; the field must stay visible to this class for the direct
    // write.
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
  }
}
