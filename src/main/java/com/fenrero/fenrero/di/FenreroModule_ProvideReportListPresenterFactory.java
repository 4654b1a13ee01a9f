/*
 * Builds ReportListPresenter instances through FenreroModule.provideReportListPresenter, fed by
 * DareInteractor, IRxSchedulers and AnalyticsManager providers. Construction only stores
 * references. All lookups happen inside get(), with one call to each provider per invocation,
 * evaluated left to right as Java requires. A null return from the module becomes a
 * NullPointerException carrying the fixed message.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.report.presenter.ReportListPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideReportListPresenterFactory
    implements Factory<ReportListPresenter> {
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideReportListPresenterFactory(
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
   * The class keeps no instance between calls, so every call reaches the module method again and
   * asks each provider anew.
   */
  @Override
  public ReportListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideReportListPresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that returns the interface type, so the concrete class
   * stays out of callers' signatures.
   */
  public static Factory<ReportListPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideReportListPresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
