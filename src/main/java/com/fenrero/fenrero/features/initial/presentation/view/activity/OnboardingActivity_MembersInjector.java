/*
 * Gives an OnboardingActivity its remote config repository, using a single stored provider that is
 * queried on each injectMembers call.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public OnboardingActivity_MembersInjector(
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new OnboardingActivity_MembersInjector(mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    if (instance == null) {
      // Null is rejected here, so the provider is never called for a missing target.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the sole injected field. It receives whatever the provider returns at the moment of
    // the call.
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
