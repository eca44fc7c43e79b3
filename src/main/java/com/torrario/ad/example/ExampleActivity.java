package com.torrario.ad.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.torrario.ad.AdPlugin;

/**
 * A host game activity in its shortest form: it starts the ad plugin with its log on and forwards
 * its lifecycle and the back key, as a game that uses the plugin does.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A content view is set first, since banners attach over the activity's content.
        setContentView(new FrameLayout(this));
        // Set before start, so it applies from the start.
        AdPlugin.inst.setLogLevel(0);
        AdPlugin.inst.start(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdPlugin.inst.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdPlugin.inst.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdPlugin.inst.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdPlugin.inst.onStop();
    }

    @Override
    protected void onDestroy() {
        // The plugin is torn down before super.onDestroy.
        AdPlugin.inst.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The plugin sees the back key first; the default runs only when it is not consumed.
        if (!AdPlugin.inst.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
