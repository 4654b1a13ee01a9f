/*
 * Sets the presenter and two remote config fields of an OpenChallengesMultiplayerFragment from two
 * providers stored at construction. The config provider feeds both config fields, one get call
 * each.
 */
package com.fenrero.fenrero.features.openchallenges.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenChallengesMultiplayerFragment_MembersInjector implements MembersInjector<OpenChallengesMultiplayerFragment> {
  private final Provider<OpenChallengesMultiplayerPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public OpenChallengesMultiplayerFragment_MembersInjector(
      Provider<OpenChallengesMultiplayerPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  /**
   * Forwards to the constructor, exposing only the MembersInjector interface.
   */
  public static MembersInjector<OpenChallengesMultiplayerFragment> create(
      Provider<OpenChallengesMultiplayerPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new OpenChallengesMultiplayerFragment_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(OpenChallengesMultiplayerFragment instance) {
    // Throws on a null fragment before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    // mConfigRepository and mRemoteConfigRepository get separate get calls. They refer to one
    // object only when the provider returns the same instance both times.
    instance.mConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
