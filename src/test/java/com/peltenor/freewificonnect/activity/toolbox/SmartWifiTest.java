/*
 * Robolectric tests drive SmartWifiActivity's sleep window and low-battery switch. Switching on
 * the sleeping switch opens a time dialog for the start and then one for the end, and pick() sets
 * and confirms whichever dialog was shown last. Each result is checked three ways: the times saved
 * in BaseApplication, the alarms held by the shadow AlarmManager, and the WifiManager state after
 * those alarms' PendingIntents are fired by hand. The setup runs before every test, waiting out
 * the last minutes before midnight and turning Wi-Fi on.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import static com.peltenor.freewificonnect.TestSupport.startApp;
import static com.peltenor.freewificonnect.TestSupport.tapTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.fragment.ToolboxFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Smart Wi-Fi settings and the receiver that acts on them. */
@RunWith(RobolectricTestRunner.class)
public class SmartWifiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /** The windows below are minutes around now: they must not cross midnight while picked. */
    @Before
    public void startAwayFromMidnightWithWifiOn() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Minutes left until midnight by the real clock. At 23:58 this is 1440 - 1380 - 58 = 2.
        int minutesLeft = 24 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        if (minutesLeft <= 2) {
            // Sleeps one second past midnight. With 2 minutes left this is 2 * 60000 + 1000 =
            // 121000 ms, so it wakes at 00:00:01.
            Thread.sleep(minutesLeft * 60000L + 1000);
        }
        // Every test starts with Wi-Fi on, so a switch to off by the alarm or battery receiver
        // shows.
        wifi.setWifiEnabled(true);
    }

    /**
     * Taps the Smart Wi-Fi tool in a freshly started app and builds the activity from the intent
     * that tap produced, taking it through setup to resumed.
     */
    private SmartWifiActivity open() {
        return Robolectric.buildActivity(SmartWifiActivity.class,
                tapTool(startApp(), ToolboxFragment.SMART_WIFI)).setup().get();
    }

    /**
     * Runs the main looper's queued work; the dialog callbacks and broadcast delivery need this
     * before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks now plus the given minutes in the time dialog shown last. */
    private static void pick(int minutesFromNow) {
        // Takes the real clock, so the time is relative to when the test runs. Only the hour and
        // minute reach the dialog.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutesFromNow);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // Only the positive click hands the time to the activity; updateTime alone just moves the
        // picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Switch sleepingSwitch(SmartWifiActivity smart) {
        return smart.findViewById(R.id.auto_turn_off_sleeping_switch);
    }

    /**
     * With minutes = 1, the saved end minus start must lie within 999 of 60000 ms. Sleep mode must
     * also be enabled, with no toast shown.
     */
    private void assertWindowSaved(long minutes) {
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(BaseApplication.isSleepModeEnabled());
        // Seconds are zeroed, milliseconds are not.
        assertEquals(minutes * 60000, BaseApplication.getSleepOffTime() - BaseApplication.getSleepOnTime(), 999);
    }

    @Test
    public void aValidWindowIsSavedAndScheduledAndItsAlarmsTurnWifiOffAndOn() throws Exception {
        SmartWifiActivity smart = open();
        sleepingSwitch(smart).setChecked(true);
        // The start is two minutes ago and the end one minute ago, so the window is one minute
        // long.
        pick(-2);
        pick(-1);

        // Both moments have passed today, so the window is tomorrow.
        assertWindowSaved(1);
        assertTrue(BaseApplication.getSleepOnTime() > System.currentTimeMillis());
        assertFalse(((TextView) smart.findViewById(R.id.sleeping_time)).getText().toString().isEmpty());
        // Exactly one alarm is expected for the start and one for the end.
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        for (ScheduledAlarm alarm : scheduled) {
            ShadowPendingIntent operation = shadowOf(alarm.operation);
            // An alarm at the saved start time counts as the start alarm. Any other alarm must be
            // at the saved end time.
            boolean start = alarm.triggerAtTime == BaseApplication.getSleepOnTime();
            assertTrue(start || alarm.triggerAtTime == BaseApplication.getSleepOffTime());
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            assertEquals(start ? 1000 : 1001, operation.getRequestCode());

            // The PendingIntent is sent by hand, and idle() then delivers it. The start alarm must
            // leave Wi-Fi off with sleep mode activated, and the end alarm the reverse.
            alarm.operation.send();
            idle();
            assertEquals(!start, wifi.isWifiEnabled());
            assertEquals(start, BaseApplication.isSleepModeActivated());
        }

        // Switching off must zero both saved times and cancel both alarms.
        sleepingSwitch(smart).setChecked(false);
        assertFalse(BaseApplication.isSleepModeEnabled());
        assertEquals(0, BaseApplication.getSleepOnTime());
        assertEquals(0, BaseApplication.getSleepOffTime());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void anEndAheadTodayButBeforeTheStartMovesToTheNextDay() {
        SmartWifiActivity smart = open();
        sleepingSwitch(smart).setChecked(true);
        pick(-1);  // passed today, so tomorrow
        pick(1);   // still ahead today, but before that start

        // The start moves to tomorrow at now-1. The end, at now+1, would fall before it today, so
        // it moves to tomorrow as well. That leaves them 2 minutes apart.
        assertWindowSaved(2);
    }

    @Test
    public void afterTheEndDialogIsCancelledTheNextSwitchOnStartsWithTheStart() {
        SmartWifiActivity smart = open();
        sleepingSwitch(smart).setChecked(true);
        pick(-2);
        // Cancelling the end dialog must turn the switch back off.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(sleepingSwitch(smart).isChecked());

        sleepingSwitch(smart).setChecked(true);
        // A one-minute window from these two picks shows that the first dialog after a cancel asks
        // for the start again.
        pick(-2);
        pick(-1);
        assertWindowSaved(1);
    }

    @Test
    public void theLowBatterySwitchIsSavedAndTurnsWifiOffOnLowBattery() {
        // With the switch still off, a low-battery broadcast must leave Wi-Fi on.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertTrue(wifi.isWifiEnabled());

        Switch battery = open().findViewById(R.id.auto_turn_off_battery_switch);
        battery.setChecked(true);
        // A second, new activity shows the switch checked, so the choice was saved and not just
        // held in the first view.
        assertTrue(((Switch) open().findViewById(R.id.auto_turn_off_battery_switch)).isChecked());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        idle();
        assertFalse(wifi.isWifiEnabled());
    }
}
