/*
 * Injects the single presenter field of a UserListFragment from one provider, which is kept at
 * construction and queried on every injectMembers call.
 */
package com.fenrero.fenrero.features.base.userlist.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class UserListFragment_MembersInjector implements MembersInjector<UserListFragment> {
  private final Provider<UserListPresenter> mPresenterProvider;

  public UserListFragment_MembersInjector(Provider<UserListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UserListFragment> create(
      Provider<UserListPresenter> mPresenterProvider) {
    return new UserListFragment_MembersInjector(mPresenterProvider);
  }

  /**
   * A null fragment ends in NullPointerException. Otherwise the presenter comes from a new get
   * call, so whether repeated calls return the same object depends on the provider.
   */
  @Override
  public void injectMembers(UserListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
