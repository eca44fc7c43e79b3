package com.vungle.publisher;

/**
 * Stand-in for Vungle's Orientation: the one setting the ad plugin chooses.
 */
public enum Orientation {
    autoRotate
}
