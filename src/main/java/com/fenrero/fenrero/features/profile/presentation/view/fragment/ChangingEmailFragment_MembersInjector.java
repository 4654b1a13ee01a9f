/*
 * Assigns a ChangingEmailPresenter to a ChangingEmailFragment's mPresenter, with create and the
 * constructor both simply storing the provider used for that later lookup.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangingEmailFragment_MembersInjector implements MembersInjector<ChangingEmailFragment> {
  private final Provider<ChangingEmailPresenter> mPresenterProvider;

  public ChangingEmailFragment_MembersInjector(
      Provider<ChangingEmailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChangingEmailFragment> create(
      Provider<ChangingEmailPresenter> mPresenterProvider) {
    return new ChangingEmailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChangingEmailFragment instance) {
    // Null is refused with a NullPointerException before the provider is called, so the provider
    // is never consulted for a bad call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
