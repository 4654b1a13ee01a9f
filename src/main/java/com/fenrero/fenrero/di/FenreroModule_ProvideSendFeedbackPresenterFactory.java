/*
 * Supplies a FeedbackPresenter through FenreroModule.provideSendFeedbackPresenter, using a
 * ProfileInteractor, an IRxSchedulers and an AnalyticsManager. Instances are built with the
 * constructor or create, and these only record the providers. Dependencies are fetched lazily:
 * each get() calls interactorProvider, then rxSchedulersProvider, then analyticsManagerProvider,
 * passes the three values to the module and verifies the result is non-null.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.profile.domain.ProfileInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.FeedbackPresenter;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideSendFeedbackPresenterFactory
    implements Factory<FeedbackPresenter> {
  private final FenreroModule module;

  private final Provider<ProfileInteractor> interactorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideSendFeedbackPresenterFactory(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Because the providers are queried on every call, a fresh presenter per call or a shared one
   * depends on the module and the providers' scoping, not on this class.
   */
  @Override
  public FeedbackPresenter get() {
    return Preconditions.checkNotNull(
        module.provideSendFeedbackPresenter(
            interactorProvider.get(), rxSchedulersProvider.get(), analyticsManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same wiring as the constructor, returned as the Factory interface for callers that hold
   * factories by type.
   */
  public static Factory<FeedbackPresenter> create(
      FenreroModule module,
      Provider<ProfileInteractor> interactorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FenreroModule_ProvideSendFeedbackPresenterFactory(
        module, interactorProvider, rxSchedulersProvider, analyticsManagerProvider);
  }
}
