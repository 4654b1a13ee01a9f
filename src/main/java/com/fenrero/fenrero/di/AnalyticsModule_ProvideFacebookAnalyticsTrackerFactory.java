/*
 * Exposes a single IAnalyticsTracker made by the AnalyticsModule that is fixed when this factory
 * is constructed.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideFacebookAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideFacebookAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * Each call repeats the module call with no cached instance; a null tracker is turned into
   * NullPointerException carrying the message below.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideFacebookAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideFacebookAnalyticsTrackerFactory(module);
  }
}
