/*
 * Wires an AuthorizationVideoActivity with an AuthorizationPresenter and a remote config
 * repository. It uses the same presenter type as the other authorization screens in this package,
 * each screen through its own injector. The constructor and create only store the providers. Every
 * injectMembers call then fetches a value from each provider and assigns it to the activity.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationVideoActivity_MembersInjector implements MembersInjector<AuthorizationVideoActivity> {
  private final Provider<AuthorizationPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public AuthorizationVideoActivity_MembersInjector(
      Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<AuthorizationVideoActivity> create(
      Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new AuthorizationVideoActivity_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(AuthorizationVideoActivity instance) {
    // Null is refused with an explicit message instead of failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two gets run in sequence. If the presenter provider throws, the repository field is
    // never set.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
