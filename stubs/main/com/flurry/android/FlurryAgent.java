/*
 * Stand-in for the Flurry analytics SDK (its old API, which no registry serves). Nothing is sent
 * anywhere: each call is reported through android.util.Log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent
{
    private static final String TAG = "FlurryAgent";

    /**
     * The SDK's own debug log; the stand-in's reports are written either way.
     */
    public static void setLogEnabled(boolean enabled)
    {
    }

    public static void init(Context context, String apiKey)
    {
        Log.i(TAG, "init " + apiKey);
    }

    public static void onStartSession(Context context, String apiKey)
    {
        Log.i(TAG, "session start " + apiKey);
    }

    public static void onEndSession(Context context)
    {
        Log.i(TAG, "session end");
    }

    public static void logEvent(String eventId, Map<String, String> parameters)
    {
        Log.i(TAG, "event " + eventId + " " + new TreeMap<String, String>(parameters));
    }
}
