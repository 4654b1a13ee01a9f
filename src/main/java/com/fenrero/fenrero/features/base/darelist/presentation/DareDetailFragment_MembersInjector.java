/*
 * Injects a DareDetailFragment by writing a DareDetailPresenter into mPresenter and an
 * IRemoteConfigRepository into mConfigRepository. Each value is read from a provider when
 * injectMembers runs. The fragment must already exist, and its fields are unset until this call.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DareDetailFragment_MembersInjector implements MembersInjector<DareDetailFragment> {
  private final Provider<DareDetailPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public DareDetailFragment_MembersInjector(Provider<DareDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<DareDetailFragment> create(
      Provider<DareDetailPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new DareDetailFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(DareDetailFragment instance) {
    // Null targets fail fast with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns fields directly, so they must be visible from this package. Each call fetches new
    // values from the providers.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
