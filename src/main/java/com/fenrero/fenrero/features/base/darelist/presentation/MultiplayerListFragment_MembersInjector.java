/*
 * Populates a MultiplayerListFragment's mPresenter with a MultiplayerListPresenter and its
 * mConfigRepository with an IRemoteConfigRepository. Providers are stored by the constructor or
 * create() and queried each time injectMembers runs, which writes the fields directly.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiplayerListFragment_MembersInjector implements MembersInjector<MultiplayerListFragment> {
  private final Provider<MultiplayerListPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public MultiplayerListFragment_MembersInjector(
      Provider<MultiplayerListPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<MultiplayerListFragment> create(
      Provider<MultiplayerListPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new MultiplayerListFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(MultiplayerListFragment instance) {
    // Null input throws a NullPointerException with this message, and no field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether the fragment gets a shared or a new presenter depends on how the provider passed in
    // is bound.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
