/*
 * Builds an AnalyticsManager from the whole set of IAnalyticsTracker instances. get pulls the set
 * from trackersProvider, passes it to the module, and rejects a null manager.
 */
package com.fenrero.fenrero.di;

import com.fenrero.fenrero.analytics.AnalyticsManager;
import com.fenrero.fenrero.analytics.IAnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;

  /**
   * This class neither reads the set's contents nor checks whether it is empty, so an empty set
   * reaches the module unchanged.
   */
  private final Provider<Set<IAnalyticsTracker>> trackersProvider;

  public AnalyticsModule_ProvideAnalyticsManagerFactory(AnalyticsModule module,
      Provider<Set<IAnalyticsTracker>> trackersProvider) {
    this.module = module;
    this.trackersProvider = trackersProvider;
  }

  /**
   * The set is fetched on each call rather than once at construction; if trackersProvider throws,
   * the module is never called.
   */
  @Override
  public AnalyticsManager get() {
    return Preconditions.checkNotNull(module.provideAnalyticsManager(trackersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticsManager> create(AnalyticsModule module,
      Provider<Set<IAnalyticsTracker>> trackersProvider) {
    return new AnalyticsModule_ProvideAnalyticsManagerFactory(module, trackersProvider);
  }
}
