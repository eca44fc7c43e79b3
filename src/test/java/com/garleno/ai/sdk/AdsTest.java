/*
 * Records each listener callback by method name through a java.lang.reflect.Proxy, and fires
 * events through the ads' _listener objects as the SDK would. Nothing is heard until the main
 * looper runs. Events still queued when the app sets a null listener are dropped, not delivered.
 */
package com.garleno.ai.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garleno.ai.sdk.ads.CardAd;
import com.garleno.ai.sdk.ads.VideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card and video ads hand the SDK's events to the app's listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final List<String> mHeard = new ArrayList<>();

    /**
     * Any call on the proxy appends the method's name; the handler returns add's Boolean, which
     * these void callbacks ignore.
     */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> mHeard.add(method.getName())));
    }

    @Test
    public void eventsReachTheListenerAndAClearedOneGetsNothing() {
        CardAd card = new CardAd();
        VideoAd video = new VideoAd();
        card.setCardAdListener(recorder(CardAd.CardAdListener.class));
        video.setVideoAdListener(recorder(VideoAd.VideoAdListener.class));
        ((CardAd.CardAdListener) card._listener).onCardClick();
        ((VideoAd.VideoAdListener) video._listener).onVideoStart();
        // The events reach mHeard only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onCardClick", "onVideoStart"), mHeard);

        // The app clears its listeners while events are still queued for the main thread.
        ((CardAd.CardAdListener) card._listener).onCardClose();
        ((VideoAd.VideoAdListener) video._listener).onVideoEnd();
        card.setCardAdListener(null);
        video.setVideoAdListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The two queued events were dropped, so only the first two names remain.
        assertEquals(2, mHeard.size());
    }
}
