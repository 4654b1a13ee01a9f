/*
 * Hands a ChangingPasswordFragment its presenter: the provider passed to create is stored, and
 * injectMembers pulls one value from it per fragment instance.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangingPasswordFragment_MembersInjector implements MembersInjector<ChangingPasswordFragment> {
  private final Provider<ChangingPasswordPresenter> mPresenterProvider;

  public ChangingPasswordFragment_MembersInjector(
      Provider<ChangingPasswordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangingPasswordFragment> create(
      Provider<ChangingPasswordPresenter> mPresenterProvider) {
    return new ChangingPasswordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangingPasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Until this runs the field keeps its default value, so the fragment must not use mPresenter
    // before injection, and a throwing provider leaves it unset.
    instance.mPresenter = mPresenterProvider.get();
  }
}
