/*
 * Wraps the Google Mobile Ads SDK to serve two kinds of native ads for one Activity.
 * init(JSONObject) stores one advanced unit id and a list of express unit ids. The size-based init
 * and show calls then give each distinct width-height pair one express id and cache the resulting
 * view. initAdvancedNative starts a single load for caller-supplied install and content views. Its
 * callbacks fill those views and record them, so getAdvanced can return whichever has loaded. The
 * id list, its index and the size cache are shared by all calls, so init(JSONObject) has to run
 * before the rest.
 */
package com.torrario.ad.adapter.admob;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torrario.ad.util.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdmobNativeAdapter {

    private static String TAG = "AdmobNativeAdapter";

    /**
     * Empty when the config has no "advancedid" key, because optString then returns an empty
     * string, which makes initAdvancedNative return false.
     */
    private String _nativeId;
    public Activity _act;
    /**
     * Express views keyed by makeKey, so a 320 by 100 px request is stored under "320-100".
     * Entries are never removed, so each size is loaded at most once.
     */
    public Map<String, NativeExpressAdView> _ads;
    public ArrayList<String> _expressIds;
    /**
     * Index of the next unused express id. It only grows, so once every id is assigned no new size
     * can get a view.
     */
    public int _expressIdIndex = 0;
    /**
     * Set only inside the load callbacks, so both stay null until the matching ad has loaded.
     */
    private NativeAppInstallAdView _installAd;
    private NativeContentAdView _contentAd;

    public AdmobNativeAdapter(Activity act) {
        _act = act;
        _ads = new HashMap<>();
        _expressIds = new ArrayList<>(10);
    }

    /**
     * Appends rather than replaces, so calling this twice lists each id twice. Ids read before an
     * exception stay in the list.
     */
    public void init(final JSONObject jo) {
        try {
            _nativeId = jo.optString("advancedid");

            JSONArray ja = jo.optJSONArray("expressids");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    _expressIds.add(ja.getString(i));
                }
            }
        } catch (Exception er) {
            LogUtil.e(TAG, "init exception:" + er.getMessage());
        }
    }

    private String makeKey(int width, int height) {
        return width + "-" + height;
    }

    private int px2dp(int pxValue) {
        if (pxValue < 0) {
            return -1;
        }
        final float scale = _act.getResources().getDisplayMetrics().density;
        // Divides by the screen density and adds 0.5 before truncating, which rounds the result.
        // At density 2.0, 300 px gives 150.5, truncated to 150, and 301 px gives 151.0, which
        // stays 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * For a size already requested, returns the cached view without a new load. Returns null when
     * the express ids are used up. Otherwise builds a view with the next id, starts loading it and
     * returns it at once, before any ad has arrived.
     */
    public View init(int width, int height) {
        final String key = makeKey(width, height);
        if (_ads.get(key) != null) {
            return _ads.get(key);
        }

        if (_expressIdIndex >=  _expressIds.size()) {
            return null;
        }
        final NativeExpressAdView ad = new NativeExpressAdView(_act);
        // The view is cached before its load finishes, so a failed load still occupies this size
        // and later calls return the same unfilled view.
        _ads.put(key, ad);

        String id = _expressIds.get(_expressIdIndex);
        _expressIdIndex++;

        LogUtil.e(TAG, " NativeExpressAdView init " + key + "  id:" + id);
        ad.setAdUnitId(id);

        // The arguments are converted from pixels to dp here because AdSize takes its dimensions
        // in dp.
        ad.setAdSize(new AdSize(px2dp(width), px2dp(height)));

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LogUtil.i(TAG, " NativeExpressAdView loaded " + key);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                String er = "error NativeExpressAdView";
                // A name is appended only for these four codes; any other code leaves just the
                // prefix in the log.
                if (i == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    er += "ERROR_CODE_INTERNAL_ERROR";
                } else if (AdRequest.ERROR_CODE_INVALID_REQUEST ==  i) {
                    er += "ERROR_CODE_INVALID_REQUEST";
                } else if (AdRequest.ERROR_CODE_NETWORK_ERROR ==  i) {
                    er += "ERROR_CODE_NETWORK_ERROR";
                } else if (AdRequest.ERROR_CODE_NO_FILL == i) {
                    er += "ERROR_CODE_NO_FILL";
                }
                LogUtil.e(TAG, "NativeExpressAdView load fail " + key + " " + er);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        ad.loadAd(adRequest);

        return ad;
    }

    public View show(int width, int height) {
        return init(width, height);
    }

    /**
     * Returns the preferred kind if it has loaded, otherwise the other one, and null when neither
     * has loaded yet.
     */
    public View getAdvanced(boolean isContentAdFirst) {
        if (isContentAdFirst) {
            return _contentAd != null ? _contentAd : _installAd;
        } else {
            return  _installAd != null ? _installAd : _contentAd;
        }
    }

    /**
     * Returns true as soon as the request is sent, not when an ad arrives. Only the formats whose
     * view argument is non-null are requested.
     */
    public boolean initAdvancedNative(final NativeAppInstallAdView installAd,
                                      final NativeContentAdView contentAd) {
        if (_nativeId == null || _nativeId.isEmpty()) {
            return false;
        }

        AdLoader.Builder builder = new AdLoader.Builder(_act, _nativeId);

        if (installAd != null) {
            NativeAppInstallAd.OnAppInstallAdLoadedListener onAppInstallAdLoadedListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    LogUtil.d(TAG, " NativeAdvancedAdView appinstall load ");
                    // Keeps the caller's own view, so getAdvanced later returns the same view that
                    // was passed in here.
                    _installAd = installAd;
                    populateAppInstallAdView(appInstallAd, _installAd);
                }
            };
            builder.forAppInstallAd(onAppInstallAdLoadedListener);
        }

        if (contentAd != null) {
            NativeContentAd.OnContentAdLoadedListener onContentAdLoadedListener = new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    LogUtil.d(TAG, " NativeAdvancedAdView content load ");
                    _contentAd = contentAd;
                    populateContentAdView(nativeContentAd, _contentAd);
                }
            };
            builder.forContentAd(onContentAdLoadedListener);
        }

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                    LogUtil.e(TAG, " NativeAdvancedAdView failed " + errorCode);
                }
            }).build();

        LogUtil.d(TAG, " NativeAdvancedAdView began load ");
        adLoader.loadAd(new AdRequest.Builder().build());
        return true;
    }

    /**
     * Each asset view is cast to a concrete widget type. The caller's install view therefore needs
     * headline, body, call-to-action, icon and star-rating views of these types, plus an image
     * view when the ad has images.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Only the first image is shown. With no images, the image view keeps whatever it showed
        // before.
        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE keeps the rating's layout space, so the surrounding views do not shift.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after the assets are set, so the SDK ties this ad to the filled view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional and is handled the same way as the install ad's star rating.
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }
}
