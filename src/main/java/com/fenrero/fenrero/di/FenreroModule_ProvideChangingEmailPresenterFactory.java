/*
 * Supplies a ChangingEmailPresenter by taking a profile interactor, Rx schedulers and an analytics
 * manager from providers and passing them to the module's provider method. The constructor only
 * stores the providers. get() resolves them when a presenter is requested, so a failing dependency
 * shows up at that point rather than when the factory is built.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.ChangingEmailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideChangingEmailPresenterFactory implements Factory<ChangingEmailPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideChangingEmailPresenterFactory(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ChangingEmailPresenter get() {
    // Java evaluates arguments left to right, so the interactor, schedulers and analytics
    // providers are queried in that order. If the module method returns null, a
    // NullPointerException with this message is thrown instead of passing null on.
    return Preconditions.checkNotNull(
        module.provideChangingEmailPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangingEmailPresenter> create(FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideChangingEmailPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
