/*
 * Turns one no-argument AnalyticsModule method into a factory for IAnalyticsTracker, one of
 * several factories in this package whose trackers share that type.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAppsFlyerAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAppsFlyerAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * Nothing is kept between calls, so each get reaches the module again; a null return fails at
   * once with NullPointerException.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideAppsFlyerAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAppsFlyerAnalyticsTrackerFactory(module);
  }
}
