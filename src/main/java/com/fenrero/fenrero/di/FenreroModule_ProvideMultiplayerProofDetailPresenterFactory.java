/*
 * Supplies a MultiplayerProofDetailPresenter by gathering a DareInteractor, Rx schedulers and the
 * AnalyticsManager from providers. It passes them to
 * FenreroModule.provideMultiplayerProofDetailPresenter and checks the result for null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.features.base.darelist.presentation.MultiplayerProofDetailPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideMultiplayerProofDetailPresenterFactory implements Factory<MultiplayerProofDetailPresenter> {
  private final FenreroModule module;

  /**
   * Queried once per get(); whether successive calls see the same DareInteractor depends entirely
   * on this provider, not on this class.
   */
  private final Provider<DareInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideMultiplayerProofDetailPresenterFactory(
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
  public MultiplayerProofDetailPresenter get() {
    // Argument order must mirror the module method's parameter list; the three types differ, so a
    // reordering would fail to compile. checkNotNull throws NullPointerException with the message
    // if the module returns null.
    return Preconditions.checkNotNull(
        module.provideMultiplayerProofDetailPresenter(interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning the Factory interface.
   */
  public static Factory<MultiplayerProofDetailPresenter> create(
      FenreroModule module,
      Provider<DareInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideMultiplayerProofDetailPresenterFactory(module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
