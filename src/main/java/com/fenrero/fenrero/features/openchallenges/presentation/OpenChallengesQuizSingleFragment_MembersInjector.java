/*
 * Sets the presenter and both remote config fields of an OpenChallengesQuizSingleFragment from a
 * presenter provider and a config provider held since construction. Every injectMembers call asks
 * the providers again instead of reusing earlier values.
 */
package com.fenrero.fenrero.features.openchallenges.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenChallengesQuizSingleFragment_MembersInjector implements MembersInjector<OpenChallengesQuizSingleFragment> {
  private final Provider<OpenChallengesSinglePresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public OpenChallengesQuizSingleFragment_MembersInjector(
      Provider<OpenChallengesSinglePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  /**
   * Only forwards to the constructor and returns the result as a MembersInjector.
   */
  public static MembersInjector<OpenChallengesQuizSingleFragment> create(
      Provider<OpenChallengesSinglePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new OpenChallengesQuizSingleFragment_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(OpenChallengesQuizSingleFragment instance) {
    // A null fragment is rejected before either provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    // The config provider is called twice, so both fields hold one shared object only if the
    // provider returns the same instance each time.
    instance.mConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
