/*
 * Produces ReportOwnReasonPresenter objects on demand. It takes the same three inputs as the
 * report list factory, a DareInteractor, IRxSchedulers and AnalyticsManager, and forwards them to
 * FenreroModule.provideReportOwnReasonPresenter. The constructor merely keeps the references.
 * get() resolves the three providers in argument order and then null-checks what the module
 * returns.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.report.presenter.ReportOwnReasonPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideReportOwnReasonPresenterFactory
    implements Factory<ReportOwnReasonPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideReportOwnReasonPresenterFactory(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * A null from provideReportOwnReasonPresenter throws NullPointerException here instead of
   * leaking a null presenter to the injection site. Nothing is cached, so each call repeats the
   * module call.
   */
  @Override
  public ReportOwnReasonPresenter get() {
    return Preconditions.checkNotNull(
        module.provideReportOwnReasonPresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor and exposes the result only as Factory<ReportOwnReasonPresenter>.
   */
  public static Factory<ReportOwnReasonPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideReportOwnReasonPresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
