package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.BillingService;
import com.fanstudio.romanwarstd.R;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job, each through the activity as Android starts it. The lifecycle test is also the
 * app's start under Robolectric (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
    /**
     * Starts the activity as Android does, with the store's billing service bound and the billing
     * library's setup run on the main looper.
     */
    static ActivityController<AppActivity> start(BillingService store)
    {
        // AsyncTask bodies then run at once on the calling thread, while their results are still
        // posted to the main looper, which idle drains after setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This must come before buildActivity, because the activity binds the billing service
        // while setup runs.
        store.register(RuntimeEnvironment.getApplication());
        // setup runs create, start, postCreate, resume and visible, so every starting hook of
        // AppActivity has run once.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // This runs what setup posted, such as the billing library's initialisation result, before
        // the test reads the logs.
        idle();
        return controller;
    }

    static void idle()
    {
        // In paused looper mode posted messages wait until this runs them, so the tests call it
        // after setup and after alarm.send().
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> reports(String tag)
    {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    static boolean inForeground(Activity activity)
    {
        // This reads the flag that PushNotification keeps in its shared preferences; if it was
        // never written, the result is false.
        return activity.getSharedPreferences(PushNotification.PREFS_NAME, Activity.MODE_PRIVATE).getBoolean(activity.getString(R.string.app_in_foreground), false);
    }

    @Test
    public void lifecycleReachesAnalyticsNotificationsAndBilling()
    {
        Application application = RuntimeEnvironment.getApplication();
        ActivityController<AppActivity> controller = start(new BillingService());
        AppActivity activity = controller.get();
        // init comes from onCreate and session start from onStart, in that order.
        assertEquals(asList("init YOUR_FLURRY_API_KEY", "session start YOUR_FLURRY_API_KEY"), reports("FlurryAgent"));
        assertTrue(inForeground(activity));
        assertTrue(reports("id_inapp").contains("onBillingInitialized"));

        // The activity result goes to InApps, which reports a purchase with no product id, error 1
        // and ok false.
        activity.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        assertEquals(asList("nativeResultPurchase(, 1, , false)"), reports("native"));

        // Pause clears the foreground flag and resume sets it again.
        controller.pause();
        assertFalse(inForeground(activity));
        controller.resume();
        assertTrue(inForeground(activity));
        // After stop, the session end is the third Flurry report, and no service connection has
        // been unbound yet.
        controller.pause().stop();
        assertEquals("session end", reports("FlurryAgent").get(2));
        assertEquals(0, shadowOf(application).getUnboundServiceConnections().size());
        // Destroy both clears the flag and unbinds exactly one connection, the billing one bound
        // in start.
        controller.destroy();
        assertFalse(inForeground(activity));
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
    }

    @Test
    public void eventReachesAnalyticsWithItsParameters()
    {
        start(new BillingService());
        Flurry.logEvent("event:level_won,level:3");
        // (char)1 comes back as a comma and a second colon stays in the value. The TreeMap in
        // FlurryAgent lists the parameters by key, hence at before event. subList(2, 4) skips the
        // init and session start reports.
        Flurry.logEvent("event:bought,item:sword" + (char)1 + " shield,at:12:30");
        assertEquals(asList("event level_won {event=level_won, level=3}", "event bought {at=12:30, event=bought, item=sword, shield}"),
                reports("FlurryAgent").subList(2, 4));
    }

    @Test
    public void onlyTheChestIsScheduledAndCancelled()
    {
        AppActivity activity = start(new BillingService()).get();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // A name other than chest schedules no alarm.
        PushNotification.createNotificationPredefined("gold", 60);
        assertNull(alarms.peekNextScheduledAlarm());

        PushNotification.createNotificationPredefined("chest", 60);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger is the current time plus the delay in seconds times 1000: 60 gives now +
        // 60000 ms, as an RTC alarm.
        assertEquals(ShadowSystem.currentTimeMillis() + 60000, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(activity.getString(R.string.notification_chest_message), intent.getStringExtra("message"));
        // The chest alarm carries tag 1, which becomes the notification id when it fires.
        assertEquals(1, intent.getIntExtra("tag", 0));

        PushNotification.cancelNotificationPredefined("chest");
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void firedAlarmIsShownOnlyInTheBackground() throws Exception
    {
        ActivityController<AppActivity> controller = start(new BillingService());
        AppActivity activity = controller.get();
        // As the later lookup shows, the text "Come back" and tag 7 go into the alarm's intent.
        PushNotification.createNotification("Come back", 0, 7);
        PendingIntent alarm = shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
        ShadowNotificationManager notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        // While the activity is resumed the foreground flag is set, so the fired alarm posts
        // nothing.
        alarm.send();
        idle();
        assertEquals(0, notifications.size());

        // After pause the same PendingIntent is sent again, and the notification appears under id
        // 7 with the message as its text.
        controller.pause();
        alarm.send();
        idle();
        assertEquals("Come back", shadowOf(notifications.getNotification(7)).getContentText());
    }

    @Test
    public void videosPlayOnceTheSdkIsInitialized()
    {
        start(new BillingService());
        assertFalse(AdsWrapper.isRewardedVideoAvailabled());
        AdsWrapper.init("key", "1234567");
        assertTrue(AdsWrapper.isRewardedVideoAvailabled());
        AdsWrapper.showRewardedVideo();
        AdsWrapper.showSkippableVideo();
        assertEquals(asList("rewardedVideoShown", "rewardedVideoFinished(10)", "skippableVideoShown", "skippableVideoFinished"), reports("native"));
    }

    @Test
    public void skipsAndErrorsReachNativeCodeForKnownPlacementsOnly()
    {
        start(new BillingService());
        // This takes the listener object held in AdsWrapper's static field me, so the SDK
        // callbacks can be sent to it directly.
        IUnityAdsListener sdk = ReflectionHelpers.getStaticField(AdsWrapper.class, "me");
        sdk.onUnityAdsReady("rewardedVideo");
        sdk.onUnityAdsFinish("rewardedVideo", FinishState.SKIPPED);
        sdk.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "rewardedVideo");
        sdk.onUnityAdsFinish("video", FinishState.SKIPPED);
        sdk.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "video");
        sdk.onUnityAdsFinish("banner", FinishState.COMPLETED);
        sdk.onUnityAdsStart("banner");
        // Only rewardedVideo and video report: a skip gives a closed call and an error on
        // rewardedVideo gives failedToLoad. Ready, start, the error on video and both banner
        // events give nothing.
        assertEquals(asList("rewardedVideoClosed(false)", "rewardedVideoFailedToLoad", "skippableVideoClosed"), reports("native"));
    }

    @Test
    public void detailsOfListedAndUnlistedProducts() throws Exception
    {
        BillingService store = new BillingService();
        // 990000 micros is 0.99, which the fake formats as "0.99 USD".
        store.addProduct("gold", "Gold", "A bag of gold", 990000, "USD");
        start(store);
        InApps.requestDetails("gold");
        InApps.requestDetails("silver");
        // Replies keep the request order; the unlisted id reports false with empty strings and
        // 0.0.
        assertEquals(asList("nativeResultDetails(true, gold, Gold, A bag of gold, 0.99 USD, USD, 0.99)", "nativeResultDetails(false, , , , , , 0.0)"),
                reports("native"));
    }

    @Test
    public void unownedPurchaseGivesTheLibrarysError()
    {
        start(new BillingService());
        // Nothing is owned, so the purchase reports error 101 rather than the store's answer of 1,
        // and no product id.
        assertFalse(InApps.isPurchased("gold"));
        InApps.purchase("gold");
        assertEquals(asList("nativeResultPurchase(, 101, , false)"), reports("native"));
    }

    @Test
    public void ownedProductFailsTheLicenceCheckAndIsConsumed()
    {
        BillingService store = new BillingService();
        // Owned ids are listed by getPurchases, so isPurchased is already true once setup has run.
        store.owned.add("gold");
        start(store);
        assertTrue(InApps.isPurchased("gold"));
        InApps.purchase("gold");
        // Here the fake answers 7 and gives the purchase an empty signature, and the report
        // carries error 1 with the text shown.
        assertEquals(asList("nativeResultPurchase(gold, 1, not valid purchase, false)"), reports("native"));
        // Consuming sends the token "token-gold", which removes gold from owned, so isPurchased
        // then returns false.
        InApps.consume("gold");
        assertFalse(InApps.isPurchased("gold"));
    }
}
