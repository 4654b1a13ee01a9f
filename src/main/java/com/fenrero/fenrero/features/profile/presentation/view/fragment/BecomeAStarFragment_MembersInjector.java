/*
 * Sets the presenter field on an already constructed BecomeAStarFragment from a provider kept at
 * construction, and injectMembers should run once per fragment before it reads mPresenter.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.BecomeAStarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BecomeAStarFragment_MembersInjector implements MembersInjector<BecomeAStarFragment> {
  private final Provider<BecomeAStarPresenter> mPresenterProvider;

  public BecomeAStarFragment_MembersInjector(Provider<BecomeAStarPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BecomeAStarFragment> create(
      Provider<BecomeAStarPresenter> mPresenterProvider) {
    return new BecomeAStarFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BecomeAStarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment means the fragment's field cannot be private, and each call asks the
    // provider again, so which instance arrives depends on its binding.
    instance.mPresenter = mPresenterProvider.get();
  }
}
