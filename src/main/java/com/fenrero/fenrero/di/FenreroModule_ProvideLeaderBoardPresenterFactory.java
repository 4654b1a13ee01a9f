/*
 * Creates a LeaderBoardPresenter from a UserListInteractor and an AnalyticsManager. Both are
 * pulled from their providers each time get() is called and forwarded to the module's
 * provideLeaderBoardPresenter.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.userlist.domain.UserListInteractor;
import com.fenrero.fenrero.features.profile.presentation.presenter.LeaderBoardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FenreroModule_ProvideLeaderBoardPresenterFactory implements Factory<LeaderBoardPresenter> {
  private final FenreroModule module;

  private final Provider<UserListInteractor> interactorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FenreroModule_ProvideLeaderBoardPresenterFactory(FenreroModule module,
      Provider<UserListInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public LeaderBoardPresenter get() {
    // No scheduler is supplied to this presenter. The interactor provider is asked first, and a
    // null presenter from the module raises a NullPointerException.
    return Preconditions.checkNotNull(module.provideLeaderBoardPresenter(interactorProvider.get(), analyticsManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LeaderBoardPresenter> create(FenreroModule module,
      Provider<UserListInteractor> interactorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // Static shortcut to the constructor.
    return new FenreroModule_ProvideLeaderBoardPresenterFactory(module, interactorProvider, analyticsManagerProvider);
  }
}
