/*
 * Builds a MainInteractor on demand for Dagger. The constructor stores the module and three
 * providers. Each get() pulls one value from each provider, hands them to the module's
 * provideMainInteractor and rejects a null result.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IUserPrefsRepository;
import com.fenrero.fenrero.features.main.presentation.domain.MainInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MainInteractor by passing the data repository, user prefs repository and Rx schedulers
 * to FenreroModule.provideMainInteractor.
 */
public final class FenreroModule_ProvideMainInteractorFactory implements Factory<MainInteractor> {
  /**
   * Module instance whose provideMainInteractor does the actual construction; this class only
   * gathers its arguments.
   */
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  public FenreroModule_ProvideMainInteractorFactory(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.userPrefsDbRepositoryProvider = userPrefsDbRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public MainInteractor get() {
    // Providers are read left to right, data repository first, so anything they build is built in
    // that order on every call. A null from the module raises NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideMainInteractor(repositoryProvider.get(), userPrefsDbRepositoryProvider.get(), rxSchedulersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to calling the constructor. It is typed as Factory, so callers can
   * use it anywhere a Provider of MainInteractor is accepted.
   */
  public static Factory<MainInteractor> create(
      FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IUserPrefsRepository> userPrefsDbRepositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    return new FenreroModule_ProvideMainInteractorFactory(module, repositoryProvider, userPrefsDbRepositoryProvider, rxSchedulersProvider);
  }
}
