/*
 * Sets a PasswordRestoreActivity's presenter from one provider kept since construction, fetching a
 * value each time injectMembers runs.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.features.initial.presentation.presenter.PasswordRestorePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordRestoreActivity_MembersInjector implements MembersInjector<PasswordRestoreActivity> {
  private final Provider<PasswordRestorePresenter> mPresenterProvider;

  public PasswordRestoreActivity_MembersInjector(
      Provider<PasswordRestorePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PasswordRestoreActivity> create(
      Provider<PasswordRestorePresenter> mPresenterProvider) {
    return new PasswordRestoreActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PasswordRestoreActivity instance) {
    if (instance == null) {
      // This check runs before the provider, so a null activity causes no get call.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the presenter is injected; no remote config repository is wired for this activity.
    instance.mPresenter = mPresenterProvider.get();
  }
}
