/*
 * Builds the quit-confirmation overlay shown when the host app is closing, in a portrait or
 * landscape arrangement around an optional rectangular ad view. Both builders take the activity
 * from the AdInst, make a full-size LinearLayout with a dimmed background, and fill it with a
 * title image, the ad area and three buttons. Each image is looked up by drawable name in the host
 * app's package, falling back to a platform drawable when the lookup returns 0. Cancel hides the
 * overlay, More calls AdInst.showMoreApps(), and OK finishes the activity and ends the process.
 * The returned view is not attached anywhere, so the caller must add it to a window.
 */
package com.torrario.ad.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.ad.AdInst;
import com.torrario.ad.Constants;

public abstract class QuitView {

  /**
   * Portrait layout: title, ad area and button row stacked vertically; isMoreVisible controls
   * whether the More button can be seen.
   */
  public static View createAdQuitView(View mRectAdsView, final AdInst plugin, boolean isMoreVisible) {
    final Activity activity = plugin.mActivity;

    // 在中途添加的View的layoutparams应该为LinearLayout.LayoutParams
    // 所有view的layoutparams属性最终是要查找View被添加于哪种ViewGroup后具体确定属于哪种layoutparams的。
    LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    LinearLayout uiLayout = new LinearLayout(activity);
    uiLayout.setOrientation(LinearLayout.VERTICAL);
    uiLayout.setGravity(Gravity.CENTER);
    // Builds and adds container view.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    lp.gravity = Gravity.CENTER;
    uiLayout.setLayoutParams(lp);

    // getIdentifier returns 0 when the host app has no drawable of that name, which selects the
    // plain black fallback.
    int backgroundDrawableId = activity.getResources().getIdentifier("quit_background", "drawable", activity.getPackageName());
    if (backgroundDrawableId == 0) {
      uiLayout.setBackgroundColor(Color.BLACK);
      // Alpha 218 of 255 leaves the black backdrop about 85% opaque, so the screen beneath shows
      // faintly.
      uiLayout.getBackground().setAlpha(218);
    } else {
      uiLayout.setBackgroundResource(backgroundDrawableId);
    }

    // Consumes clicks so they don't reach the views underneath.
    uiLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
      }
    });

    // Heights split by weight across 25 shares: title 2 (8%), ad area 20 (80%), buttons 3 (12%).
    LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    lpTitle.weight = 2;
    LinearLayout titleLayout = new LinearLayout(activity);
    titleLayout.setGravity(Gravity.CENTER);
    uiLayout.addView(titleLayout, lpTitle);

    LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titlelp.gravity = Gravity.TOP;
    TextView title = new TextView(activity);
    int titleDrawableId = activity.getResources().getIdentifier("quit", "drawable", activity.getPackageName());
    if (titleDrawableId == 0) {
      title.setBackgroundResource(android.R.drawable.sym_action_chat);
    } else {
      title.setBackgroundResource(titleDrawableId);
    }
    titleLayout.addView(title, titlelp);

    LinearLayout.LayoutParams lpAd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    LinearLayout adLayout = new LinearLayout(activity);
    lpAd.weight = 20;
    // Margins are in pixels, so the side inset does not scale with screen density.
    lpAd.setMargins(40, 0, 40, 0);
    adLayout.setGravity(Gravity.CENTER);
    uiLayout.addView(adLayout, lpAd);

    LinearLayout.LayoutParams lpButtonGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    lpButtonGroup.weight = 3;
    LinearLayout btnGroupLayout = new LinearLayout(activity);
    btnGroupLayout.setOrientation(LinearLayout.HORIZONTAL);
    btnGroupLayout.setGravity(Gravity.CENTER);
    uiLayout.addView(btnGroupLayout, lpButtonGroup);

    LinearLayout.LayoutParams lpButtonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    lpButtonLayout.gravity = Gravity.CENTER;
    // The same params are reused for all three button cells; equal weight 1 gives each a third of
    // the row.
    lpButtonLayout.weight = 1;
    LinearLayout btnCancelLayout = new LinearLayout(activity);
    btnCancelLayout.setGravity(Gravity.CENTER);
    btnGroupLayout.addView(btnCancelLayout, lpButtonLayout);
    Button btnCancel = new Button(activity);
    int cancelDrawableId = activity.getResources().getIdentifier("cancel", "drawable", activity.getPackageName());
    if (cancelDrawableId == 0) {
      btnCancel.setBackgroundResource(android.R.drawable.ic_menu_call);
    } else {
      btnCancel.setBackgroundResource(cancelDrawableId);
    }
    btnCancelLayout.addView(btnCancel, lpView);
    btnCancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // GONE only hides the overlay; it stays in the view tree and can be made visible again.
        uiLayout.setVisibility(View.GONE);
      }
    });

    LinearLayout moreLayout = new LinearLayout(activity);
    moreLayout.setGravity(Gravity.CENTER);
    btnGroupLayout.addView(moreLayout, lpButtonLayout);
    Button btnMore = new Button(activity);
    int moreDrawableId = activity.getResources().getIdentifier("more", "drawable", activity.getPackageName());
    if (moreDrawableId == 0) {
      btnMore.setBackgroundResource(android.R.drawable.ic_menu_more);
    } else {
      btnMore.setBackgroundResource(moreDrawableId);
    }
    // INVISIBLE keeps More's slot, so Cancel and OK keep their positions when it is hidden.
    if (!isMoreVisible) {
      btnMore.setVisibility(View.INVISIBLE);
    }
    moreLayout.addView(btnMore, lpView);
    btnMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        plugin.showMoreApps();
      }
    });

    LinearLayout btnOKLayout = new LinearLayout(activity);
    btnOKLayout.setGravity(Gravity.CENTER);
    btnGroupLayout.addView(btnOKLayout, lpButtonLayout);
    Button btnOK = new Button(activity);
    int okDrawableId = activity.getResources().getIdentifier("ok", "drawable", activity.getPackageName());
    if (okDrawableId == 0) {
      btnOK.setBackgroundResource(android.R.drawable.ic_menu_compass);
    } else {
      btnOK.setBackgroundResource(okDrawableId);
    }
    btnOKLayout.addView(btnOK, lpView);
    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // finish() alone would leave the process running; System.exit(0) ends it right away,
        // skipping further lifecycle callbacks.
        activity.finish();
        System.exit(0);
      }
    });

    // With no ad view the ad area stays empty but still takes its 80% of the height.
    if (mRectAdsView != null) {
      adLayout.addView(mRectAdsView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }
    return uiLayout;
  }

  /**
   * Landscape layout: a left column holding title and buttons beside a wider ad area on the right;
   * same callbacks as the portrait version.
   */
  public static View createAdQuitViewLandscape(View mRectAdsView, final AdInst plugin, boolean isMoreVisible) {
    final Activity activity = plugin.mActivity;

    LinearLayout uiLayout = new LinearLayout(activity);
    uiLayout.setOrientation(LinearLayout.HORIZONTAL);
    uiLayout.setGravity(Gravity.CENTER);
    // Builds and adds container view.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    lp.gravity = Gravity.CENTER;
    uiLayout.setLayoutParams(lp);

    int backgroundDrawableId = activity.getResources().getIdentifier("quit_background", "drawable", activity.getPackageName());
    if (backgroundDrawableId == 0) {
      uiLayout.setBackgroundColor(Color.BLACK);
      // Unlike the portrait builder, the fallback alpha here comes from Constants.ALPHA_QUIT_UI.
      uiLayout.getBackground().setAlpha(Constants.ALPHA_QUIT_UI);
    } else {
      uiLayout.setBackgroundResource(backgroundDrawableId);
    }

    // Consumes clicks so they don't reach the views underneath.
    uiLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
      }
    });

    // Builds the children.
    LinearLayout.LayoutParams lpFeature = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    // Width split is 2 to 3, so the button column gets 40% and the ad area 60%.
    lpFeature.weight = 2;
    LinearLayout featureLayout = new LinearLayout(activity);
    featureLayout.setOrientation(LinearLayout.VERTICAL);
    featureLayout.setGravity(Gravity.CENTER);
    uiLayout.addView(featureLayout, lpFeature);

    LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    // Within the left column the title takes 1 of 5 height shares and the buttons 4.
    lpTitle.weight = 1;
    LinearLayout titleLayout = new LinearLayout(activity);
    titleLayout.setGravity(Gravity.CENTER);
    titleLayout.setClickable(false);
    featureLayout.addView(titleLayout, lpTitle);

    LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    TextView title = new TextView(activity);
    int titleDrawableId = activity.getResources().getIdentifier("quit", "drawable", activity.getPackageName());
    if (titleDrawableId == 0) {
      title.setBackgroundResource(android.R.drawable.sym_action_chat);
    } else {
      title.setBackgroundResource(titleDrawableId);
    }
    titleLayout.addView(title, lpView);

    LinearLayout.LayoutParams lpButtonGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
    lpButtonGroup.weight = 4;
    titleLayout.setGravity(Gravity.CENTER);
    LinearLayout buttonGroupLayout = new LinearLayout(activity);
    buttonGroupLayout.setOrientation(LinearLayout.VERTICAL);
    buttonGroupLayout.setGravity(Gravity.CENTER);
    featureLayout.addView(buttonGroupLayout, lpButtonGroup);

    // Buttons stack top to bottom as More, Cancel, OK, an order different from the portrait row.
    Button btnMore = new Button(activity);
    int moreDrawableId = activity.getResources().getIdentifier("more", "drawable", activity.getPackageName());
    if (moreDrawableId == 0) {
      btnMore.setBackgroundResource(android.R.drawable.ic_menu_more);
    } else {
      btnMore.setBackgroundResource(moreDrawableId);
    }
    if (!isMoreVisible) {
      btnMore.setVisibility(View.INVISIBLE);
    }
    // Hiding More with INVISIBLE keeps the vertical stack spacing unchanged.
    buttonGroupLayout.addView(btnMore, lpView);
    btnMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        plugin.showMoreApps();
      }
    });

    Button btnCancel = new Button(activity);
    int cancelDrawableId = activity.getResources().getIdentifier("cancel", "drawable", activity.getPackageName());
    if (cancelDrawableId == 0) {
      btnCancel.setBackgroundResource(android.R.drawable.ic_menu_call);
    } else {
      btnCancel.setBackgroundResource(cancelDrawableId);
    }
    buttonGroupLayout.addView(btnCancel, lpView);
    btnCancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // Same as in portrait: the overlay is hidden, not removed.
        uiLayout.setVisibility(View.GONE);
      }
    });

    Button btnOK = new Button(activity);
    int okDrawableId = activity.getResources().getIdentifier("ok", "drawable", activity.getPackageName());
    if (okDrawableId == 0) {
      btnOK.setBackgroundResource(android.R.drawable.ic_menu_compass);
    } else {
      btnOK.setBackgroundResource(okDrawableId);
    }
    buttonGroupLayout.addView(btnOK, lpView);
    btnOK.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Exits the process as the portrait OK button does.
        activity.finish();
        System.exit(0);
      }
    });

    LinearLayout.LayoutParams lpAd = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
    lpAd.weight = 3;
    LinearLayout adLayout = new LinearLayout(activity);
    adLayout.setGravity(Gravity.CENTER);
    adLayout.setBackgroundColor(Color.BLACK);
    adLayout.setBackgroundColor(Color.TRANSPARENT);
    uiLayout.addView(adLayout, lpAd);
    if (mRectAdsView != null) {
      // Added without explicit params, so the ad view gets the container's default layout params
      // rather than filling the area.
      adLayout.addView(mRectAdsView);
    }
    return uiLayout;
  }

}
