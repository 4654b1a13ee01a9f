/*
 * Builds a ChangingPasswordPresenter each time get() is called. It feeds the module's provider
 * method a profile interactor, Rx schedulers and an analytics manager taken from the providers
 * captured in the constructor. The factory keeps no instance between calls, so whether callers
 * share one presenter depends on the module method or on any scope wrapped around this factory.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingPasswordPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideChangingPasswordPresenterFactory implements Factory<ChangingPasswordPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideChangingPasswordPresenterFactory(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ChangingPasswordPresenter get() {
    // If any provider throws, the module method is never reached. A null result is turned into a
    // NullPointerException so that injection sites never receive null.
    return Preconditions.checkNotNull(
        module.provideChangingPasswordPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the same object the constructor would build, but typed as Factory so callers depend
   * only on the interface.
   */
  public static Factory<ChangingPasswordPresenter> create(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideChangingPasswordPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
