/*
 * Stand-in for the Unity Ads SDK (not served by any registry; an ad service is not rebuilt).
 * It plays nothing: once initialized with a game id every placement is ready, and show reports
 * the start and a completed finish to the listener.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds
{
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static IUnityAdsListener listener;
    private static String gameId;

    public static void initialize(Activity activity, String id, IUnityAdsListener adsListener)
    {
        gameId = id;
        listener = adsListener;
    }

    public static boolean isReady(String placementId)
    {
        return gameId != null && !gameId.isEmpty();
    }

    public static void show(Activity activity, String placementId)
    {
        if (listener == null) return;
        if (isReady(placementId))
        {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
        else
        {
            listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, placementId);
        }
    }
}
