/*
 * Assigns a WithdrawDollarPresenter to a WithdrawDollarFragment's mPresenter using the provider
 * kept by create or the constructor. The same presenter type also feeds the redesigned fragment's
 * injector.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawDollarFragment_MembersInjector implements MembersInjector<WithdrawDollarFragment> {
  private final Provider<WithdrawDollarPresenter> mPresenterProvider;

  public WithdrawDollarFragment_MembersInjector(
      Provider<WithdrawDollarPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WithdrawDollarFragment> create(
      Provider<WithdrawDollarPresenter> mPresenterProvider) {
    return new WithdrawDollarFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WithdrawDollarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must be reachable from this package, and each injection reads the provider again.
    instance.mPresenter = mPresenterProvider.get();
  }
}
