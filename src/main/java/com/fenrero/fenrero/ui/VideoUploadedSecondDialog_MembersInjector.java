/*
 * Sets the remote-config, challenge interactor, Rx scheduler and analytics fields of a
 * VideoUploadedSecondDialog from four javax.inject providers that are fixed at construction. A
 * Dagger component builds the injector through create or the constructor and calls injectMembers
 * on each dialog. Every call queries all four providers again and assigns the results directly to
 * the fields.
 */
package com.fenrero.fenrero.ui;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.data.repository.IRemoteConfigRepository;
import com.fenrero.fenrero.features.challenge.domain.CreatingChallengeInteractor;
import com.fenrero.fenrero.rx.IRxSchedulers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoUploadedSecondDialog_MembersInjector implements MembersInjector<VideoUploadedSecondDialog> {
  private final Provider<IRemoteConfigRepository> mRemoteConfigProvider;

  private final Provider<CreatingChallengeInteractor> mInteractorProvider;

  private final Provider<IRxSchedulers> mRxSchedulersProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Here the scheduler provider comes third and the analytics provider fourth, the reverse of the
   * VideoUploadedDialog injector. Because the two types differ, passing them in the other
   * injector's order fails to compile.
   */
  public VideoUploadedSecondDialog_MembersInjector(
      Provider<IRemoteConfigRepository> mRemoteConfigProvider,
      Provider<CreatingChallengeInteractor> mInteractorProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.mRemoteConfigProvider = mRemoteConfigProvider;
    this.mInteractorProvider = mInteractorProvider;
    this.mRxSchedulersProvider = mRxSchedulersProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoUploadedSecondDialog> create(
      Provider<IRemoteConfigRepository> mRemoteConfigProvider,
      Provider<CreatingChallengeInteractor> mInteractorProvider,
      Provider<IRxSchedulers> mRxSchedulersProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoUploadedSecondDialog_MembersInjector(
        mRemoteConfigProvider, mInteractorProvider, mRxSchedulersProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoUploadedSecondDialog instance) {
    // Throws before any provider is queried, so a null dialog triggers no provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRemoteConfig = mRemoteConfigProvider.get();
    instance.mInteractor = mInteractorProvider.get();
    // The scheduler is assigned before analytics, matching the parameter order. If a get() throws
    // partway through, only the fields assigned before it are set.
    instance.mRxSchedulers = mRxSchedulersProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
