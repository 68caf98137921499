/*
 * Edits two device alarms, an "on" timer in slot 1 and an "off" timer in slot 2, each with an
 * hour, a minute, an enable switch and a set of weekdays. On resume it asks BleManager to read the
 * alarms, and the MSG_EVENT_READ_CLOCK reply rebuilds the timers list and pushes it into the text
 * views, switches, pickers and day toggles. Each user edit reads the current state back from those
 * views and sends it with setAlarmOn. When no weekday is selected, the alarm is sent as a one-time
 * alarm for today, or for tomorrow if the time has already passed. The views are the state the
 * save methods read; timers only holds the last device reply or the two defaults.
 */
package com.quavidex.fty.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.quavidex.fty.R;
import com.quavidex.fty.bean.EventBusMessage;
import com.quavidex.fty.bean.Light;
import com.quavidex.fty.bean.Timer;
import com.quavidex.fty.ble.TimeUtil;
import com.quavidex.fty.manager.BleManager;
import com.quavidex.fty.utils.TitleBarUtil;
import com.quavidex.fty.weidge.SwitchView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerActivity extends BaseActivity {
    /**
     * 成员变量
     */
    private static final String TAG = TimerActivity.class.getSimpleName();

    /**
     * Holds the on timer at index 0 and the off timer at index 1. updateUI, initOnData and
     * initOffData read it by those positions, so it must hold two entries before they run.
     */
    private List<Timer> timers = new ArrayList<>();

    /**
     * 组件
     */
    @BindView(R.id.lay_root)
    FrameLayout layRoot;

    @BindView(R.id.lay_hour_min_on)
    LinearLayout layHourMinOn;

    @BindView(R.id.lay_hour_min_off)
    LinearLayout layHourMinOff;


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.sv_open)
    SwitchView svOpen;

    @BindView(R.id.tv_hour_on)
    TextView tvHourOn;

    @BindView(R.id.tv_min_on)
    TextView tvMinOn;

    @BindView(R.id.sv_close)
    SwitchView svClose;

    @BindView(R.id.tv_hour_off)
    TextView tvHourOff;

    @BindView(R.id.tv_min_off)
    TextView tvMinOff;

    @BindView(R.id.tv_sunday_on)
    TextView tvSundayOn;

    @BindView(R.id.tv_monday_on)
    TextView tvMondayOn;

    @BindView(R.id.tv_tuesday_on)
    TextView tvTuesdayOn;

    @BindView(R.id.tv_wednesday_on)
    TextView tvWednesdayOn;

    @BindView(R.id.tv_thursday_on)
    TextView tvThursdayOn;

    @BindView(R.id.tv_friday_on)
    TextView tvFridayOn;

    @BindView(R.id.tv_saturday_on)
    TextView tvSaturdayOn;

    @BindView(R.id.tv_sunday_off)
    TextView tvSundayOff;

    @BindView(R.id.tv_monday_off)
    TextView tvMondayOff;

    @BindView(R.id.tv_tuesday_off)
    TextView tvTuesdayOff;

    @BindView(R.id.tv_wednesday_off)
    TextView tvWednesdayOff;

    @BindView(R.id.tv_thursday_off)
    TextView tvThursdayOff;

    @BindView(R.id.tv_friday_off)
    TextView tvFridayOff;

    @BindView(R.id.tv_saturday_off)
    TextView tvSaturdayOff;


    @BindView(R.id.picker_hour_on)
    NumberPickerView mPickerHourOn;

    @BindView(R.id.picker_minute_on)
    NumberPickerView mPickerMinuteOn;

    @BindView(R.id.picker_hour_off)
    NumberPickerView mPickerHourOff;

    @BindView(R.id.picker_minute_off)
    NumberPickerView mPickerMinuteOff;


    /**
     * Labels shown by the hour pickers, loaded from resources. A picker's value is an index into
     * this array, which is why each picker's maximum is length - 1.
     */
    private String[] hours;

    /**
     * Labels shown by the minute pickers. They are matched against a zero-padded minute string in
     * initOnData and initOffData.
     */
    private String[] minutes;

    /**
     * Convenience launcher that needs no extras, because the screen loads its data from the device
     * in onResume.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TimerActivity.class));
    }

    /**
     * Scratch array shared by saveTimingOn and saveTimingOff. Each save method rebuilds it
     * immediately before its setAlarmOn call, so no value carries over between saves.
     */
    private TimeUtil.DayOfWeek[] weekDay;

    @Override
    protected int getContentView() {
        return R.layout.fragment_timer;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is expected to inflate getContentView and bind the
        // @BindView fields before initUI uses them.
        initUI();
    }

    private void initUI() {
        // Makes the status bar transparent and lets the layout extend underneath it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The layout draws under the status bar, so the root is padded down by the value
        // getStatusBarHeight returns.
        layRoot.setPadding(0, TitleBarUtil.getStatusBarHeight(this), 0, 0);

        tvTitle.setText(R.string.timing);
        // Placeholder timers so that index 0 and index 1 exist before any device reply arrives.
        // Both start at 00:00 with no weekdays; the third constructor argument differs, true for
        // the on timer and false for the off timer.
        timers.add(new Timer(1, 0, 0, new TimeUtil.DayOfWeek[0], true, false, true));
        timers.add(new Timer(2, 0, 0, new TimeUtil.DayOfWeek[0], false, false, true));


        hours = getResources().getStringArray(R.array.time_list_hour);
        minutes = getResources().getStringArray(R.array.time_list_minute);

        // Each picker is bounded to valid indices of its label array, so getValue always returns a
        // position in hours or minutes.
        mPickerHourOn.setMinValue(0);
        mPickerHourOn.setMaxValue(hours.length - 1);
        mPickerMinuteOn.setMinValue(0);
        mPickerMinuteOn.setMaxValue(minutes.length - 1);

        mPickerHourOff.setMinValue(0);
        mPickerHourOff.setMaxValue(hours.length - 1);
        mPickerMinuteOff.setMinValue(0);
        mPickerMinuteOff.setMaxValue(minutes.length - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the device for its stored alarms each time the screen returns. The answer arrives
        // asynchronously as MSG_EVENT_READ_CLOCK in onEvent, which then refreshes every control.
        BleManager.getInstance().readAlarm();
    }

    /**
     * One handler serves every clickable view. Back, and the two time rows that open a picker
     * panel, are handled first. The remaining ids go through two switches, one for the on side and
     * one for the off side, and an id matches a case in at most one of them.
     */
    @OnClick({R.id.lay_left, R.id.sv_open, R.id.tv_save_on, R.id.tv_sunday_on, R.id.tv_monday_on, R.id.tv_tuesday_on, R.id.tv_wednesday_on, R.id.tv_thursday_on, R.id.tv_friday_on, R.id.tv_saturday_on, R.id.tv_cancel_on, R.id.v_close_on,
            R.id.sv_close, R.id.tv_save_off, R.id.tv_sunday_off, R.id.tv_monday_off, R.id.tv_tuesday_off, R.id.tv_wednesday_off, R.id.tv_thursday_off, R.id.tv_friday_off, R.id.tv_saturday_off, R.id.tv_cancel_off, R.id.v_close_off, R.id.lay_time_on, R.id.lay_time_off})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.lay_left) {
            finish();
        } else if (view.getId() == R.id.lay_time_on) {
            // Sets the slide-in animation before making the panel visible, so it animates in
            // instead of appearing at once.
            layHourMinOn.setAnimation(getVisAnimation());
            layHourMinOn.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.lay_time_off) {
            layHourMinOff.setAnimation(getVisAnimation());
            layHourMinOff.setVisibility(View.VISIBLE);
        } else {
            switch (view.getId()) {
                case R.id.sv_open:
                    // Toggling the enable switch resends the whole on alarm, including its time
                    // and days, with the new switch state.
                    saveTimingOn();
                    break;
                case R.id.tv_save_on:
                    // The picker index is written straight to the display with a leading zero
                    // added below 10. For example, index 7 shows as "07", and saveTimingOn later
                    // parses that text back to 7.
                    int hour = mPickerHourOn.getValue();
                    int minute = mPickerMinuteOn.getValue();
                    tvHourOn.setText((hour < 10 ? "0" : "") + hour);
                    tvMinOn.setText((minute < 10 ? "0" : "") + minute);
                    // There is no break here, so a save falls through to the cancel cases and the
                    // picker panel is hidden after the alarm is sent.
                    saveTimingOn();
                case R.id.tv_cancel_on:
                case R.id.v_close_on:
                    layHourMinOn.setAnimation(getGoneAnimation());
                    layHourMinOn.setVisibility(View.GONE);
                    break;
                case R.id.tv_sunday_on:
                    // Each day button flips its own selected state and resends the alarm at once.
                    // Deselecting the last selected day switches the alarm to one-time mode in
                    // saveTimingOn.
                    tvSundayOn.setSelected(!tvSundayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_monday_on:
                    tvMondayOn.setSelected(!tvMondayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_tuesday_on:
                    tvTuesdayOn.setSelected(!tvTuesdayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_wednesday_on:
                    tvWednesdayOn.setSelected(!tvWednesdayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_thursday_on:
                    tvThursdayOn.setSelected(!tvThursdayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_friday_on:
                    tvFridayOn.setSelected(!tvFridayOn.isSelected());
                    saveTimingOn();
                    break;
                case R.id.tv_saturday_on:
                    tvSaturdayOn.setSelected(!tvSaturdayOn.isSelected());
                    saveTimingOn();
                    break;
            }

            // Mirrors the first switch for the off alarm. Save falls through here as well, so the
            // off panel closes after saveTimingOff runs.
            switch (view.getId()) {
                case R.id.sv_close:
                    saveTimingOff();
                    break;
                case R.id.tv_save_off:
                    int hour = mPickerHourOff.getValue();
                    int minute = mPickerMinuteOff.getValue();
                    tvHourOff.setText((hour < 10 ? "0" : "") + hour);
                    tvMinOff.setText((minute < 10 ? "0" : "") + minute);
                    saveTimingOff();
                case R.id.tv_cancel_off:
                case R.id.v_close_off:
                    layHourMinOff.setAnimation(getGoneAnimation());
                    layHourMinOff.setVisibility(View.GONE);
                    break;
                case R.id.tv_sunday_off:
                    tvSundayOff.setSelected(!tvSundayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_monday_off:
                    tvMondayOff.setSelected(!tvMondayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_tuesday_off:
                    tvTuesdayOff.setSelected(!tvTuesdayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_wednesday_off:
                    tvWednesdayOff.setSelected(!tvWednesdayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_thursday_off:
                    tvThursdayOff.setSelected(!tvThursdayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_friday_off:
                    tvFridayOff.setSelected(!tvFridayOff.isSelected());
                    saveTimingOff();
                    break;
                case R.id.tv_saturday_off:
                    tvSaturdayOff.setSelected(!tvSaturdayOff.isSelected());
                    saveTimingOff();
                    break;
            }
        }
    }

    /**
     * Runs on the main thread, so the list and views can be changed directly inside the handler.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage event) {
        super.onEvent(event);
        switch (event.message) {
            case "MSG_EVENT_LIGHT_STATUS":
                Light light = ((Light) event.value);
                if (light == null) return;
                // Ignores status reports for any light other than the one BleManager currently
                // holds.
                if (!light.getMac().equals(BleManager.getInstance().getLight().getMac())) {
                    return;
                }
                break;
            case "MSG_EVENT_READ_CLOCK":
                light = ((Light) event.value);
                // The clock map is assumed non-null. If it is empty, the current timers are kept,
                // so an empty reply leaves the defaults or the last values in place.
                HashMap<Integer, Light.Clock> hashMap = light.getClocks();
                if (hashMap.size() > 0) {
                    timers.clear();
                }
                for (Map.Entry<Integer, Light.Clock> entry : hashMap.entrySet()) {
                    Light.Clock clock = entry.getValue();
                    // The week byte carries both the day bits, decoded by getWeeks, and bit 0x80,
                    // which becomes the last constructor argument. countDownAction becomes a
                    // boolean that is true only when it equals 1.
                    Timer timer = new Timer(clock.getNumber(), clock.getHour(), clock.getMinute(), getWeeks(clock.getWeek()),
                            clock.getCountDownAction() == 1, clock.isEnable(), (clock.getWeek() & 0x80) != 0);
                    // Entries are appended in the map's iteration order. updateUI treats the first
                    // entry as the on timer and the second as the off timer.
                    timers.add(timer);
                }
                updateUI();
                break;
        }
    }


    /**
     * Fills the summary rows and switches from the two timers, then positions the pickers and day
     * toggles. It returns early if the list is empty.
     */
    private void updateUI() {
        if (timers.size() == 0) return;
        Timer onTimer = timers.get(0);
        tvHourOn.setText((onTimer.getHour() < 10 ? "0" : "") + onTimer.getHour());
        tvMinOn.setText((onTimer.getMinute() < 10 ? "0" : "") + onTimer.getMinute());
        svOpen.setOpened(onTimer.isOnoff());
        Timer offTimer = timers.get(1);
        tvHourOff.setText((offTimer.getHour() < 10 ? "0" : "") + offTimer.getHour());
        tvMinOff.setText((offTimer.getMinute() < 10 ? "0" : "") + offTimer.getMinute());
        svClose.setOpened(offTimer.isOnoff());

        initOnData();
        initOffData();
    }

    /**
     * Moves the on pickers to the labels that match the timer. The hour is compared without
     * padding and the minute is padded to two digits; for example, 7:05 looks for the hour label
     * "7" and the minute label "05". If no label matches, a picker keeps its previous position; if
     * several match, the last one wins.
     */
    private void initOnData() {
        Timer onTimer = timers.get(0);
        String h = "" + onTimer.getHour();
        String m = "" + onTimer.getMinute();
        if (Integer.valueOf(m) < 10) m = "0" + m;

        for (int i = 0; i < hours.length; i++) {
            if(hours[i].equals(h)) mPickerHourOn.setValue(i);
        }

        for (int i = 0; i < minutes.length; i++) {
            if(minutes[i].equals(m)) mPickerMinuteOn.setValue(i);
        }


        if (!onTimer.isOnlyOnce()) {
            // Day values follow the mapping below: 0 is Monday and 6 is Sunday. Values outside 0
            // to 6 select nothing.
            TimeUtil.DayOfWeek[] dayofweek = onTimer.getDayofweek();
            // Days the timer no longer holds are cleared before its own are selected.
            for (View day : new View[]{tvMondayOn, tvTuesdayOn, tvWednesdayOn, tvThursdayOn, tvFridayOn, tvSaturdayOn, tvSundayOn})
                day.setSelected(false);
            for (TimeUtil.DayOfWeek d : dayofweek) {
                int dValue = d.getValue();
                if (dValue == 0) tvMondayOn.setSelected(true);
                else if (dValue == 1) tvTuesdayOn.setSelected(true);
                else if (dValue == 2) tvWednesdayOn.setSelected(true);
                else if (dValue == 3) tvThursdayOn.setSelected(true);
                else if (dValue == 4) tvFridayOn.setSelected(true);
                else if (dValue == 5) tvSaturdayOn.setSelected(true);
                else if (dValue == 6) tvSundayOn.setSelected(true);
            }
        } else {
            // A one-time timer shows no weekday selected. That is the same state saveTimingOn
            // reads as a request for a one-time alarm.
            tvSundayOn.setSelected(false);
            tvMondayOn.setSelected(false);
            tvTuesdayOn.setSelected(false);
            tvWednesdayOn.setSelected(false);
            tvThursdayOn.setSelected(false);
            tvFridayOn.setSelected(false);
            tvSaturdayOn.setSelected(false);
        }
    }

    /**
     * Same steps as initOnData, applied to the off timer at index 1 and the off pickers and day
     * buttons.
     */
    private void initOffData() {
        Timer offTimer = timers.get(1);
        String h = "" + offTimer.getHour();
        String m = "" + offTimer.getMinute();
        if (Integer.valueOf(m) < 10) m = "0" + m;

        for (int i = 0; i < hours.length; i++) {
            if(hours[i].equals(h)) mPickerHourOff.setValue(i);
        }

        for (int i = 0; i < minutes.length; i++) {
            if(minutes[i].equals(m)) mPickerMinuteOff.setValue(i);
        }


        // A repeating off timer first clears all seven day buttons, then selects only the days it
        // holds, so days from an earlier reply do not stay lit.
        if (!offTimer.isOnlyOnce()) {
            TimeUtil.DayOfWeek[] dayofweek = offTimer.getDayofweek();
            for (View day : new View[]{tvMondayOff, tvTuesdayOff, tvWednesdayOff, tvThursdayOff, tvFridayOff, tvSaturdayOff, tvSundayOff})
                day.setSelected(false);

            for (TimeUtil.DayOfWeek d : dayofweek) {
                int dValue = d.getValue();
                if (dValue == 0) tvMondayOff.setSelected(true);
                else if (dValue == 1) tvTuesdayOff.setSelected(true);
                else if (dValue == 2) tvWednesdayOff.setSelected(true);
                else if (dValue == 3) tvThursdayOff.setSelected(true);
                else if (dValue == 4) tvFridayOff.setSelected(true);
                else if (dValue == 5) tvSaturdayOff.setSelected(true);
                else if (dValue == 6) tvSundayOff.setSelected(true);
            }
        } else {
            tvSundayOff.setSelected(false);
            tvMondayOff.setSelected(false);
            tvTuesdayOff.setSelected(false);
            tvWednesdayOff.setSelected(false);
            tvThursdayOff.setSelected(false);
            tvFridayOff.setSelected(false);
            tvSaturdayOff.setSelected(false);
        }
    }

    //保存开灯闹钟到设备
    private void saveTimingOn() {
        // The time comes from the summary text, not from the pickers, so these views must always
        // hold plain numbers. Padded text such as "08" parses to 8.
        int hour = Integer.valueOf(tvHourOn.getText().toString());
        int minute = Integer.valueOf(tvMinOn.getText().toString());
        int seconds = 0;
        boolean isOnlyOnce = false;

        if (!tvMondayOn.isSelected()
                && !tvTuesdayOn.isSelected()
                && !tvWednesdayOn.isSelected()
                && !tvThursdayOn.isSelected()
                && !tvFridayOn.isSelected()
                && !tvSaturdayOn.isSelected()
                && !tvSundayOn.isSelected()) {
            // With no day selected, the next single occurrence is computed from the phone clock.
            // If the current time is at or past the target, the alarm goes to tomorrow; otherwise
            // it goes to today. Reaching the target exactly counts as past.
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            if (h > hour || (h == hour && m >= minute)) {
                // Calendar numbers days Sunday=1 through Saturday=7, while DayOfWeek here uses
                // Monday=0 through Sunday=6. Tomorrow's value is therefore DAY_OF_WEEK + 1 - 2.
                // For example, at 21:30 on a Wednesday (4) with a 07:00 target, 4 + 1 = 5 gives
                // valueof(3), which is Thursday. Saturday + 1 = 8 wraps to Sunday.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) + 1;
                if (dayOfWeek == 8) {
                    weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.SUNDAY};
                } else {
                    weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.valueof(dayOfWeek - 2)};
                }
            } else {
                // The alarm is still ahead today, so today's Calendar day is converted directly.
                // Sunday (1) maps to 6, and Tuesday (3) maps to 3 - 2 = 1.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.valueof(dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2)};
            }
            isOnlyOnce = true;
        } else {
            // Days are collected in Monday-to-Sunday order, regardless of the order in which they
            // were tapped.
            List<Integer> dayValues = new ArrayList<>();
            if (tvMondayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.MONDAY.getValue());
            if (tvTuesdayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.TUESDAY.getValue());
            if (tvWednesdayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.WEDNESDAY.getValue());
            if (tvThursdayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.THURSDAY.getValue());
            if (tvFridayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.FRIDAY.getValue());
            if (tvSaturdayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.SATURDAY.getValue());
            if (tvSundayOn.isSelected()) dayValues.add(TimeUtil.DayOfWeek.SUNDAY.getValue());

            weekDay = new TimeUtil.DayOfWeek[dayValues.size()];

            for (int i = 0; i < dayValues.size(); i++) {
                weekDay[i] = TimeUtil.DayOfWeek.valueof(dayValues.get(i));
            }
        }

        // Slot 1 is sent with the on switch state and true as the seventh argument. Hour and
        // minute are narrowed to bytes, and seconds are always 0.
        BleManager.getInstance().setAlarmOn((byte) 1, svOpen.isOpened(), (byte) hour,
                (byte) minute, (byte) seconds,
                weekDay, true, isOnlyOnce);
    }


    //保存关灯闹钟到设备
    private void saveTimingOff() {
        // The off alarm reads its time from its own summary text views. This parsing has the same
        // rules as saveTimingOn.
        int hour = Integer.valueOf(tvHourOff.getText().toString());
        int minute = Integer.valueOf(tvMinOff.getText().toString());
        int seconds = 0;
        boolean isOnlyOnce = false;

        // The off alarm follows the same single-occurrence rule: when no day is selected, it is
        // sent once, for today if the time is still ahead and for tomorrow otherwise.
        if (!tvMondayOff.isSelected()
                && !tvTuesdayOff.isSelected()
                && !tvWednesdayOff.isSelected()
                && !tvThursdayOff.isSelected()
                && !tvFridayOff.isSelected()
                && !tvSaturdayOff.isSelected()
                && !tvSundayOff.isSelected()) {
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            if (h > hour || (h == hour && m >= minute)) {
                // Same Calendar-to-DayOfWeek conversion as in saveTimingOn. For example, when
                // Saturday (7) has already passed the target, the value becomes 8 and the alarm is
                // set for Sunday.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) + 1;
                if (dayOfWeek == 8) {
                    weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.SUNDAY};
                } else {
                    weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.valueof(dayOfWeek - 2)};
                }
            } else {
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                weekDay = new TimeUtil.DayOfWeek[]{TimeUtil.DayOfWeek.valueof(dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2)};
            }
            isOnlyOnce = true;
        } else {
            // The selected off days are gathered in fixed Monday-to-Sunday order and converted
            // back into DayOfWeek values.
            List<Integer> dayValues = new ArrayList<>();
            if (tvMondayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.MONDAY.getValue());
            if (tvTuesdayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.TUESDAY.getValue());
            if (tvWednesdayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.WEDNESDAY.getValue());
            if (tvThursdayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.THURSDAY.getValue());
            if (tvFridayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.FRIDAY.getValue());
            if (tvSaturdayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.SATURDAY.getValue());
            if (tvSundayOff.isSelected()) dayValues.add(TimeUtil.DayOfWeek.SUNDAY.getValue());

            weekDay = new TimeUtil.DayOfWeek[dayValues.size()];

            for (int i = 0; i < dayValues.size(); i++) {
                weekDay[i] = TimeUtil.DayOfWeek.valueof(dayValues.get(i));
            }
        }

        // Slot 2 is sent with the close switch state and false as the seventh argument, where the
        // on alarm passes true.
        BleManager.getInstance().setAlarmOn((byte) 2, svClose.isOpened(), (byte) hour,
                (byte) minute, (byte) seconds, weekDay,
                false, isOnlyOnce);
    }

    /**
     * @param weekBits 转换为周
     */
    private TimeUtil.DayOfWeek[] getWeeks(byte weekBits) {
        // Bits 0 to 6 map to day values 0 to 6, and bit 7 is not examined here. For example, 0x41
        // has bits 0 and 6 set, giving valueof(0) and valueof(6), which are Monday and Sunday
        // under the mapping in initOnData.
        List<TimeUtil.DayOfWeek> dayOfWeekList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            if ((weekBits & (1 << i)) != 0) {
                dayOfWeekList.add(TimeUtil.DayOfWeek.valueof(i));
            }
        }
        TimeUtil.DayOfWeek[] weeks = new TimeUtil.DayOfWeek[dayOfWeekList.size()];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = dayOfWeekList.get(i);
        }
        return weeks;
    }

    /**
     * 模块动画切换
     */
    private Animation getGoneAnimation() {
        // Loads a fresh slide-down animation on each call, so every hide gets its own animation
        // instance.
        return AnimationUtils.loadAnimation(this, R.anim.anim_slide_to_bottom);
    }

    /**
     * Loads a fresh slide-up animation for panels that are being shown.
     */
    private Animation getVisAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.anim_slide_to_top);
    }

    @Override
    public boolean finishByDisconnect() {
        // Returns true to the base class whenever it asks this screen about finishing on
        // disconnect.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever picker panel is open, on before off, and leaves the screen
        // only when neither panel is visible.
        if (layHourMinOn.getVisibility() == View.VISIBLE) {
            layHourMinOn.setAnimation(getGoneAnimation());
            layHourMinOn.setVisibility(View.GONE);
        } else if (layHourMinOff.getVisibility() == View.VISIBLE) {
            layHourMinOff.setAnimation(getGoneAnimation());
            layHourMinOff.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    private void logShow(String str) {
        // Writes the message at error level under this class's tag.
        Log.e(TAG, str);
    }
}
