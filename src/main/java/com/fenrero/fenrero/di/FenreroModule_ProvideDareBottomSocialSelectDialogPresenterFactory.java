/*
 * Supplies a DareBottomSocialSelectDialogPresenter built by the module from a dare interactor, Rx
 * schedulers and an analytics manager. Each get() resolves the three providers and forwards them
 * in that order. The factory holds no presenter of its own, so repeated calls reach the module
 * method again.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.DareBottomSocialSelectDialogPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideDareBottomSocialSelectDialogPresenterFactory implements Factory<DareBottomSocialSelectDialogPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideDareBottomSocialSelectDialogPresenterFactory(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DareBottomSocialSelectDialogPresenter get() {
    // The interactor, schedulers and analytics providers are queried left to right before the
    // module method runs. If that method returns null, a NullPointerException with this message is
    // thrown.
    return Preconditions.checkNotNull(
        module.provideDareBottomSocialSelectDialogPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory exactly as the constructor does and returns it as the Factory interface.
   */
  public static Factory<DareBottomSocialSelectDialogPresenter> create(FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideDareBottomSocialSelectDialogPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
