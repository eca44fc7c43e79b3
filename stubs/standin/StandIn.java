package standin;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in helper, part of no SDK: the fill rule that the ad SDK stand-ins in stubs/ share, and
 * the main-looper delivery that they and the engine stand-in share.
 */
public final class StandIn {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    /** An id fills when it is non-empty and is not a {@code YOUR_...} placeholder. */
    public static boolean fills(String id) {
        return id != null && !id.isEmpty() && !id.startsWith("YOUR_");
    }

    /** Delivers a callback as the SDKs do: on the main looper, never inside the asking call. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    public static void postDelayed(Runnable callback, long delayMillis) {
        MAIN.postDelayed(callback, delayMillis);
    }

    /**
     * One ad's load state. {@link #load} answers later on the main looper: loaded when the id
     * fills, failed otherwise; a load already under way is not asked again.
     */
    public static class Slot {
        public boolean loading;
        public boolean ready;

        public void load(final boolean fills, final Runnable onLoaded, final Runnable onFailed) {
            if (loading) {
                return;
            }
            loading = true;
            post(new Runnable() {
                @Override
                public void run() {
                    loading = false;
                    ready = fills;
                    (fills ? onLoaded : onFailed).run();
                }
            });
        }

        /** Uses up a loaded ad for showing; false when none is loaded. */
        public boolean take() {
            boolean wasReady = ready;
            ready = false;
            return wasReady;
        }
    }
}
