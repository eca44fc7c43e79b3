package com.garleno.ai.sdk.logic;

/**
 * Stand-in for GarleNo's Logger: holds the listener an app hands in to receive the SDK's log lines.
 */
public class Logger {

    public interface LogListener {
        void log(String tag, String message);
    }
}
