/*
 * Every lifecycle call after onCreate reaches mHelper, which onCreate builds right after
 * super.onCreate, so the helper exists before onStart runs. onDestroy is the one callback that
 * tells the helper first, while the activity is still intact. The back key reaches the default
 * handling only when the helper returns false.
 */
package com;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the cocos2d-x host that hands its lifecycle to GameJavaHelper.
 */
public class MainActivity extends Cocos2dxActivity {

    private GameJavaHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here and never replaced, so every later forward goes to this one helper.
        mHelper = new GameJavaHelper(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        mHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!mHelper.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
