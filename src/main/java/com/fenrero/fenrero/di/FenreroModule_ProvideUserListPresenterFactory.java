/*
 * Supplies UserListPresenter through FenreroModule.provideUserListPresenter. Its
 * UserListInteractor input can come from the provideUserListInteractor factory in this package.
 * IRxSchedulers and AnalyticsManager complete the argument list. Construction only stores the
 * providers. On each get(), the interactor is resolved first, then schedulers, then analytics, and
 * a null module result throws NullPointerException with the fixed message.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor;
import com.fenrero.fenrero.features.base.userlist.presentation.UserListPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideUserListPresenterFactory
    implements Factory<UserListPresenter> {
  private final FenreroModule module;

  private final Provider<UserListInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideUserListPresenterFactory(
      FenreroModule module,
      Provider<UserListInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * A call here can cascade: interactorProvider.get() may run the interactor factory, which in
   * turn pulls its repository and schedulers.
   */
  @Override
  public UserListPresenter get() {
    return Preconditions.checkNotNull(
        module.provideUserListPresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Mirrors the constructor and exposes only Factory<UserListPresenter>.
   */
  public static Factory<UserListPresenter> create(
      FenreroModule module,
      Provider<UserListInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideUserListPresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
