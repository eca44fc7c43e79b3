package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import standin.StandIn;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity (the engine is not rebuilt): an Activity with a plain
 * content view that loads the native game stand-in (stubs/native/game.c) and runs "GL thread"
 * tasks later, in order, on the main looper.
 */
public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        StandIn.post(runnable);
    }
}
