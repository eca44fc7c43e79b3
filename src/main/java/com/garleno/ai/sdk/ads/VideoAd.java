/*
 * VideoAd mirrors the card ad for video: its constructor sets the ad type to VIDEO and puts an
 * internal VideoAdListener in the inherited _listener field. Each callback logs under TAG and,
 * when an external listener is set, posts the call with its arguments through runOnMainThread.
 * This covers the card events inherited through CardAdListener as well as the three video events.
 * The _extListener field is shared between the setter and the posted runnables and is checked at
 * both points, so the external listener may be set, replaced or cleared at any time.
 */
package com.garleno.ai.sdk.ads;

import com.garleno.ai.sdk.AdType;
import com.garleno.ai.sdk.BaseAd;

public class VideoAd extends BaseAd {
    private static final String TAG = VideoAd.class.getSimpleName();
    /**
     * Optional; while it is null, every event is only logged. A plain CardAdListener cannot be
     * stored here, since the setter takes the full video interface.
     */
    private VideoAdListener _extListener;

    /**
     * Extends both AdListener and CardAdListener, so an implementer must handle the card callbacks
     * as well as the three video ones.
     */
    public interface VideoAdListener extends AdListener, CardAd.CardAdListener {
        void onVideoStart();

        void onVideoEnd();

        /**
         * Receives the skip position exactly as it reached the internal listener; no range or unit
         * is checked on the way.
         */
        void onVideoSkipped(int pos);
    }

    /**
     * Replacing the listener redirects calls already posted but not yet run, since each runnable
     * reads the field when it runs.
     */
    public void setVideoAdListener(VideoAdListener listener) {
        _extListener = listener;
    }

    public VideoAd() {
        _type = AdType.VIDEO;
        // Every override repeats one pattern: log, skip if there is no listener, post a runnable
        // that checks again and forwards.
        _listener = new VideoAdListener() {
            @Override
            public void onAvailabilityChanged(final boolean isAvail) {
                logEvent(TAG, "onAvailabilityChanged to - " + isAvail);
                // Checked before posting and read again inside the runnable; clearing the listener
                // between these two steps drops the posted call.
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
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
                // A null exception is logged as the text null and forwarded as null.
                logEvent(TAG, "onLoadFailed err - " + e);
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
                // Load and preload failures stay separate callbacks, each forwarding its own
                // exception unchanged.
                logEvent(TAG, "onPreloadFailed err - " + e);
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onPreloadFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onVideoEnd() {
                logEvent(TAG, "onVideoEnd");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onVideoEnd();
                        }
                    });
                }
            }

            @Override
            public void onVideoSkipped(final int position) {
                // For position 12 the log reads onVideoSkipped position - 12 and the listener
                // receives 12; the parameter is final so the runnable can capture it.
                logEvent(TAG, "onVideoSkipped position - " + position);
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onVideoSkipped(position);
                        }
                    });
                }
            }

            // Start and end are forwarded in the order they arrive here; this code does not check
            // that a start came before an end.
            @Override
            public void onVideoStart() {
                logEvent(TAG, "onVideoStart");
                if (_extListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_extListener != null) _extListener.onVideoStart();
                        }
                    });
                }
            }
        };
    }
}
