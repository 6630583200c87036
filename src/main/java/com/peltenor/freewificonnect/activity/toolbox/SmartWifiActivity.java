/*
 * Lets the user set a Wi-Fi sleep mode and a low-battery mode, storing both through static
 * BaseApplication settings. Turning the sleep switch on opens a start-time picker, whose result is
 * saved before a second, end-time picker follows. The shared onTimeSetListener tells the two
 * stages apart by fromTimeSet. A valid end time enables sleep mode and schedules its alerts
 * through WiFiUtils, while cancelling, an invalid range or turning the switch off clears the
 * stored times and cancels the alerts. refreshTime shows the stored range as text whenever sleep
 * mode is enabled.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.BaseActivity;
import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.common.Utils;
import com.peltenor.freewificonnect.common.WiFiUtils;
import com.peltenor.freewificonnect.constansts.AnalyticsConstants;
import com.peltenor.freewificonnect.helper.AnalyticsHelper;

import java.util.Calendar;
import java.util.Date;

public class SmartWifiActivity extends BaseActivity {

    private Switch sleepingSwitch, lowBatterySwitch;
    private TextView sleepingTime;
    /**
     * False while the next onTimeSet call should take the start time, and true between choosing
     * the start and the end. It must be reset on every way out of the second stage, or the next
     * switch-on would skip the start picker.
     */
    private boolean fromTimeSet = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_wifi);

        sleepingSwitch = findViewById(R.id.auto_turn_off_sleeping_switch);
        lowBatterySwitch = findViewById(R.id.auto_turn_off_battery_switch);
        sleepingTime = findViewById(R.id.sleeping_time);

        // Runs before the listeners are attached, so restoring the saved checked state neither
        // opens pickers nor clears the stored times.
        renderView();

        sleepingSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                if (isChecked) {
                    // Both pickers open at the current hour and minute, in the 12- or 24-hour
                    // style of the device settings.
                    final Date date = Calendar.getInstance().getTime();
                    final TimePickerDialog timePickerDialog = new TimePickerDialog(
                            SmartWifiActivity.this, onTimeSetListener,
                            date.getHours(), date.getMinutes(), DateFormat.is24HourFormat(
                            SmartWifiActivity.this));
                    timePickerDialog.setTitle(R.string.sleeping_time_from);
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            // Unchecking re-enters this listener with isChecked false, which
                            // clears the stored times and alerts.
                            sleepingSwitch.setChecked(false);
                        }
                    });
                    timePickerDialog.show();
                } else {
                    // Both times and both flags are zeroed before the alerts are cancelled, so the
                    // refreshTime call below leaves the label empty.
                    BaseApplication.setSleepOnTime(0);
                    BaseApplication.setSleepOffTime(0);
                    BaseApplication.setSleepModeActivated(false);
                    BaseApplication.setSleepModeEnabled(false);
                    WiFiUtils.cancelAlertsForSleepMode(SmartWifiActivity.this);
                }
                refreshTime();
            }
        });

        lowBatterySwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
                // Unlike sleep mode, this needs no picker: the checked state is stored directly
                // and tracked as on or off.
                BaseApplication.setLowBatteryModeEnabled(isChecked);

                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.SMART_WIFI, AnalyticsConstants.LOW_BATTERY,
                        isChecked ? AnalyticsConstants.TURN_ON : AnalyticsConstants.TURN_OFF);
            }
        });

        if (Utils.haveNetworkConnection() && !isPro()) {
            final AdView adView = findViewById(R.id.ad_view);
            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Copies the stored settings into the two switches and the time label.
     */
    private void renderView() {
        sleepingSwitch.setChecked(BaseApplication.isSleepModeEnabled());
        lowBatterySwitch.setChecked(BaseApplication.isLowBatteryModeEnabled());
        refreshTime();
    }

    private TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(final TimePicker timePicker, final int hour, final int minute) {
            if (!fromTimeSet) {
                // new Date() carries today's date, so only the time of day is replaced. A time
                // already past today moves to tomorrow: picking 07:00 at 09:15 stores 07:00
                // tomorrow.
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                if (date.getTime() < System.currentTimeMillis()) {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    date = calendar.getTime();
                }

                // The start is saved before the end is chosen, but sleep mode stays disabled until
                // the end passes validation.
                BaseApplication.setSleepOnTime(date.getTime());
                fromTimeSet = true;

                date = Calendar.getInstance().getTime();
                // The end picker reuses onTimeSetListener, and fromTimeSet, now true, routes its
                // result to the else branch.
                final TimePickerDialog timePickerDialog = new TimePickerDialog(
                        SmartWifiActivity.this, onTimeSetListener,
                        date.getHours(), date.getMinutes(), DateFormat.is24HourFormat(
                        SmartWifiActivity.this));
                timePickerDialog.setTitle(R.string.sleeping_time_to);
                timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        // The next switch-on begins with the start picker again.
                        fromTimeSet = false;
                        sleepingSwitch.setChecked(false);
                    }
                });
                timePickerDialog.show();

                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.SMART_WIFI, AnalyticsConstants.AUTO_SLEEP,
                        AnalyticsConstants.TURN_OFF_FROM);
            } else {
                Date date = new Date();
                date.setHours(hour);
                date.setMinutes(minute);
                date.setSeconds(0);
                // A past end time, or one before the start, moves to tomorrow, and one more day if
                // it is still before the start. At 23:00, with the start at 22:30 tomorrow,
                // picking 06:00 gives the day after tomorrow at 06:00. At 05:00, with the start at
                // 23:00 today, picking 06:00 gives 06:00 tomorrow.
                if (date.getTime() < System.currentTimeMillis()
                        || date.getTime() < BaseApplication.getSleepOnTime()) {
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);

                    if (calendar.getTime().getTime() < BaseApplication.getSleepOnTime()) {
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    date = calendar.getTime();
                }

                // The range is rejected when the end has the same hour and minute as the start,
                // lies a full day or more after it, or does not lie after it. Picking 22:30 for
                // both the start and the end gives the same clock time and is refused.
                final Date sleepOnDate = new Date(BaseApplication.getSleepOnTime());
                if ((date.getHours() == sleepOnDate.getHours()
                        && date.getMinutes() == sleepOnDate.getMinutes())
                        || date.getTime() >= BaseApplication.getSleepOnTime()
                        + AlarmManager.INTERVAL_DAY
                        || date.getTime() <= BaseApplication.getSleepOnTime()) {
                    Toast.makeText(SmartWifiActivity.this, R.string.invalid_sleeping_time,
                            Toast.LENGTH_SHORT).show();
                    // Unchecking fires the switch listener, which wipes the stored start time and
                    // cancels the alerts.
                    sleepingSwitch.setChecked(false);
                } else {
                    BaseApplication.setSleepOffTime(date.getTime());
                    BaseApplication.setSleepModeEnabled(true);
                    WiFiUtils.addAlertsForSleepMode(SmartWifiActivity.this);

                    AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.SMART_WIFI, AnalyticsConstants.AUTO_SLEEP,
                            AnalyticsConstants.TURN_OFF_TO);
                }

                refreshTime();
                // Reset on both outcomes so the next switch-on begins with the start picker.
                fromTimeSet = false;
            }
        }
    };

    /**
     * Shows only the clock part of both stored times, so a start of 22:30 tonight and an end of
     * 06:00 tomorrow appear as a pair like 22:30 - 06:00.
     */
    private void refreshTime() {
        if (BaseApplication.isSleepModeEnabled()) {
            sleepingTime.setText(DateUtils.formatDateTime(getApplicationContext(),
                            BaseApplication.getSleepOnTime(), DateUtils.FORMAT_SHOW_TIME) + " - "
                            + DateUtils.formatDateTime(getApplicationContext(),
                            BaseApplication.getSleepOffTime(), DateUtils.FORMAT_SHOW_TIME)
            );
        } else {
            sleepingTime.setText("");
        }
    }
}
