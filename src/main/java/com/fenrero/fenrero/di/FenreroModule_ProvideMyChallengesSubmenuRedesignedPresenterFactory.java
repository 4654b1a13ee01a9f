/*
 * Supplies a MyChallengesSubmenuRedesignedPresenter by passing a MyChallengesInteractor, Rx
 * schedulers and the AnalyticsManager to
 * FenreroModule.provideMyChallengesSubmenuRedesignedPresenter. The interactor comes through a
 * Provider. When that provider is the interactor factory, building one presenter also runs that
 * factory's get() and its own repository lookups.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.mychallenges.presentation.domain.MyChallengesInteractor;
import com.fenrero.fenrero.features.mychallenges.presentation.presenter.MyChallengesSubmenuRedesignedPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMyChallengesSubmenuRedesignedPresenterFactory implements Factory<MyChallengesSubmenuRedesignedPresenter> {
  private final FenreroModule module;

  /**
   * Source of the MyChallengesInteractor, fetched first inside get().
   */
  private final Provider<MyChallengesInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMyChallengesSubmenuRedesignedPresenterFactory(
      FenreroModule module,
      Provider<MyChallengesInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public MyChallengesSubmenuRedesignedPresenter get() {
    // All three providers are called on each get(), in the order interactor, schedulers,
    // analytics. A null from the module is reported as NullPointerException rather than returned.
    return Preconditions.checkNotNull(
        module.provideMyChallengesSubmenuRedesignedPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning the Factory type.
   */
  public static Factory<MyChallengesSubmenuRedesignedPresenter> create(
      FenreroModule module,
      Provider<MyChallengesInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMyChallengesSubmenuRedesignedPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
