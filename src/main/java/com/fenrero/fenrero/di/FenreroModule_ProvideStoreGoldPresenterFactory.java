/*
 * Provides StoreGoldPresenter by passing a StoreInteractor, IRxSchedulers, AnalyticsManager and
 * IMyProfileHintsToShowRepository to FenreroModule.provideStoreGoldPresenter. The StoreInteractor
 * provider can be the factory for provideStoreInteractor shown in this package, since that class
 * is itself a Provider<StoreInteractor>. Construction only records references. Each get() asks the
 * four providers in argument order, so the interactor chain is resolved before the others. The
 * module's return value is null-checked.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.features.store.domain.StoreInteractor;
import com.fenrero.fenrero.features.store.presentation.presenter.StoreGoldPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideStoreGoldPresenterFactory
    implements Factory<StoreGoldPresenter> {
  private final FenreroModule module;

  private final Provider<StoreInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Supplies the hints repository that goes in as the fourth and last module argument, after the
   * analytics manager.
   */
  private final Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider;

  public FenreroModule_ProvideStoreGoldPresenterFactory(
      FenreroModule module,
      Provider<StoreInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.myProfileHintsToShowRepositoryProvider = myProfileHintsToShowRepositoryProvider;
  }

  /**
   * Each call drives the whole chain again: interactorProvider.get() may in turn call the store
   * interactor factory and its repositories. No result is cached in this class.
   */
  @Override
  public StoreGoldPresenter get() {
    return Preconditions.checkNotNull(
        module.provideStoreGoldPresenter(
            interactorProvider.get(),
            rxSchedulersProvider.get(),
            analyticsManagerProvider.get(),
            myProfileHintsToShowRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, returned as Factory<StoreGoldPresenter> so it can be handed on
   * as a Provider.
   */
  public static Factory<StoreGoldPresenter> create(
      FenreroModule module,
      Provider<StoreInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider) {
    return new FenreroModule_ProvideStoreGoldPresenterFactory(
        module,
        interactorProvider,
        rxSchedulersProvider,
        analyticsManagerProvider,
        myProfileHintsToShowRepositoryProvider);
  }
}
