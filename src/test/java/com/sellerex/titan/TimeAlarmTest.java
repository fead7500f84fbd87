/*
 * Tests scheduled local notifications on a Robolectric-built GameApp. Each test schedules through
 * GameApp.scheduleLocalNotification and checks the shadow AlarmManager, then fires the next alarm.
 * If the activity was paused and stopped first, the test waits for a notification in the shadow
 * NotificationManager. If the activity stayed resumed, the fired alarm's values are expected as an
 * engine call in EngineLog instead. setUp builds a fresh activity for every test, so the shadows
 * only hold that test's alarms and notifications.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.sellerex.titan.beldelin.GameAppBeldelin;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {
    /**
     * The controller is kept, not just the activity, so tests can pause and stop the game to put
     * it in the background before an alarm fires.
     */
    private ActivityController<GameApp> game;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // EngineLog is cleared first so an await in one test cannot match a line logged by an
        // earlier test.
        EngineLog.clear();
        game = Robolectric.buildActivity(GameApp.class).setup();
        alarms = shadowOf((AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Android fires the alarm; TimeAlarm's task runs on a thread of its own. */
    private void fire() {
        // Each test schedules at most one alarm that stays scheduled, so the next scheduled alarm
        // is the one the test just set.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper runs whatever the alarm posted there; the notification itself may
        // arrive later from TimeAlarm's own thread, which is why shown polls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification shown(String key) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, and stops as soon as any
        // notification is posted; on timeout it still looks up the id, and a missing notification
        // surfaces in the caller's assertions.
        for (int i = 0; i < 500 && notifications.size() == 0; i++) {
            Thread.sleep(10);
        }
        // The notification id is expected to be key.hashCode(): the user id when one is given, the
        // title when the user id is empty, and "" when both are null.
        return notifications.getNotification(key.hashCode());
    }

    @Test
    public void aScheduledAlarmShowsTheNotificationInTheBackground() throws Exception {
        GameApp.scheduleLocalNotification(3, 3600, "Chest ready", "Open it now", "res/alarm.wav", "player1", null, "rewards", "Rewards", "Chests", 0xff00ff00);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Stopping the activity first is what makes the fired alarm post a notification rather
        // than hand its values to the engine.
        game.pause().stop();
        fire();

        Notification notification = shown("player1");
        assertEquals("Chest ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open it now", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open the GameAppBeldelin launcher, as recorded in the
        // content PendingIntent's saved intent.
        assertEquals(GameAppBeldelin.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals("rewards", notification.getChannelId());
        NotificationChannel channel = ((NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("rewards");
        assertEquals("Rewards", channel.getName());
        // The sound given as res/alarm.wav is expected on the channel as an .ogg URI served by the
        // app's asset content provider.
        assertEquals(Uri.parse("content://com.sellerex.titan.assetprovider/alarm.ogg"), channel.getSound());
    }

    @Test
    public void aCancelledNotificationIsNeverShown() {
        GameApp.scheduleLocalNotification(3, 3600, "Chest ready", "Open it now", null, "player1", null, null, null, null, 0);
        // Cancelling with the same id, 3, must remove the pending alarm.
        GameApp.cancelNotification(3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void inTheGameTheValuesGoToTheEngineInstead() throws Exception {
        GameApp.scheduleLocalNotification(5, 60, "Build done", "The forge is ready", null, "", null, null, null, null, 0);
        // The activity is left resumed here, so the game counts as in the foreground when the
        // alarm fires.
        fire();

        // The engine receives the id, title and message, and no notification is posted.
        EngineLog.await("GameApp.setPushNotificationValues(5, \"Build done\", \"The forge is ready\")");
        assertEquals(0, notifications.size());
    }

    @Test
    public void withoutUserIdOrLoadableImageTheDefaultsStand() throws Exception {
        // Empty user id, no message, and an image URL on localhost port 1 that is expected not to
        // load.
        GameApp.scheduleLocalNotification(4, 60, "Shield over", null, null, "", "http://localhost:1/icon.png", null, null, null, 0);
        game.pause().stop();
        fire();

        // With an empty user id, the title is the notification's key.
        Notification notification = shown("Shield over");
        assertNotNull(notification.getLargeIcon());
        assertEquals("default", notification.getChannelId());
        // With no channel and no sound given, the default channel and default sound, vibration and
        // lights apply.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, notification.defaults);
    }

    @Test
    public void aNotificationWithoutUserIdTitleOrMessageIsStillShown() throws Exception {
        GameApp.scheduleLocalNotification(6, 60, null, null, null, null, null, null, null, null, 0);
        game.pause().stop();
        fire();

        // With every text null, the key is "" and the notification still appears.
        assertNotNull(shown(""));
    }
}
