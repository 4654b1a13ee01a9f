// Stand-in for Crashlytics (com.crashlytics.android.core): the core settings (whether crash
// reporting is disabled).
package com.crashlytics.android.core;

/**
 * Unlike the library's CrashlyticsCore, this is no Kit for Fabric.with.
 */
public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
