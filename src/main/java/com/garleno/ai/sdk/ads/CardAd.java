/*
 * CardAd adapts the base ad to card callbacks. Its constructor sets the ad type and puts an
 * internal listener in the inherited _listener field. Each callback on that listener logs the
 * event under TAG. When an external CardAdListener is set, the callback also posts the same call,
 * with its arguments, through runOnMainThread. The external listener is optional and lives in the
 * shared _extListener field, which is read both before posting and inside the posted runnable, so
 * setCardAdListener can be called at any time, before or after events start.
 */
package com.garleno.ai.sdk.ads;

import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.BaseAd;

public class CardAd extends BaseAd {
    private static final String TAG = CardAd.class.getSimpleName();
    /**
     * Optional app-side listener; while it is null, events are only logged and never forwarded.
     */
    private CardAdListener _extListener;

    /**
     * Adds three card events to the inherited AdListener callbacks, which the internal listener
     * also relays.
     */
    public interface CardAdListener extends AdListener {
        void onCardShow();

        void onCardClick();

        void onCardClose();
    }

    /**
     * Replaces any earlier listener. Each runnable reads the field when it runs, so calls already
     * posted go to the listener set last, not the one present when the event fired.
     */
    public void setCardAdListener(CardAdListener listener) {
        _extListener = listener;
    }

    public CardAd() {
        super();
        _type = AdType.CARD;
        // Every override below follows one pattern: log, check for a listener, post a runnable,
        // check again, then forward.
        _listener = new CardAdListener() {
            @Override
            public void onAvailabilityChanged(final boolean isAvail) {
                logEvent(TAG, "onAvailabilityChanged - " + isAvail);
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read again when the runnable runs, so a listener
                            // cleared in between gets nothing.
                            if (_extListener != null) _extListener.onAvailabilityChanged(isAvail);
                        }
                    });
                }
            }

            @Override
            public void onCardClick() {
                logEvent(TAG, "onCardClick");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onCardClick();
                        }
                    });
                }
            }

            @Override
            public void onCardClose() {
                logEvent(TAG, "onCardClose");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onCardClose();
                        }
                    });
                }
            }

            @Override
            public void onCardShow() {
                logEvent(TAG, "onCardShow");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onCardShow();
                        }
                    });
                }
            }

            @Override
            public void onInitSuccess() {
                logEvent(TAG, "onInitSuccess");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onInitSuccess();
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(final Exception e) {
                // String concatenation turns a null exception into the text null, so this log line
                // still works on null; the same e, null or not, is forwarded.
                logEvent(TAG, "onLoadFailed - " + e);
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onLoadFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onPreloadFailed(final Exception e) {
                // Preload failures are reported apart from load failures and are forwarded
                // unchanged in the same way.
                logEvent(TAG, "onPreloadFailed - " + e);
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onPreloadFailed(e);
                        }
                    });
                }
            }
        };
    }
}
