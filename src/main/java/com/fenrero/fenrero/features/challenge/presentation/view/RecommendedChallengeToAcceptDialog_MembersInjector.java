/*
 * Injects a RecommendedChallengeToAcceptDialog with an analytics manager and a presenter. The
 * constructor records both providers, and injectMembers pulls a value from each once per call and
 * writes it into the dialog's fields. The analytics manager is listed and assigned first in each
 * of the constructor, create and injectMembers.
 */
package com.fenrero.fenrero.features.challenge.presentation.view;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.challenge.presentation.presenter.RecommendedChallengeToAcceptPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class RecommendedChallengeToAcceptDialog_MembersInjector
    implements MembersInjector<RecommendedChallengeToAcceptDialog> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<RecommendedChallengeToAcceptPresenter> mPresenterProvider;

  public RecommendedChallengeToAcceptDialog_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<RecommendedChallengeToAcceptPresenter> mPresenterProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecommendedChallengeToAcceptDialog> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<RecommendedChallengeToAcceptPresenter> mPresenterProvider) {
    return new RecommendedChallengeToAcceptDialog_MembersInjector(
        mAnalyticsManagerProvider, mPresenterProvider);
  }

  /**
   * Guards against null, then sets analytics before the presenter. A failure from the presenter
   * provider leaves analytics already assigned. Repeated calls replace both fields with new
   * results from the providers.
   */
  @Override
  public void injectMembers(RecommendedChallengeToAcceptDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAnalyticsManager = mAnalyticsManagerProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
