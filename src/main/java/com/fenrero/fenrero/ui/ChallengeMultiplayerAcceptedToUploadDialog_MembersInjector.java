/*
 * Injects three fields of ChallengeMultiplayerAcceptedToUploadDialog: its analytics manager, its
 * DareInteractor and its IRxSchedulers. Construction only stores the three providers;
 * injectMembers checks the dialog for null and then asks each provider once, writing each result
 * straight into the matching field.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.features.base.darelist.domain.DareInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the dialog's analytics manager, challenge interactor and schedulers, in the order the
 * component passes their providers.
 */
public final class ChallengeMultiplayerAcceptedToUploadDialog_MembersInjector implements MembersInjector<ChallengeMultiplayerAcceptedToUploadDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<DareInteractor> challengeInteractorProvider;

  private final Provider<IRxSchedulers> rxSchedulersProvider;

  public ChallengeMultiplayerAcceptedToUploadDialog_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DareInteractor> challengeInteractorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.challengeInteractorProvider = challengeInteractorProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  public static MembersInjector<ChallengeMultiplayerAcceptedToUploadDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<DareInteractor> challengeInteractorProvider,
      Provider<IRxSchedulers> rxSchedulersProvider) {
    // Arguments keep the constructor's order; the three Provider types differ in their type
    // argument, so a swapped pair fails to compile.
    return new ChallengeMultiplayerAcceptedToUploadDialog_MembersInjector(analyticsManagerProvider, challengeInteractorProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(ChallengeMultiplayerAcceptedToUploadDialog instance) {
    // Checked before any provider is called, so a null dialog leaves every provider untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.challengeInteractor = challengeInteractorProvider.get();
    // If one get throws, fields assigned above keep their values and the ones below stay unset.
    instance.rxSchedulers = rxSchedulersProvider.get();
  }
}
