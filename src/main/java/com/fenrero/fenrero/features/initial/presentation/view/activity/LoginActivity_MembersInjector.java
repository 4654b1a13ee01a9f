/*
 * Sets a LoginActivity's presenter and remote config repository from two providers fixed at
 * construction. Calling injectMembers asks each provider once, in declaration order, and stores
 * the results on the activity.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * One injector instance can be applied to any number of LoginActivity objects, since its provider
 * fields never change.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new LoginActivity_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      // Rejects a null activity before either provider is consulted.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned first. If its get throws, the repository field is left as it was.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
