/*
 * Gives an AuthorizationVideoSecondActivity its AuthorizationPresenter and remote config
 * repository. The two providers are stored once. Each injectMembers call draws a value from each
 * of them in turn and writes it into the activity's fields. No validation happens beyond refusing
 * a null target.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * It has the same shape as the AuthorizationVideoActivity injector, but is bound to a different
 * activity type.
 */
public final class AuthorizationVideoSecondActivity_MembersInjector implements MembersInjector<AuthorizationVideoSecondActivity> {
  private final Provider<AuthorizationPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public AuthorizationVideoSecondActivity_MembersInjector(
      Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<AuthorizationVideoSecondActivity> create(
      Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new AuthorizationVideoSecondActivity_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(AuthorizationVideoSecondActivity instance) {
    // Checked first, so a null target causes no provider get calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the repository. A failure in the first get skips the second
    // assignment.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
