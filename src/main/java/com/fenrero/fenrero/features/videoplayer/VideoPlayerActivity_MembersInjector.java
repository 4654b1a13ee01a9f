/*
 * Sets the AnalyticsManager on a VideoPlayerActivity that already exists, through Dagger's
 * MembersInjector. The provider is held from construction and only asked for a value when
 * injectMembers runs.
 */
package com.fenrero.fenrero.features.videoplayer;

import com.fenrero.fenrero.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public VideoPlayerActivity_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<VideoPlayerActivity> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new VideoPlayerActivity_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so analyticsManager must stay non-private and visible to this
    // package.
    instance.analyticsManager = analyticsManagerProvider.get();
  }
}
