/*
 * Sets the injectable fields of an existing DareListFragment: mPresenter receives a
 * DareListPresenter and mConfigRepository an IRemoteConfigRepository. Both are resolved from
 * providers only when injectMembers is called.
 */
package com.fenrero.fenrero.features.base.darelist.presentation;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DareListFragment_MembersInjector implements MembersInjector<DareListFragment> {
  private final Provider<DareListPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public DareListFragment_MembersInjector(Provider<DareListPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<DareListFragment> create(
      Provider<DareListPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new DareListFragment_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(DareListFragment instance) {
    // Injection into a null fragment throws with this message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter first, then config; both fields are written directly.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
