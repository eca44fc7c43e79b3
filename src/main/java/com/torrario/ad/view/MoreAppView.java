/*
 * Builds, in one static call, a dimmed overlay with a title bar holding a Close button and a
 * scrolling list with one row per App in more. Each row loads its cached icon through
 * InterstitialView.showImage and opens app.id's market page through SocialUtil when tapped. The
 * caller attaches the returned view. Close only sets it GONE, so the same tree can be shown again
 * by making it visible, which re-reads every icon.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrario.ad.json.op.App;
import com.torrario.ad.util.ResourceUtil;
import com.torrario.ad.util.SocialUtil;
import com.torrario.ad.util.UmengParamUtils;

/**
 * The more-apps overlay: a list of the op apps, icon and name; a tap opens the app's market page,
 * the close button hides the overlay.
 */
public abstract class MoreAppView {

    public static View createView(App[] more, final Activity activity) {
        final LinearLayout uiLayout = new LinearLayout(activity);
        uiLayout.setOrientation(LinearLayout.VERTICAL);
        uiLayout.setBackgroundColor(Color.BLACK);
        // Alpha 218 of 255 leaves the black about 85% opaque.
        uiLayout.getBackground().setAlpha(218);
        // Consumes clicks so they don't reach the views underneath.
        uiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LinearLayout titleLayout = new LinearLayout(activity);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setText("More Games");
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        // Width 0 with weight 1 gives the title all the width the button leaves, which pushes
        // Close to the right end.
        titleLayout.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button btnClose = new Button(activity);
        btnClose.setText("Close");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiLayout.setVisibility(View.GONE);
            }
        });
        titleLayout.addView(btnClose);
        uiLayout.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(activity);
        LinearLayout listLayout = new LinearLayout(activity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // Height 0 with weight 1 makes the scroll area fill the height below the title bar.
        uiLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // 48 dp in pixels: density 2.0 gives 96, density 1.5 gives 72; the cast drops any
        // fraction.
        int iconSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        // A null array leaves the list empty, showing only the title bar.
        if (more != null) {
            for (final App app : more) {
                LinearLayout row = new LinearLayout(activity);
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Padding values are raw pixels, unlike the icon size.
                row.setPadding(16, 16, 16, 16);
                final String iconPath = ResourceUtil.getLocalPath(app.getIcon());
                // The icon may still be downloading when the list is built, so it is read again
                // each time the list is shown.
                ImageView icon = new ImageView(activity) {
                    @Override
                    protected void onVisibilityChanged(View changedView, int visibility) {
                        super.onVisibilityChanged(changedView, visibility);
                        // This also fires when an ancestor, such as the overlay, turns VISIBLE
                        // again after Close.
                        if (visibility == View.VISIBLE) {
                            InterstitialView.showImage(this, iconPath);
                        }
                    }
                };
                // The icon is also read once at build time, so every row has an image, or the grey
                // placeholder, before any visibility change.
                InterstitialView.showImage(icon, iconPath);
                row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView name = new TextView(activity);
                name.setText(app.name);
                name.setTextColor(Color.WHITE);
                name.setPadding(24, 0, 0, 0);
                row.addView(name);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The overlay stays up after this tap; only Close hides it.
                        SocialUtil.viewInMarket(activity, app.id, UmengParamUtils.getPublishedMarket());
                    }
                });
                listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        return uiLayout;
    }
}
