/*
 * Supplies a MultiplayerProofListPresenter from
 * FenreroModule.provideMultiplayerProofListPresenter. That method receives a DareInteractor, Rx
 * schedulers and the AnalyticsManager, pulled fresh from the stored providers on every get().
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofListPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMultiplayerProofListPresenterFactory implements Factory<MultiplayerProofListPresenter> {
  /**
   * Fixed at construction like the providers below; the class has no setters, so the wiring cannot
   * change after create.
   */
  private final FenreroModule module;

  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMultiplayerProofListPresenterFactory(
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
  public MultiplayerProofListPresenter get() {
    // Providers are resolved left to right before the module call. An exception from any of them
    // propagates out of get(), and the module method is not reached. A null presenter turns into
    // NullPointerException with the message.
    return Preconditions.checkNotNull(
        module.provideMultiplayerProofListPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor, exposed as a static factory method.
   */
  public static Factory<MultiplayerProofListPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMultiplayerProofListPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
