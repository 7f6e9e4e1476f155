/*
 * Main activity that creates the Flurry, PushNotification, AdsWrapper and InApps helpers in
 * onCreate and forwards lifecycle callbacks to them. Flurry follows start and stop;
 * PushNotification follows resume, pause and destroy; InApps gets destroy and activity results.
 * Each helper hears a starting callback after super and a stopping one before super. Every later
 * callback dereferences a field set in onCreate, so onCreate must create them all.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppActivity extends Activity
{
    private Flurry flurry;
    private PushNotification pushNotification;
    private InApps inApps;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        flurry = new Flurry();
        flurry.onCreate(this);
        pushNotification = new PushNotification(this);
        new AdsWrapper(this);
        inApps = new InApps();
        inApps.onCreate(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        flurry.onStart();
    }

    @Override
    protected void onStop()
    {
        flurry.onStop();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        pushNotification.onResume();
    }

    @Override
    protected void onPause()
    {
        pushNotification.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        pushNotification.onDestroy();
        inApps.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        inApps.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
