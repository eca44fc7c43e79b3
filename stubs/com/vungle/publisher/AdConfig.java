package com.vungle.publisher;

/**
 * Stand-in for Vungle's AdConfig: holds the play settings the ad plugin sets (the stand-in's
 * video has no sound, screen or orientation of its own, so nothing reads them back).
 */
public class AdConfig {

    private boolean mSoundEnabled;
    private Orientation mOrientation;
    private boolean mImmersiveMode;

    public void setSoundEnabled(boolean soundEnabled) {
        mSoundEnabled = soundEnabled;
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        mImmersiveMode = immersiveMode;
    }
}
