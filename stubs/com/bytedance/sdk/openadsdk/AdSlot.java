// Stand-in for the CSJ/Pangle ad SDK: only the members this app calls. No ad is ever shown.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * Setters here ignore their arguments, while the SDK's builder records them in the slot.
     */
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
