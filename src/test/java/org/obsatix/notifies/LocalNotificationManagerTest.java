/*
 * Exercises LocalNotificationManager against Robolectric's alarm and notification services, with
 * GameActivity started. schedule persists a notification and sets its alarm, deliver fires the
 * matching alarms and idles the main looper, and posted lists what reached the notification
 * service. The tests check alarm targets and times, rescheduling with a repeat interval,
 * suppression for an empty body or a game in front, single and bulk cancellation, remote pushes,
 * and the selection data that a tapped notification hands back to GameActivity.
 */
package org.obsatix.notifies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.obsatix.notifylib.GameActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private ActivityController<GameActivity> game;
    private LocalNotificationManager manager;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        // The selection fields are static and outlive each test, so they are reset before every
        // start.
        LocalNotificationManager.wasNotificationSelected = false;
        LocalNotificationManager.selectedNotificationCode = "";
        game = Robolectric.buildActivity(GameActivity.class).setup();
        manager = new LocalNotificationManager(game.get());
        alarms = shadowOf((AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private LocalNotification schedule(String code, String body, long fireAt) {
        LocalNotification note = new LocalNotification();
        note.code = code;
        note.title = "Title";
        note.body = body;
        note.tickerText = body;
        note.fireDate = new Date(fireAt);
        note.hasAction = true;
        note.activityClassName = GameActivity.class.getName();
        // The code's bytes serve as the action data so the selection test can check that they come
        // back unchanged.
        note.actionData = code.getBytes();
        manager.persistNotification(note);
        // -1 is passed as the interval here, while the monthly test passes seconds and expects
        // milliseconds on the alarm.
        manager.notifyByAlarm(note, -1);
        return note;
    }

    private void deliver(String code) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Matches alarms by the notification code saved on their pending intent; every
            // matching alarm fires.
            if (code.equals(code(alarm))) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    private static String code(ScheduledAlarm alarm) {
        // Reads the intent captured inside the alarm's PendingIntent to find the notification code
        // it carries.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra(LocalNotificationManager.NOTIFICATION_CODE_KEY);
    }

    @Test
    public void scheduledAlarmShowsItsNotificationWhenItFires() {
        long now = System.currentTimeMillis();
        schedule("101", "Troops are ready", now + 60_000);
        schedule("102", "Building is done", now + 120_000);
        List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(LocalNotificationReceiver.class.getName(), intent.getComponent().getClassName());
            // Each trigger time is the exact fire date in milliseconds, one minute and two minutes
            // ahead.
            assertEquals(now + ("101".equals(code(alarm)) ? 60_000 : 120_000), alarm.triggerAtTime);
        }

        // Pausing clears GameActivity's foreground flag; the foreground test shows that nothing is
        // posted while the flag is set.
        game.pause().stop();
        deliver("101");

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(LocalNotificationManager.NOTICE_CHANNLE_LOCAL_1, notification.getChannelId());
        assertEquals("Troops are ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aRescheduledMonthlyAlarmKeepsItsIntervalAndShowsTheNewText() {
        LocalNotification note = schedule("401", "Old text", System.currentTimeMillis() + 60_000);
        note.body = "New text";
        // Scheduling the same code again replaces the alarm, so there is still one, now repeating:
        // 30 days is 2,592,000 seconds and comes back as 2,592,000,000 ms.
        manager.notifyByAlarm(note, 30 * 24 * 60 * 60);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(30 * 24 * 60 * 60 * 1000L, alarms.getScheduledAlarms().get(0).interval);

        game.pause().stop();
        deliver("401");
        // The body changed after the first schedule, so the text shown comes from the latest
        // notifyByAlarm.
        assertEquals("New text", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void nothingIsShownForAnEmptyBodyOrWhileTheGameIsInFront() {
        long now = System.currentTimeMillis();
        schedule("201", "In front", now + 60_000);
        // The game is still resumed here, so firing the alarm posts nothing.
        deliver("201");
        assertTrue(posted().isEmpty());

        game.pause().stop();
        // The same fire time but an empty body: nothing is posted, even in the background.
        schedule("202", "", now + 60_000);
        deliver("202");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void cancelRemovesOneAlarmAndCancelAllEveryPersistedOne() {
        long now = System.currentTimeMillis();
        schedule("101", "first", now + 60_000);
        schedule("102", "second", now + 120_000);
        schedule("103", "third", now + 180_000);

        // Cancelling one code leaves the other two alarms in place.
        manager.cancel("101");
        List<ScheduledAlarm> left = alarms.getScheduledAlarms();
        assertEquals(2, left.size());
        for (ScheduledAlarm alarm : left) {
            assertTrue(!"101".equals(code(alarm)));
        }

        // cancelAll must also clear the two remaining alarms that persistNotification recorded.
        manager.cancelAll();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void remotePushIsShownOnTheRemoteChannelAndOneWithoutMessageIsDropped() throws Exception {
        game.pause().stop();
        // A payload carrying only an id and no alert posts nothing.
        LocalNotificationManager.handlePush(game.get(), "push", new JSONObject().put("notificationID", "11"));
        assertTrue(posted().isEmpty());

        JSONObject message = new JSONObject().put("alert", "Your base is under attack").put("notificationID", "12");
        LocalNotificationManager.handlePush(game.get(), "push", message);

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(LocalNotificationManager.NOTICE_CHANNLE_REMOTE_1, notification.getChannelId());
        assertEquals("Your base is under attack", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent opens GameActivity, so a tap brings the game back.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void openingTheNotificationTellsTheGameItWasSelected() {
        game.pause().stop();
        schedule("301", "Come back", System.currentTimeMillis() + 60_000);
        deliver("301");
        Intent open = shadowOf(posted().get(0).contentIntent).getSavedIntent();

        // Starting a new activity with that intent runs onCreate's recording of the selection.
        Robolectric.buildActivity(GameActivity.class, open).setup();

        assertTrue(LocalNotificationManager.wasNotificationSelected);
        // The selected code is expected to be NOTIFICATION_UNIQUE_KEY rather than the scheduled
        // code 301, while the action data is the bytes of 301.
        assertEquals(LocalNotificationManager.NOTIFICATION_UNIQUE_KEY, LocalNotificationManager.selectedNotificationCode);
        assertArrayEquals("301".getBytes(), LocalNotificationManager.selectedNotificationData);
    }
}
