/*
 * Supplies a MultiplayerChallengeDetailPresenter by feeding a DareInteractor, Rx schedulers and
 * the AnalyticsManager into FenreroModule.provideMultiplayerChallengeDetailPresenter. Its only
 * state is the final module and provider references set once in the constructor. Nothing is
 * cached, so each get() yields whatever the module method returns for freshly fetched arguments.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerChallengeDetailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMultiplayerChallengeDetailPresenterFactory implements Factory<MultiplayerChallengeDetailPresenter> {
  private final FenreroModule module;

  /**
   * Source of the DareInteractor; the list and proof factories in this package take the same three
   * provider types.
   */
  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMultiplayerChallengeDetailPresenterFactory(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public MultiplayerChallengeDetailPresenter get() {
    // Fetches interactor, schedulers and analytics in that order; a null presenter becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMultiplayerChallengeDetailPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning the Factory interface.
   */
  public static Factory<MultiplayerChallengeDetailPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMultiplayerChallengeDetailPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
