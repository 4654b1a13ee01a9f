/*
 * Creates a VipEnterEmailPresenter by passing a VipDialogInteractor, Rx schedulers and an
 * AnalyticsManager to FenreroModule.provideVipEnterEmailDialog. The class name and module method
 * speak of a dialog, but the object produced is the presenter type. Providers are stored at
 * construction and read only in get(), in argument order. A null from the module causes a
 * NullPointerException.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.vip.domain.VipDialogInteractor;
import com.fenrero.fenrero.features.vip.presenter.VipEnterEmailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideVipEnterEmailDialogFactory implements Factory<VipEnterEmailPresenter> {
  private final FenreroModule module;

  private final Provider<VipDialogInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideVipEnterEmailDialogFactory(FenreroModule module,
      Provider<VipDialogInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public VipEnterEmailPresenter get() {
    return Preconditions.checkNotNull(
        module.provideVipEnterEmailDialog(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, exposed as Factory.
   */
  public static Factory<VipEnterEmailPresenter> create(FenreroModule module,
      Provider<VipDialogInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideVipEnterEmailDialogFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
