/*
 * Fills two fields of an existing VideoVotingPlayerActivity through Dagger's MembersInjector.
 * create wraps the analytics and presenter providers, and each injectMembers call takes one value
 * from each and assigns it to the activity.
 */
package com.fenrero.fenrero.features.videoplayer;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoVotingPlayerActivity_MembersInjector implements MembersInjector<VideoVotingPlayerActivity> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<VideoVotingPlayerPresenter> mPresenterProvider;

  public VideoVotingPlayerActivity_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VideoVotingPlayerPresenter> mPresenterProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoVotingPlayerActivity> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<VideoVotingPlayerPresenter> mPresenterProvider) {
    return new VideoVotingPlayerActivity_MembersInjector(analyticsManagerProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoVotingPlayerActivity instance) {
    // Null is rejected before either provider is asked, so nothing is fetched for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsManager = analyticsManagerProvider.get();
    // Each call goes back to the provider, so a second injection may hand over a different
    // presenter unless the binding is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }
}
