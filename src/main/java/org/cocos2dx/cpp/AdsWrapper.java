/*
 * Bridges Unity Ads to native code for two placements, a rewarded video and a skippable video. The
 * constructor stores the activity and itself in static fields, and the static init, availability
 * and show methods return early (or false) until it has run. The listener callbacks map each
 * start, finish and error event for these placement ids onto the static native methods.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsWrapper implements IUnityAdsListener
{
    /**
     * Set only by the constructor; the static methods use it as the check that the wrapper exists.
     */
    private static AdsWrapper me = null;
    /**
     * Placement ids are compared with equals in every callback, so an event for any other
     * placement is ignored.
     */
    private static String placementRewardedVideo = "rewardedVideo";
    private static String placementSkippableVideo = "video";
    private static Activity app = null;

    public AdsWrapper(Activity activity)
    {
        app = activity;
        me = this;
    }

    /**
     * Does nothing unless the constructor ran first; clientSecret is what goes to
     * UnityAds.initialize as its id argument.
     */
    public static void init(String clientKey, String clientSecret)
    {
        if (me == null) return;

        UnityAds.initialize(app, clientSecret, me);
    }

    public static boolean isRewardedVideoAvailabled()
    {
        if (me == null) return false;
        return UnityAds.isReady(placementRewardedVideo);
    }

    public static void showRewardedVideo()
    {
        if (me == null) return;
        UnityAds.show(app, placementRewardedVideo);
    }

    public static void showSkippableVideo()
    {
        if (me == null) return;
        UnityAds.show(app, placementSkippableVideo);
    }

    @Override
    public void onUnityAdsReady(String placementId)
    {
        // Nothing to report: the game asks isRewardedVideoAvailabled.
    }

    @Override
    public void onUnityAdsStart(String placementId)
    {
        if (placementId.equals(placementRewardedVideo))
        {
            rewardedVideoShown();
        }
        else if (placementId.equals(placementSkippableVideo))
        {
            skippableVideoShown();
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
    {
        // Rewarded mapping: SKIPPED reports closed with false, COMPLETED reports finished with a
        // fixed count of 10, and any other state reports a load failure.
        if (placementId.equals(placementRewardedVideo))
        {
            if (finishState == UnityAds.FinishState.SKIPPED)
            {
                rewardedVideoClosed(false);
            }
            else if (finishState == UnityAds.FinishState.COMPLETED)
            {
                rewardedVideoFinished(10);
            }
            else
            {
                rewardedVideoFailedToLoad();
            }
        }
        else if (placementId.equals(placementSkippableVideo))
        {
            // Only SKIPPED counts as closed here; every other finish state, error included,
            // reports finished.
            if (finishState == UnityAds.FinishState.SKIPPED)
            {
                skippableVideoClosed();
            }
            else
            {
                skippableVideoFinished();
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
    {
        // The error message text, not a placement id, is compared with the rewarded placement
        // name; any other error is dropped.
        if (message.equals(placementRewardedVideo))
        {
            rewardedVideoFailedToLoad();
        }
    }

    /**
     * Implemented in native code through JNI and called only from the listener callbacks above.
     */
    public static native void rewardedVideoFailedToLoad();
    public static native void rewardedVideoShown();
    public static native void rewardedVideoClosed(boolean rewarded);
    public static native void rewardedVideoFinished(int count);
    public static native void skippableVideoShown();
    public static native void skippableVideoClosed();
    public static native void skippableVideoFinished();


}
