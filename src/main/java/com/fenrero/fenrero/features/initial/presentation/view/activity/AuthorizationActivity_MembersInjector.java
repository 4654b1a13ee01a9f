/*
 * Injects an AuthorizationActivity's presenter and remote config repository. The two providers are
 * captured by the constructor, or by create, which simply delegates to it. Nothing is fetched
 * until injectMembers runs. Then each provider is asked once and its result is written into the
 * activity's field of the same role.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.AuthorizationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthorizationActivity_MembersInjector implements MembersInjector<AuthorizationActivity> {
  /**
   * Both provider fields are final, so the injector's wiring cannot change after construction.
   */
  private final Provider<AuthorizationPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mConfigRepositoryProvider;

  public AuthorizationActivity_MembersInjector(Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mConfigRepositoryProvider = mConfigRepositoryProvider;
  }

  public static MembersInjector<AuthorizationActivity> create(
      Provider<AuthorizationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mConfigRepositoryProvider) {
    return new AuthorizationActivity_MembersInjector(mPresenterProvider, mConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(AuthorizationActivity instance) {
    if (instance == null) {
      // Thrown before either provider is called, so a null activity triggers no provider work.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned before the config repository. An exception from the first get
    // leaves mConfigRepository unassigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mConfigRepository = mConfigRepositoryProvider.get();
  }
}
