/*
 * Creates a WithdrawDollarPresenter by calling FenreroModule.provideWithdrawDollarPresenter with a
 * DepositInteractor, Rx schedulers and an AnalyticsManager. The constructor just keeps the
 * providers. get() pulls one value from each, in that order, and forwards them to the module. A
 * null result is never handed back: checkNotNull throws a NullPointerException with the message
 * shown.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.DepositInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.WithdrawDollarPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideWithdrawDollarPresenterFactory implements Factory<WithdrawDollarPresenter> {
  private final FenreroModule module;

  private final Provider<DepositInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideWithdrawDollarPresenterFactory(FenreroModule module,
      Provider<DepositInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public WithdrawDollarPresenter get() {
    return Preconditions.checkNotNull(
        module.provideWithdrawDollarPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut for the constructor, returning the Factory interface.
   */
  public static Factory<WithdrawDollarPresenter> create(FenreroModule module,
      Provider<DepositInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideWithdrawDollarPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
