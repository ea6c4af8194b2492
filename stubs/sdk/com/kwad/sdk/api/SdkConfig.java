// Stand-in for the 快手 (Kuaishou) ad SDK init config: keeps the values it is built with.
package com.kwad.sdk.api;

public class SdkConfig {

    public String appId;
    public String appName;
    public String appKey;
    public boolean debug;
    public boolean showNotification;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            config.showNotification = showNotification;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
