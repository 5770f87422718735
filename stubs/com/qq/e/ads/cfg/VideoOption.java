// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.ads.cfg;

public class VideoOption {
    /**
     * Settings are dropped here, unlike the SDK's builder, which keeps them.
     */
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
