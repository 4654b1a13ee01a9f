/*
 * Sets the presenter and both remote config fields of an OpenChallengesSingleFragment from the
 * providers passed at construction. Every injectMembers call pulls new values, so the fragment
 * ends up with whatever each provider currently returns.
 */
package com.fenrero.fenrero.features.openchallenges.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenChallengesSingleFragment_MembersInjector implements MembersInjector<OpenChallengesSingleFragment> {
  private final Provider<OpenChallengesSinglePresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public OpenChallengesSingleFragment_MembersInjector(
      Provider<OpenChallengesSinglePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  /**
   * Forwards its two providers to the constructor and returns the injector as a MembersInjector.
   */
  public static MembersInjector<OpenChallengesSingleFragment> create(
      Provider<OpenChallengesSinglePresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new OpenChallengesSingleFragment_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(OpenChallengesSingleFragment instance) {
    // Throws on a null fragment before any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    // Each config field gets its own get call. Both fields share one object only if the provider
    // returns the same instance twice.
    instance.mConfigRepository = mRemoteConfigRepositoryProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
