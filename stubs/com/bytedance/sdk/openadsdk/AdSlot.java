// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): an ad request's slot.
package com.bytedance.sdk.openadsdk;

/**
 * What an ad request asks for; the stand-in keeps only what its answers use.
 */
public class AdSlot {

    String mCodeId = "";
    float mExpressViewWidth = 0;
    float mExpressViewHeight = 0;
    String mRewardName = "";
    int mRewardAmount = 0;

    /** Whether the code id is a positive number, as the service's slot ids are. */
    boolean hasValidCodeId() {
        try {
            return Long.parseLong(mCodeId) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static class Builder {

        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        /**
         * This setter and the other no-op setters below drop their argument in this stub; the real
         * builder records each value in the slot it builds.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        /** The banner's size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressViewWidth = width;
            mAdSlot.mExpressViewHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            mAdSlot.mRewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            mAdSlot.mRewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
