/*
 * Provides an IAnalyticsTracker through one no-argument method of the held AnalyticsModule, so no
 * other binding is needed to build it.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAppSeeAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAppSeeAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * Delegates on every call without storing the tracker; should the module return null,
   * Preconditions throws NullPointerException with this message.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideAppSeeAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAppSeeAnalyticsTrackerFactory(module);
  }
}
