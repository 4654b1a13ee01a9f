/*
 * Injects a MultiplayerProofDetailFragment: mPresenter gets a MultiplayerProofDetailPresenter and
 * mConfigRepository an IRemoteConfigRepository, both read from providers given to the constructor.
 * Nothing is resolved until injectMembers, which needs a non-null, already built fragment.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiplayerProofDetailFragment_MembersInjector implements MembersInjector<MultiplayerProofDetailFragment> {
  private final Provider<MultiplayerProofDetailPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public MultiplayerProofDetailFragment_MembersInjector(
      Provider<MultiplayerProofDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  /**
   * Static shortcut for the constructor, typed as MembersInjector.
   */
  public static MembersInjector<MultiplayerProofDetailFragment> create(
      Provider<MultiplayerProofDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new MultiplayerProofDetailFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(MultiplayerProofDetailFragment instance) {
    // Throws NullPointerException for a null fragment before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the fields directly, in presenter-then-repository order.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
