// Stand-in for the CSJ/Pangle ad SDK: only the members this app calls. No ad is ever shown.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        /**
         * appId is ignored here, while the SDK's config keeps it.
         */
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
