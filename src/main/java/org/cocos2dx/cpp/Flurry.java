/*
 * Wraps the Flurry agent: onCreate initializes it with the activity, onStart and onStop bracket a
 * session, and logEvent reports events.
 */
package org.cocos2dx.cpp;

import com.flurry.android.FlurryAgent;

public class Flurry
{
    private static String appID = "YOUR_FLURRY_API_KEY";
    private static AppActivity app;

    protected void onCreate(AppActivity current_app)
    {
        app = current_app;
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(app, appID);
    }

    protected void onStart()
    {
        FlurryAgent.onStartSession(app, appID);
    }

    protected void onStop()
    {
        FlurryAgent.onEndSession(app);
    }

    /**
     * The encoded string's "event" value names the event, and the whole parsed map, that key
     * included, goes along as parameters.
     */
    public static void logEvent(String event)
    {
        ParamCollection _pc = new ParamCollection();
        _pc.fromString(event);
        String event_name = _pc.value("event");
        FlurryAgent.logEvent(event_name, _pc.Map());
    }

}
