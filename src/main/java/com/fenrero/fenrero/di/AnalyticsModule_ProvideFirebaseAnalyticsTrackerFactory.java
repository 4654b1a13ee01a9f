/*
 * Wraps one no-argument AnalyticsModule method as an IAnalyticsTracker factory that depends on
 * nothing but the module.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideFirebaseAnalyticsTrackerFactory implements Factory<IAnalyticsTracker> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideFirebaseAnalyticsTrackerFactory(AnalyticsModule module) {
    this.module = module;
  }

  /**
   * Calls the module every time get runs, as this class stores no tracker; a null result makes
   * Preconditions throw NullPointerException.
   */
  @Override
  public IAnalyticsTracker get() {
    return Preconditions.checkNotNull(module.provideFirebaseAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsTracker> create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideFirebaseAnalyticsTrackerFactory(module);
  }
}
