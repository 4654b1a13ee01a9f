/*
 * Supplies one IAnalyticsTracker binding by calling a single no-argument method of the
 * AnalyticsModule it holds.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAmplitudeAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAmplitudeAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * The module is asked again on every call, since nothing is cached here; a null tracker becomes
   * a NullPointerException carrying the message below instead of being injected.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideAmplitudeAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAmplitudeAnalyticsTrackerFactory(module);
  }
}
