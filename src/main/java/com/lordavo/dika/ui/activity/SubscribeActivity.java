/*
 * Lets a logged-in user book an appointment by picking year, month, day and hour on four wheels
 * and typing a note. initView fills the wheels from today's date. updateDays rebuilds the day
 * wheel whenever the year or month wheel moves, so it holds that month's days. On commit, getDate
 * turns the wheel positions into a "yyyy-MM-dd HH:00:00" string in currentDate, which goes to
 * apiManager only if it is in the future. Every apiManager call here carries a "key" tag,
 * "subscribe" or "back", and onSuccess and onFail branch on it to show the result or to pick the
 * next screen.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.SubscribeInfo;
import com.lordavo.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class SubscribeActivity extends Activity implements View.OnClickListener, IApiListener {

    private Button new_build, backhome_4s;
    private RelativeLayout input_text;
    private EditText subscribeText;
    private WheelView month, day, hour, year;
    /**
     * Base values the wheel indexes are offset from: year index 0 means curYear, and curMonth is
     * zero-based like Calendar.MONTH.
     */
    private int curYear, curMonth;
    private String sUserName;

    private SharedPreferences sharedPreferences;
    /**
     * The last list fetched under the "back" tag; only whether it is empty is used, to choose the
     * screen to return to.
     */
    private ArrayList<SubscribeInfo> items;
    /**
     * getDate writes this before each commit, and the success dialog reuses it to show the booked
     * time.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe);
        initView();
        addListener();
    }

    private void initView() {
        new_build = (Button) super.findViewById(R.id.commit);
        backhome_4s = (Button) super.findViewById(R.id.backHome_4s);
        subscribeText = (EditText) super.findViewById(R.id.subscribeText);
        month = (WheelView) super.findViewById(R.id.month);
        year = (WheelView) super.findViewById(R.id.year);
        day = (WheelView) super.findViewById(R.id.day);
        hour = (WheelView) super.findViewById(R.id.hour);
        Calendar calendar = Calendar.getInstance();
        // Hours run 0 to 23 and each index equals its hour, shown as two digits, so index 9 shows
        // "09".
        hour.setViewAdapter(new TimeNumericAdapter(this, 0, 23, 0, "%02d"));
        hour.setCurrentItem(0);
        hour.setCyclic(true);

        curYear = calendar.get(Calendar.YEAR);
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        // Eleven entries, curYear through curYear + 10; with a null format the year is shown
        // unpadded.
        year.setViewAdapter(new DateNumericAdapter(this, curYear, curYear + 10, 0, null));
        year.setCurrentItem(curYear);
        year.setCyclic(true);

        curMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so index curMonth shows the month's number: for March,
        // MONTH is 2 and index 2 shows "03".
        month.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        month.setCurrentItem(curMonth);
        month.setCyclic(true);

        // The day wheel is built for the chosen month before today's day is selected on it.
        updateDays(year, month, day);
        // DAY_OF_MONTH is one-based, so the 5th is index 4.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.setCyclic(true);

    }

    private void addListener() {
        new_build.setOnClickListener(this);
        backhome_4s.setOnClickListener(this);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(
                    WheelView wheel,
                    int oldValue,
                    int newValue) {
                // Only year and month change how many days there are, so the day and hour wheels
                // do not get this listener.
                updateDays(year, month, day);
            }
        };
        OnWheelClickedListener clickedListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping an item scrolls the wheel to it with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        };

        year.addClickingListener(clickedListener);
        month.addClickingListener(clickedListener);
        day.addClickingListener(clickedListener);
        hour.addClickingListener(clickedListener);

        year.addChangingListener(listener);
        month.addChangingListener(listener);

        subscribeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {//不是焦点
                    subscribeText.clearFocus();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard once the note field loses focus.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Builds a calendar month from the wheel positions, resizes the day wheel to that month's
     * length and keeps the chosen day within it.
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // The day is set to 1 first so changing the month cannot overflow: left on the 31st,
        // setting February would roll into March and give the wrong maximum.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year wheel index is an offset from this year, matching curYear + index in getDate.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // For example, February in a leap year gives 29 and April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1, "%02d"));
        // Keeps the selected day if it still fits, else takes the last day: index 30 (the 31st) in
        // a 30-day month gives min(30, 31) = 30, so index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Booking needs a logged-in user name; without one a toast asks the user to log in
                // first and nothing is sent.
                if(!StringUtil.isValid(LoginActivity.loginUserName)){
                    Toast.makeText(this,"请先登录！",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Must run first so that currentDate matches the wheels as they stand now.
                    getDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date incurrDate = new Date(System.currentTimeMillis());
                    try {
                        Date setDate = simpleDateFormat.parse(currentDate);
                        // Only a strictly later time is sent; an equal or earlier one shows a
                        // toast asking for a time after now.
                        if (incurrDate.getTime() < setDate.getTime()) {
                            Map tags = new HashMap();
                            tags.put("key", "subscribe");
                            // The "subscribe" tag lets onSuccess and onFail tell this reply apart
                            // from a "back" fetch.
                            BaseActivity.apiManager.subscribe(currentDate, subscribeText.getText().toString(), tags, this);
                        }else{
                            Toast.makeText(this,"请选择大于当前的时间！",Toast.LENGTH_SHORT).show();
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged, and no request or message follows.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.backHome_4s:
                Map tags = new HashMap();
                tags.put("key", "back");
                // Leaving goes through a fetch so that onSuccess or onFail can choose between the
                // appointment list and Car4sActivity.
                BaseActivity.apiManager.getSubscribeItems(tags,this);
                break;
            default:
                subscribeText.clearFocus();
                break;
        }

    }

    private void getDate() {
        // Each index maps back to its value: year is an offset from curYear, month and day are
        // zero-based, and hour equals its index.
        int yearNum = year.getCurrentItem() + curYear;
        int monthNum = month.getCurrentItem() + 1;
        int dayNum = day.getCurrentItem() + 1;
        int hourNum = hour.getCurrentItem();

        // For example, year index 1, month 0, day 4 and hour 9 give curYear + 1 followed by
        // "-01-05 09:00:00", the pattern the parser in onClick expects.
        currentDate = yearNum
                + "-"
                + numberToString(monthNum)
                + "-"
                + numberToString(dayNum)
                + " "
                + numberToString(hourNum)
                + ":00:00";
    }

    /**
     * Pads single digits to two places, so 7 becomes "07" while 12 stays "12".
     */
    private String numberToString(int data) {
        String str = "" + data;
        if (data < 10) {
            str = "0" + data;
        }
        return str;
    }

    @Override
    public void onFail(Map tags, ApiException e) {
        Log.i("subscribe_debug", "SubscribeActivity.java......onFail().....enter");
        // A failed "back" fetch still leaves for Car4sActivity, so a failed fetch does not keep
        // the user on the form.
        if ("back".equals(tags.get("key"))) {
            Intent intent = new Intent(SubscribeActivity.this, Car4sActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

        } else if ("subscribe".equals(tags.get("key"))) {
            // The toast reports that the booking failed; the form and currentDate stay as they
            // are, so the user can try again.
            Toast.makeText(this, "预约失败！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSuccess(Map tags, Object result) {
        Log.i("subscribe_debug", "SubscribeActivity.java......onSuccess().....enter.....tags.key" + tags.get("key"));
        if ("back".equals(tags.get("key"))) {
            if (result != null) {
                Log.i("subscribe_debug", "SubscribeActivity.java......onSuccess().....back");
                items = (ArrayList<SubscribeInfo>) result;

                // A non-empty list returns to the appointment list and an empty one to
                // Car4sActivity; a null result does neither, and the form stays.
                if (items != null && items.size() != 0) {
                    Intent intent = new Intent(SubscribeActivity.this, Subscribe4sActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);

                } else {
                    Intent intent = new Intent(SubscribeActivity.this, Car4sActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

            }
        } else if ("subscribe".equals(tags.get("key")) && !isFinishing()) {

            // The isFinishing check keeps the dialog off an activity that is already closing.
            final AlertDialog dia = new AlertDialog.Builder(this).create();
            dia.show();
            // The dialog cannot be cancelled, so tapping the layout below is the only way out.
            dia.setCancelable(false);
            // The layout is set after show(), because an AlertDialog installs its own content when
            // first shown and would replace a layout set earlier.
            dia.setContentView(R.layout.subscribe_success);
            Log.i("subscribe_debug", "SubscribeActivity.java......onSuccess().....subscribe");

            RelativeLayout layout = (RelativeLayout) dia.findViewById(R.id.content);
            TextView time = (TextView) dia.findViewById(R.id.tvdate);
            if (time != null) {
                // Shows the booked time that getDate saved.
                time.setText("时间：\n    " + currentDate);
            }
            // Tapping closes the dialog and runs the same "back" fetch as the back button, which
            // then picks the next screen.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dia.dismiss();
                    Map tags = new HashMap();
                    tags.put("key", "back");
                    BaseActivity.apiManager.getSubscribeItems(tags,SubscribeActivity.this);
                }
            });

        }
    }

    /**
     * A wheel adapter for the year, month and day wheels that shows minValue + index, padded with
     * format when one is given.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {

        int currentItem;

        int currentValue;

        private String format;

        private int minValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.format = format;
            // getItemText needs this base value to turn an index into the number shown.
            this.minValue = minValue;

            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Uses extra right padding (15), unlike TimeNumericAdapter's even 5.
            view.setPadding(0, 5, 15, 5);

        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the last index requested before the base class builds the view.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indexes outside the range give null: on the month wheel, index 11 gives "12" and
            // index 12 gives null.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }
    }

    /**
     * Does the same mapping as DateNumericAdapter for the hour wheel, with even padding.
     */
    private class TimeNumericAdapter extends NumericWheelAdapter {

        int currentItem;

        int currentValue;

        private String format;

        private int minValue;

        public TimeNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.format = format;
            this.minValue = minValue;

            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(5, 5, 5, 5);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                // The hour adapter starts at 0, so each index equals its hour.
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }
    }
}
