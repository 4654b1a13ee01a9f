/*
 * Wires a RegistrationActivity with its presenter and remote config repository. Both providers are
 * stored by the constructor or by create, and neither is called until injectMembers. Each
 * injection then pulls one value from each provider and writes it straight into the matching
 * activity field.
 */
package com.fenrero.fenrero.features.initial.presentation.view.activity;

import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.initial.presentation.presenter.RegistrationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The final provider fields keep the wiring fixed for the injector's lifetime.
 */
public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<RegistrationPresenter> mPresenterProvider;

  private final Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider;

  public RegistrationActivity_MembersInjector(Provider<RegistrationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mRemoteConfigRepositoryProvider = mRemoteConfigRepositoryProvider;
  }

  public static MembersInjector<RegistrationActivity> create(
      Provider<RegistrationPresenter> mPresenterProvider,
      Provider<IRemoteConfigRepository> mRemoteConfigRepositoryProvider) {
    return new RegistrationActivity_MembersInjector(mPresenterProvider, mRemoteConfigRepositoryProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {
    if (instance == null) {
      // Fails before any provider is touched if given null.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter comes before the repository. A throwing presenter provider skips the
    // repository assignment.
    instance.mPresenter = mPresenterProvider.get();
    instance.mRemoteConfigRepository = mRemoteConfigRepositoryProvider.get();
  }
}
