/*
 * Hands out the IFenreroFeatureToggle by asking the module's provideFeatureToggleManager each time
 * get() is called. It feeds that method a DataRepository and an IRxSchedulers taken from the two
 * stored providers.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideFeatureToggleManagerFactory implements Factory<IFenreroFeatureToggle> {
  private final FenreroModule module;

  private final Provider<DataRepository> repositoryProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  public FenreroModule_ProvideFeatureToggleManagerFactory(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public IFenreroFeatureToggle get() {
    // The repository provider is read before the scheduler provider. A null toggle from the module
    // is turned into a NullPointerException rather than passed to callers.
    return Preconditions.checkNotNull(module.provideFeatureToggleManager(repositoryProvider.get(), rxSchedulersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFenreroFeatureToggle> create(FenreroModule module,
      Provider<DataRepository> repositoryProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    // Only wraps the constructor, so callers can use either one.
    return new FenreroModule_ProvideFeatureToggleManagerFactory(module, repositoryProvider, rxSchedulersProvider);
  }
}
