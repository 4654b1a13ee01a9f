// Stand-in for Appsee (com.appsee), written from the app's calls: a plain stand-in for session
// recording; once started it writes the user id, screens and events to the Android log.
package com.appsee;

import android.util.Log;

import java.util.Map;

public class Appsee {
    private static final String TAG = "Appsee";
    private static volatile boolean started;

    public static void start() {
        started = true;
        Log.i(TAG, "Session started");
    }

    public static void setUserId(String userId) {
        if (started) Log.i(TAG, "User: " + userId);
    }

    public static void startScreen(String screenName) {
        if (started) Log.i(TAG, "Screen: " + screenName);
    }

    public static void addEvent(String eventName) {
        if (started) Log.i(TAG, "Event: " + eventName);
    }

    public static void addEvent(String eventName, Map<String, ?> properties) {
        if (started) Log.i(TAG, "Event: " + eventName + " " + properties);
    }
}
