/*
 * Sets the presenter and both remote config fields of an OpenChallengesRedesignedFragment from the
 * two providers given at construction. The single config provider serves two fields, each filled
 * by its own get call on every injection.
 */
package com.fenrero.fenrero.features.openchallenges.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenChallengesRedesignedFragment_MembersInjector implements MembersInjector<OpenChallengesRedesignedFragment> {
  private final Provider<OpenChallengesPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public OpenChallengesRedesignedFragment_MembersInjector(
      Provider<OpenChallengesPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  /**
   * Only forwards to the constructor and returns the injector through its interface.
   */
  public static MembersInjector<OpenChallengesRedesignedFragment> create(
      Provider<OpenChallengesPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new OpenChallengesRedesignedFragment_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(OpenChallengesRedesignedFragment instance) {
    // Rejects a null fragment before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    // Two separate get calls. If the second one throws, mConfigRepository is already set but
    // mRemoteConfigRepository is not.
    instance.mConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
