/*
 * Stand-in for the game's C++ side that receives AdsWrapper's native callbacks: a Robolectric
 * shadow, listed in robolectric.properties, that reports each call through android.util.Log
 * under the tag "native".
 */
package org.cocos2dx.natives;

import android.util.Log;

import org.cocos2dx.cpp.AdsWrapper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsWrapper.class)
public class ShadowAdsWrapper
{
    public static final String TAG = "native";

    @Implementation
    protected static void rewardedVideoFailedToLoad()
    {
        Log.i(TAG, "rewardedVideoFailedToLoad");
    }

    @Implementation
    protected static void rewardedVideoShown()
    {
        Log.i(TAG, "rewardedVideoShown");
    }

    @Implementation
    protected static void rewardedVideoClosed(boolean rewarded)
    {
        Log.i(TAG, "rewardedVideoClosed(" + rewarded + ")");
    }

    @Implementation
    protected static void rewardedVideoFinished(int count)
    {
        Log.i(TAG, "rewardedVideoFinished(" + count + ")");
    }

    @Implementation
    protected static void skippableVideoShown()
    {
        Log.i(TAG, "skippableVideoShown");
    }

    @Implementation
    protected static void skippableVideoClosed()
    {
        Log.i(TAG, "skippableVideoClosed");
    }

    @Implementation
    protected static void skippableVideoFinished()
    {
        Log.i(TAG, "skippableVideoFinished");
    }
}
