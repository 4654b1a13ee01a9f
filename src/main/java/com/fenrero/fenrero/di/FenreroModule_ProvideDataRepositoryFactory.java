/*
 * Supplies the DataRepository by passing an analytics manager, the database and the remote config
 * repository to the module's provider method. The database arrives through a provider of the type
 * served by the database factory below. get() resolves all three on every call, and the repository
 * then serves as an input to the interactor factories in this package.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.DataRepository;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.db.FenreroDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  private final FenreroModule module;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<FenreroDatabase> fenreroDatabaseProvider;

  private final Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider;

  public FenreroModule_ProvideDataRepositoryFactory(FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FenreroDatabase> fenreroDatabaseProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    this.module = module;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.fenreroDatabaseProvider = fenreroDatabaseProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
  }

  @Override
  public DataRepository get() {
    // Arguments resolve left to right, so a database provider that fails stops the call after
    // analytics has already been resolved. A null repository raises a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideDataRepository(analyticsManagerProvider.get(), fenreroDatabaseProvider.get(), remoteConfigRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory as the constructor does and returns it as the Factory interface.
   */
  public static Factory<DataRepository> create(FenreroModule module,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FenreroDatabase> fenreroDatabaseProvider,
      Provider<IRemoteConfigRepository> remoteConfigRepositoryProvider) {
    return new FenreroModule_ProvideDataRepositoryFactory(module, analyticsManagerProvider, fenreroDatabaseProvider, remoteConfigRepositoryProvider);
  }
}
