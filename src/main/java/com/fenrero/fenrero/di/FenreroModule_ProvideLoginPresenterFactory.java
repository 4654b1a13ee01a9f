/*
 * Supplies a LoginPresenter built from an InitialInteractor, an IRxSchedulers, an AnalyticsManager
 * and an IFenreroFeatureToggle. All four are resolved from stored providers on every get() and
 * passed to the module's provideLoginPresenter. It shares the InitialInteractor type with the
 * enter-name factory, but takes a feature toggle in place of the remote config repository.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.initial.presentation.domain.InitialInteractor;
import com.fenrero.fenrero.features.initial.presentation.presenter.LoginPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;
import com.fenrero.fenrero.toggle.IFenreroFeatureToggle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideLoginPresenterFactory implements Factory<LoginPresenter> {
  private final FenreroModule module;

  private final Provider<InitialInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IFenreroFeatureToggle> featureToggleProvider;

  public FenreroModule_ProvideLoginPresenterFactory(FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.featureToggleProvider = featureToggleProvider;
  }

  @Override
  public LoginPresenter get() {
    // The four providers are queried in argument order, with the feature toggle last. Any
    // exception stops the rest, so the module method only runs once all four have been obtained. A
    // null presenter is reported as a NullPointerException.
    return Preconditions.checkNotNull(module.provideLoginPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get(), featureToggleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginPresenter> create(FenreroModule module,
      Provider<InitialInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IFenreroFeatureToggle> featureToggleProvider) {
    // Argument order matches the constructor, and no argument is checked for null here.
    return new FenreroModule_ProvideLoginPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider, featureToggleProvider);
  }
}
