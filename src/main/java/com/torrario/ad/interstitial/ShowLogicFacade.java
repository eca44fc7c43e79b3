/*
 * Hands out one of two shared ShowLogic instances by display strategy; any value but 1 falls back
 * to showing on every call.
 */
package com.torrario.ad.interstitial;

import com.torrario.ad.util.UmengParamUtils;

/**
 * The show logics by interstitial_ds: 0 shows on every call, 1 on every
 * getInterstitialDisplayCount()-th call.
 */
public abstract class ShowLogicFacade {

    private static final ShowLogic EVERY_CALL = new ShowLogic() {
        @Override
        public boolean isShowTime(String tag) {
            return true;
        }
    };

    private static final ShowLogic EVERY_NTH_CALL = new ShowLogic() {
        // One counter shared by every tag and every caller, since only this instance exists.
        private int mCalls = 0;

        @Override
        public boolean isShowTime(String tag) {
            mCalls++;
            // With a count of 3, calls 3, 6 and 9 show; a count of 0 or less acts as 1.
            return mCalls % Math.max(1, UmengParamUtils.getInterstitialDisplayCount()) == 0;
        }
    };

    public static ShowLogic getShowLogic(int displayStrategy) {
        return displayStrategy == 1 ? EVERY_NTH_CALL : EVERY_CALL;
    }
}
