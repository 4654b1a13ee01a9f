/*
 * Provides a UserProfileFragment with its presenter and screen controller, reading each stored
 * provider once per injectMembers call and assigning the values directly to the fragment's fields.
 */
package com.fenrero.fenrero.features.profile.presentation.view.fragment;

import com.fenrero.fenrero.controllers.ScreenController;
import com.fenrero.fenrero.features.profile.presentation.presenter.UserProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileFragment_MembersInjector implements MembersInjector<UserProfileFragment> {
  private final Provider<UserProfilePresenter> mPresenterProvider;

  private final Provider<ScreenController> mScreenControllerProvider;

  public UserProfileFragment_MembersInjector(Provider<UserProfilePresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mScreenControllerProvider = mScreenControllerProvider;
  }

  public static MembersInjector<UserProfileFragment> create(
      Provider<UserProfilePresenter> mPresenterProvider,
      Provider<ScreenController> mScreenControllerProvider) {
    return new UserProfileFragment_MembersInjector(mPresenterProvider, mScreenControllerProvider);
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {
    if (instance == null) {
      // The exception fires before either provider is used, so a null argument costs no provider
      // work.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter comes first, so a failure in its provider leaves mScreenController at its default.
    instance.mPresenter = mPresenterProvider.get();
    instance.mScreenController = mScreenControllerProvider.get();
  }
}
