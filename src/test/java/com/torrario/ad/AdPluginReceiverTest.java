/*
 * Sends AdPluginReceiver's broadcasts through the application, runs the main looper, and checks
 * the effects through Robolectric shadows: scheduled alarms, posted notifications and log lines.
 * Preferences written before a send set up each case. PluginFixture resets plugin state and
 * supplies online parameters, and building ExampleActivity starts the plugin. Times are compared
 * with the test's own clock, with a tolerance of one minute.
 */
package com.torrario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.torrario.ad.example.ExampleActivity;
import com.torrario.ad.util.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * AdPluginReceiver's broadcasts, sent as the system sends them to the receiver the manifest
 * declares, and the first push alarm that starting the plugin schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginReceiverTest {

    private static final long DAY = Constants.ONE_DAY;
    /**
     * One minute in milliseconds, used as the tolerance for alarm times.
     */
    private static final long MIN = 60000;
    private Application mApp;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() throws Exception {
        PluginFixture.reset();
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        // Cleared so log lines from earlier tests can't match.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // DEBUG is static; the connectivity test turns it on.
        LogUtil.DEBUG = false;
    }

    private void send(Intent intent) {
        mApp.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so the looper must run before any effect
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).filter(m -> m.contains(text))
                .collect(Collectors.toList());
    }

    @Test
    public void pushAlarmReschedulesWhileOpenedWithinIntervalElsePushesAndSchedulesNext() {
        long now = System.currentTimeMillis();
        // A 3-day interval, with the last open 1 day and 1 minute ago: still inside it.
        mPrefs.edit().putInt(Constants.PREFER_PUSH_INTERVAL, 3)
                .putLong(Constants.PREFER_LAST_OPEN, now - DAY - MIN).commit();
        send(new Intent(Constants.PUSH_ACTION));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // now − 1 day − 1 min + 3 days is within a minute of now + 2 days.
        assertEquals(now + 2 * DAY, alarm.triggerAtTime, MIN);
        assertTrue(notifications().isEmpty());

        // The last open is now 4 days back, past the 3-day interval.
        mPrefs.edit().putLong(Constants.PREFER_LAST_OPEN, now - 4 * DAY).commit();
        // fireAlarm sends the alarm's PendingIntent; the looper run delivers it to the receiver.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(mApp.getPackageName(), tap.getComponent().getPackageName());
        // Still one alarm: the next one, a full interval of 3 days ahead, has replaced the fired
        // one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(now + 3 * DAY, alarms().peekNextScheduledAlarm().triggerAtTime, MIN);
    }

    @Test
    public void opPushNotifiesAnOpAppNotInstalledAndItsTapOpensTheMarketPage() {
        // The first listed app is this package itself, which is installed, so the notification
        // falls to the second.
        mPrefs.edit().putString(Constants.PREFER_OP_INFO_JSON, "{\"more\":[{\"id\":\"" + mApp.getPackageName()
                + "\",\"name\":\"Self\"},{\"id\":\"com.fun.one\",\"name\":\"Fun One\"}]}").commit();
        send(new Intent(Constants.OP_PUSH_ACTION));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Fun One", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        // The tap opens that app's market page, built as in SocialUtil.getMarketUrl.
        assertEquals("market://details?id=com.fun.one", tap.getDataString());
    }

    @Test
    public void packageAddedReportsAnInstallOnlyWithin30MinOfAnOpClick() throws Exception {
        // As in a fresh process: the plugin not started, op_file_en among the online parameters.
        PluginFixture.params(Collections.singletonMap("op_file_en",
                "{\"market\":0,\"op_version\":1,\"url\":\"" + PluginFixture.serve(Collections.emptyMap()) + "\"}"));
        long now = System.currentTimeMillis();
        // Clicks 29 and 31 minutes ago fall on either side of the 30-minute limit.
        mApp.getSharedPreferences(Constants.PREFER_INTERSTIAL_CLICK, 0).edit()
                .putLong("com.fun.one", now - 29 * MIN).putLong("com.fun.two", now - 31 * MIN).commit();
        // Robolectric registers manifest filters without their data scheme: deliver it directly.
        for (String pkg : new String[] {"com.fun.one", "com.fun.two"})
            new AdPluginReceiver().onReceive(mApp, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        List<String> installs = logs("UMGameAgent", "op_install");
        assertEquals(1, installs.size());
        // Only com.fun.one is reported.
        assertTrue(installs.get(0), installs.get(0).contains("id=com.fun.one"));
    }

    @Test
    public void connectivityChangeUpdatesOnlineConfigOnlyWhenConnected() {
        // Turned on so that the debug line the checks look for can be logged.
        LogUtil.DEBUG = true;
        // EXTRA_NO_CONNECTIVITY set to true means no network, and no update follows.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(logs("====AdPlugin====", "onDataReceived").isEmpty());
        // Without the extra the change counts as connected, and the online config updates.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(logs("====AdPlugin====", "onDataReceived").isEmpty());
    }

    @Test
    public void startSchedulesTheFirstPushAlarmOnlyWhenPushOn() throws Exception {
        // push_on 0: starting the plugin schedules no alarm.
        PluginFixture.params(Collections.singletonMap("app_info_new", "{\"push_on\":0}"));
        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertNull(alarms().peekNextScheduledAlarm());

        // Reset before the second start so the first run's state doesn't carry over.
        PluginFixture.reset();
        PluginFixture.params(Collections.singletonMap("app_info_new", "{\"push_on\":1}"));
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // The first push alarm is set one day after start.
        assertEquals(now + DAY, alarm.triggerAtTime, MIN);
        assertEquals(Constants.PUSH_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
    }
}
