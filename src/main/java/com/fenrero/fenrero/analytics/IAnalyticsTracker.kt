/*
 * Marks tracker implementations; it adds no members beyond IAnalyticsEvents.
 */
package com.fenrero.fenrero.analytics

interface IAnalyticsTracker : IAnalyticsEvents
