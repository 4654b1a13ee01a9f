/*
 * Supplies a UserBannedActivity with its remote config repository from one stored provider,
 * fetched anew on each injectMembers call.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserBannedActivity_MembersInjector implements MembersInjector<UserBannedActivity> {
  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public UserBannedActivity_MembersInjector(
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<UserBannedActivity> create(
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new UserBannedActivity_MembersInjector(mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(UserBannedActivity instance) {
    if (instance == null) {
      // Rejects null before the provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the only field set. It holds the provider's result at the time of injection.
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
