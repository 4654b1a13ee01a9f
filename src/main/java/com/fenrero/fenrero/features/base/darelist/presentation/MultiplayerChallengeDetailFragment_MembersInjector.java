/*
 * Completes a MultiplayerChallengeDetailFragment after construction by assigning a
 * MultiplayerChallengeDetailPresenter to mPresenter and an IRemoteConfigRepository to
 * mConfigRepository. Both values come from providers handed to the constructor and are read only
 * inside injectMembers, so calling it twice resolves the providers twice.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiplayerChallengeDetailFragment_MembersInjector implements MembersInjector<MultiplayerChallengeDetailFragment> {
  private final Provider<MultiplayerChallengeDetailPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public MultiplayerChallengeDetailFragment_MembersInjector(
      Provider<MultiplayerChallengeDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<MultiplayerChallengeDetailFragment> create(
      Provider<MultiplayerChallengeDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new MultiplayerChallengeDetailFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(MultiplayerChallengeDetailFragment instance) {
    // Rejects a null fragment with a NullPointerException before reading any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Plain field assignments; the target fields must be non-private for this to compile.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
