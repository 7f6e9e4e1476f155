/*
 * Stand-in for the game's C++ side that receives InApps' native results: a Robolectric shadow,
 * listed in robolectric.properties, that reports each call and its arguments through
 * android.util.Log under the tag "native".
 */
package org.cocos2dx.natives;

import android.util.Log;

import org.cocos2dx.cpp.InApps;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InApps.class)
public class ShadowInApps
{
    @Implementation
    protected static void nativeResultDetails(boolean ok, String product_id, String title, String descr, String price, String currency, float priceval)
    {
        Log.i(ShadowAdsWrapper.TAG, "nativeResultDetails(" + ok + ", " + product_id + ", " + title + ", " + descr + ", " + price + ", " + currency + ", " + priceval + ")");
    }

    @Implementation
    protected static void nativeResultPurchase(String product_id, int error, String error_text, boolean ok)
    {
        Log.i(ShadowAdsWrapper.TAG, "nativeResultPurchase(" + product_id + ", " + error + ", " + error_text + ", " + ok + ")");
    }
}
