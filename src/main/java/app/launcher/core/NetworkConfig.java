/*
 * Holds an immutable pair of logging and crash flags, built through a chained Builder. The Builder
 * starts with logging off and the other five flags on. disableCache, disableReport and
 * setLogEnabled change those flags and return the same Builder for chaining. build copies the
 * current values into a new config, so later Builder changes don't alter configs already built.
 * The constructor reads all six flags but keeps only logEnabled and crashEnabled.
 */
package app.launcher.core;

public final class NetworkConfig {
    public final boolean logEnabled;
    public final boolean crashEnabled;

    public NetworkConfig(Builder builder) {
        this.logEnabled = Builder.getLogEnabled(builder);
        Builder.getCacheEnabled(builder);
        Builder.getRetryEnabled(builder);
        Builder.getTimeoutEnabled(builder);
        Builder.getReportEnabled(builder);
        this.crashEnabled = Builder.getCrashEnabled(builder);
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public boolean isCrashEnabled() {
        return this.crashEnabled;
    }

    public static final class Builder {
        /**
         * Defaults to off, unlike the other five flags.
         */
        public boolean logEnabled = false;
        public boolean cacheEnabled = true;
        public boolean retryEnabled = true;
        public boolean timeoutEnabled = true;
        public boolean reportEnabled = true;
        public boolean crashEnabled = true;

        public Builder() {
        }

        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static boolean getCrashEnabled(Builder builder) {
            return builder.crashEnabled;
        }

        public static boolean getReportEnabled(Builder builder) {
            return builder.reportEnabled;
        }

        public static boolean getRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean getTimeoutEnabled(Builder builder) {
            return builder.timeoutEnabled;
        }

        public static boolean getCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        /**
         * Each call makes a new, independent config from the Builder's current values.
         */
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }

        public Builder disableCache() {
            this.cacheEnabled = false;
            return this;
        }

        public Builder disableReport() {
            this.reportEnabled = false;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }
    }
}
