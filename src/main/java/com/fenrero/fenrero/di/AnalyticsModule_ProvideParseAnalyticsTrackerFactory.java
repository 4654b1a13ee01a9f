/*
 * Supplies an IAnalyticsTracker from a no-argument method of the AnalyticsModule passed in at
 * construction.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideParseAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideParseAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * No instance is kept here, so every call goes to the module; if it returns null,
   * NullPointerException with this message is thrown.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideParseAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideParseAnalyticsTrackerFactory(module);
  }
}
