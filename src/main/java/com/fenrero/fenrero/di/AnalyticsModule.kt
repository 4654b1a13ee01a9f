/*
 * Collects six analytics trackers into one Dagger multibound set and hands that set to one shared
 * AnalyticsManager. Each @IntoSet method adds one element to Set<IAnalyticsTracker>, and Dagger
 * gathers them all when it builds the manager.
 */
package com.fenrero.fenrero.di

import com.fenrero.fenrero.analytics.AmplitudeAnalyticsTracker
import com.fenrero.fenrero.analytics.AnalyticsManager
import com.fenrero.fenrero.analytics.AppSeeAnalyticsTracker
import com.fenrero.fenrero.analytics.AppsFlyerAnalyticsTracker
import com.fenrero.fenrero.analytics.FacebookAnalyticsTracker
import com.fenrero.fenrero.analytics.FirebaseAnalyticsTracker
import com.fenrero.fenrero.analytics.IAnalyticsTracker
import com.fenrero.fenrero.analytics.ParseAnalyticsTracker

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import javax.inject.Singleton

@Module
class AnalyticsModule {

    /**
     * Unscoped, so Dagger calls this again every time it builds the set.
     */
    @Provides
    @IntoSet
    fun provideFacebookAnalyticsTracker(): IAnalyticsTracker{
        return FacebookAnalyticsTracker()
    }

    @Provides
    @IntoSet
    fun provideParseAnalyticsTracker(): IAnalyticsTracker{
        return ParseAnalyticsTracker()
    }

    @Provides
    @IntoSet
    fun provideAppsFlyerAnalyticsTracker(): IAnalyticsTracker{
        return AppsFlyerAnalyticsTracker()
    }

    @Provides
    @IntoSet
    fun provideAmplitudeAnalyticsTracker(): IAnalyticsTracker{
        return AmplitudeAnalyticsTracker()
    }

    @Provides
    @IntoSet
    fun provideAppSeeAnalyticsTracker(): IAnalyticsTracker{
        return AppSeeAnalyticsTracker()
    }

    @Provides
    @IntoSet
    fun provideFirebaseAnalyticsTracker(): IAnalyticsTracker{
        return FirebaseAnalyticsTracker()
    }

    @Singleton
    @Provides
    fun provideAnalyticsManager(trackers: Set<@JvmSuppressWildcards IAnalyticsTracker>): AnalyticsManager {
        return AnalyticsManager(trackers)
    }

}
