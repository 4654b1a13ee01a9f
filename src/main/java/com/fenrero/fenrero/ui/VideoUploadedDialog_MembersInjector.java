/*
 * Sets the remote-config, challenge interactor, analytics and Rx scheduler fields of a
 * VideoUploadedDialog from four javax.inject providers that are fixed at construction. A Dagger
 * component builds the injector through create or the constructor, then calls injectMembers once a
 * dialog exists. Each call asks every provider for a value and writes it straight into the
 * dialog's fields.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoUploadedDialog_MembersInjector implements MembersInjector<VideoUploadedDialog> {
  private final Provider<IRemoteConfigRepository> mRemoteConfigProvider;

  private final Provider<CreatingChallengeInteractor> mInteractorProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  public VideoUploadedDialog_MembersInjector(
      Provider<IRemoteConfigRepository> mRemoteConfigProvider,
      Provider<CreatingChallengeInteractor> mInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider) {
    this.mRemoteConfigProvider = mRemoteConfigProvider;
    this.mInteractorProvider = mInteractorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
  }

  /**
   * Static factory that only forwards to the constructor, so the four providers must be passed in
   * the same order as the constructor's parameters.
   */
  public static MembersInjector<VideoUploadedDialog> create(
      Provider<IRemoteConfigRepository> mRemoteConfigProvider,
      Provider<CreatingChallengeInteractor> mInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider) {
    return new VideoUploadedDialog_MembersInjector(
        mRemoteConfigProvider, mInteractorProvider, analyticsManagerProvider, mRxSchedulersProvider);
  }

  @Override
  public void injectMembers(VideoUploadedDialog instance) {
    // Rejects a null dialog before any provider is asked for a value, so a bad call never touches
    // the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct field writes need the dialog's fields to be visible from this package. If any
    // get() throws, the fields after it stay unset.
    instance.mRemoteConfig = mRemoteConfigProvider.get();
    instance.mInteractor = mInteractorProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.mRxSchedulers = mRxSchedulersProvider.get();
  }
}
