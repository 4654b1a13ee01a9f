/*
 * Injects a WithdrawDollarPresenter into a WithdrawDollarRedesignedFragment, mirroring the
 * WithdrawDollarFragment injector but targeting the other fragment type.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawDollarRedesignedFragment_MembersInjector implements MembersInjector<WithdrawDollarRedesignedFragment> {
  private final Provider<WithdrawDollarPresenter> mPresenterProvider;

  public WithdrawDollarRedesignedFragment_MembersInjector(
      Provider<WithdrawDollarPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WithdrawDollarRedesignedFragment> create(
      Provider<WithdrawDollarPresenter> mPresenterProvider) {
    return new WithdrawDollarRedesignedFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WithdrawDollarRedesignedFragment instance) {
    // Null is rejected up front, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether both withdraw fragments end up sharing a presenter instance depends on how that
    // provider's binding is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }
}
