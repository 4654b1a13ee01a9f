/*
 * Produces a VipDialogPresenter through FenreroModule.provideVipDialogPresenter, which receives a
 * VipDialogInteractor, Rx schedulers, an AnalyticsManager and an IMyProfileHintsToShowRepository.
 * The factory keeps one provider per argument and resolves them only when get() is called, left to
 * right in that order. The module is asked once per get(), and a null from it is rejected with a
 * NullPointerException.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IMyProfileHintsToShowRepository;
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor;
import com.fenrero.fenrero.features.vip.presenter.VipDialogPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideVipDialogPresenterFactory implements Factory<VipDialogPresenter> {
  private final FenreroModule module;

  private final Provider<VipDialogInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * The only dependency here that the VipEnterEmailPresenter factory in this package does not also
   * take.
   */
  private final Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider;

  public FenreroModule_ProvideVipDialogPresenterFactory(FenreroModule module,
      Provider<VipDialogInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.myProfileHintsToShowRepositoryProvider = myProfileHintsToShowRepositoryProvider;
  }

  @Override
  public VipDialogPresenter get() {
    return Preconditions.checkNotNull(
        module.provideVipDialogPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), myProfileHintsToShowRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, returning the Factory interface.
   */
  public static Factory<VipDialogPresenter> create(FenreroModule module,
      Provider<VipDialogInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IMyProfileHintsToShowRepository> myProfileHintsToShowRepositoryProvider) {
    return new FenreroModule_ProvideVipDialogPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, myProfileHintsToShowRepositoryProvider);
  }
}
