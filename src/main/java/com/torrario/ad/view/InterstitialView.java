/*
 * Builds the op interstitial's view tree in the constructor: a FrameLayout holding the creative
 * image and a top-right Close button, which the host gets from getDisplayedView and puts on
 * screen. Both taps report to the OpListener when one is set, then finish the host activity; the
 * image tap also opens content.id's market page. showImage is shared with MoreAppView for loading
 * cached image files.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.SocialUtil;
import com.torrario.ad.util.UmengParamUtils;

/**
 * The op interstitial: the cached creative for the current orientation with a close button. A tap
 * on the creative opens the app's market page. Style 1 (AppInfo.INTERSTITIAL_CHARTBOOST) shows it
 * as a box over a dimmed backdrop, the other styles fill the screen. The host reports the show.
 */
public class InterstitialView {

    /**
     * This class calls only onClickAd and onDismissAd.
     */
    public interface OpListener {
        void onShowAd();

        void onDismissAd();

        void onClickAd();
    }

    /**
     * May stay null: each tap checks it before calling, so a listener set after construction still
     * hears later taps.
     */
    public OpListener mOpListener;
    private FrameLayout mLayout;
    private ImageView mImage;

    public InterstitialView(final Activity activity, final Interstitial.Content content, int style) {
        mLayout = new FrameLayout(activity);
        // setBackgroundColor gives the layout a ColorDrawable, which the style-1 branch then makes
        // partly transparent.
        mLayout.setBackgroundColor(Color.BLACK);
        mImage = new ImageView(activity);
        FrameLayout.LayoutParams lpImage = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (style == 1) {
            // Alpha 160 of 255 leaves the black about 63% opaque, so the screen behind shows
            // through dimly.
            mLayout.getBackground().setAlpha(160);
            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The 60 margins are raw pixels, not dp, so the inset looks smaller on denser screens.
            lpImage.setMargins(60, 60, 60, 60);
        } else {
            // FIT_XY stretches the creative to fill the screen, ignoring its aspect ratio.
            mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        mLayout.addView(mImage, lpImage);

        Interstitial.Creative creative = content.getCreative();
        // Orientation is read once here; the creative is not swapped if the device rotates while
        // this view lives.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        setInterstitialImage(ResourceUtil.getLocalPath(portrait ? creative.portrait : creative.landscape));

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpListener != null) {
                    mOpListener.onClickAd();
                }
                // content.id serves as the package name in the market URL.
                SocialUtil.viewInMarket(activity, content.id, UmengParamUtils.getPublishedMarket());
                activity.finish();
            }
        });

        Button btnClose = new Button(activity);
        btnClose.setText("Close");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpListener != null) {
                    mOpListener.onDismissAd();
                }
                activity.finish();
            }
        });
        // Added after the image, so the FrameLayout draws it on top of the creative.
        mLayout.addView(btnClose, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void setListener(OpListener listener) {
        mOpListener = listener;
    }

    public View getDisplayedView() {
        return mLayout;
    }

    /**
     * Shows the image at path; a missing or unreadable file shows a solid grey placeholder.
     */
    public void setInterstitialImage(String path) {
        showImage(mImage, path);
    }

    /**
     * Package-private and static so MoreAppView loads its icons the same way; decodeFile reads the
     * whole file at full size on the calling thread.
     */
    static void showImage(ImageView view, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(new ColorDrawable(Color.DKGRAY));
        }
    }
}
