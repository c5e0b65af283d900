/*
 * Shows a driving-behaviour (UBI) report for one chosen day or month and reloads it whenever the
 * choice changes. Date wheels built in initData hold indexes, and alterDayReport or alterMonReport
 * turn those indexes into a yyyyMMdd or yyyyMM integer, store it in date and ask apiManager for
 * the report. onSuccess keeps only the reply whose "date" matches the latest request and hands it
 * to the handler, which fills the text views through UpdateData. The radio group, wheel scrolling
 * and onResume all go through the same showLoadingDialog-then-request steps, and IsDayReport
 * remembers which kind of report to reload.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.UBIDataReport;
import com.lordavo.dika.ui.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class UBIActivity extends BaseActivity implements IApiListener {
    private int date;     // 报表日期，形如 yyyyMMdd 或 yyyyMM
    private final int UPDATE_UI = 1;
    /**
     * Set from the last report shown. While it is 0, tapping the overspeed row does nothing.
     */
    private int OverSpeedTime = 0;
    //      UBI页面对象
    private TextView txtScore;
    private TextView txtMli;
    private TextView txtTime;
    private TextView txtSpeed;
    private TextView txtOverSpeed;
    private TextView txtUpSpeed;
    private TextView txtDownSpeed;
    private TextView txtSpeedMax;

    private TextView tvSpeedMax;
    private LinearLayout llScorebg;
    private LinearLayout lloverspeed;
    private Dialog mLoadingDialog;

    // 选择时间
    private RadioGroup rgReport;
    private RadioButton rbDayReport, rbMonReport;
    private FrameLayout flDayReport, flMonReport;
    private WheelView wvDayReportYear, wvDayReportMonth, wvDayReportDay, wvMonReportYear, wvMonReportMonth;
    /**
     * Set by alterDayReport and alterMonReport, so onResume reloads the kind of report last asked
     * for. It starts true, so the first load is a day report.
     */
    private Boolean IsDayReport = true;
    /**
     * Years elapsed since 2015. Year wheels start at 2015, so index yearUpDown is the current year
     * and index minus yearUpDown is the offset from it (0 for this year, -1 for last year).
     */
    private int yearUpDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ubi_report);
        initView();
        initData();
        addListener();
    }

    /*
     * 初始化View
     */
    private void initView() {
        // selectTime
        rgReport = (RadioGroup) findViewById(R.id.topRg);
        rbDayReport = (RadioButton) findViewById(R.id.rb_day_report);
        rbMonReport = (RadioButton) findViewById(R.id.rb_month_report);
        flDayReport = (FrameLayout) findViewById(R.id.UBI_DAY_REOPRT_TIME);
        wvDayReportYear = (WheelView) findViewById(R.id.ubi_dayReport_Year);
        wvDayReportMonth = (WheelView) findViewById(R.id.ubi_dayReport_Mon);
        wvDayReportDay = (WheelView) findViewById(R.id.ubi_dayReport_Day);

        flMonReport = (FrameLayout) findViewById(R.id.UBI_MON_REOPRT_TIME);
        wvMonReportYear = (WheelView) findViewById(R.id.ubi_monReport_Year);
        wvMonReportMonth = (WheelView) findViewById(R.id.ubi_monReport_Mon);
        // report
        llScorebg = (LinearLayout) findViewById(R.id.ll_ubi_score);
        lloverspeed = (LinearLayout) findViewById(R.id.ll_overspeed);
        // textSign
        txtScore = (TextView) findViewById(R.id.ubi_report_score);   //分数
        txtMli = (TextView) findViewById(R.id.ubi_report_mil);       //里程
        txtTime = (TextView) findViewById(R.id.ubi_report_time);     //时间
        txtSpeed = (TextView) findViewById(R.id.ubi_report_speed);   //速度
        txtOverSpeed = (TextView) findViewById(R.id.ubi_report_overspeed);    //超速次数
        txtUpSpeed = (TextView) findViewById(R.id.ubi_report_upspeed);       //急加速
        txtDownSpeed = (TextView) findViewById(R.id.ubi_report_downspeed);   //急减速
        txtSpeedMax = (TextView) findViewById(R.id.ubi_report_speedMax);   //最高速度
        tvSpeedMax = (TextView) findViewById(R.id.tv_ubi_speedMax);
    }

    /*
     * UBI时间的 数据初始化
     */
    private void initData() {
        Calendar c = Calendar.getInstance();
        int curMonth = c.get(Calendar.MONTH);
        int curYear = c.get(Calendar.YEAR);
        // Calendar months and day-of-month minus one are both 0-based, so they can be used
        // directly as wheel indexes.
        int curDate = c.get(Calendar.DATE) - 1;
        //日报表
        yearUpDown = c.get(Calendar.YEAR) - 2015;
        //滚轮与数据集合帮定                       
        wvDayReportMonth.TYPE = 1;
        // Calendar.MONTH is 0-based, so wheel index 2 shows "03" through the %02d format.
        wvDayReportMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvDayReportMonth.setCurrentItem(curMonth);
        wvDayReportMonth.setCyclic(false);

        Log.i("RCC_DEBUG", "curYear:" + curYear);
        wvDayReportYear.TYPE = 1;
        // Covers the years from 2015 through ten years past now. With index yearUpDown the current
        // year is selected at start.
        wvDayReportYear.setViewAdapter(new DateNumericAdapter(this,
                c.get(Calendar.YEAR) - yearUpDown, c.get(Calendar.YEAR) + 10, c.get(Calendar.YEAR), null));
        wvDayReportYear.setCurrentItem(yearUpDown);
        wvDayReportYear.setCyclic(false);

        // Builds the day adapter for the chosen year and month first, so setCurrentItem(curDate)
        // has items to select.
        updateDays(wvDayReportYear, wvDayReportMonth, wvDayReportDay);
        wvDayReportDay.TYPE = 1;
        wvDayReportDay.setCurrentItem(curDate);
        wvDayReportDay.setCyclic(false);

        wvMonReportYear.setViewAdapter(new DateNumericAdapter(this,
                c.get(Calendar.YEAR) - yearUpDown, c.get(Calendar.YEAR) + 10, c.get(Calendar.YEAR), null));
        wvMonReportYear.setCurrentItem(yearUpDown);
        wvMonReportYear.setCyclic(false);

        wvMonReportMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvMonReportMonth.setCurrentItem(curMonth);
        wvMonReportMonth.setCyclic(false);
    }

    /*
     * 根据当前的 月份，更新指定月的天数
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Turns the year wheel index back into a real year: current year minus yearUpDown plus
        // index equals 2015 plus index.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - yearUpDown + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        calendar.set(Calendar.DATE, 1);
        // Rolling back one day from the 1st wraps inside the same month to its last day, so
        // February in a leap year gives 29. roll does not carry into the previous month.
        calendar.roll(Calendar.DATE, -1);
        int maxDays = calendar.get(Calendar.DATE);

        day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DATE) - 1, "%02d"));
        // Keeps the chosen day when it exists in the new month and otherwise clamps it. For
        // example, day index 30 (the 31st) moved to a 30-day month gives min(30, 31) = 30, which
        // is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);

        Log.i("cqzhong", "updateDays...maxDays=" + maxDays);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Lays out numbers from minValue to maxValue, optionally zero-padded by a format string, with
     * a fixed text size and padding.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item  
        int currentItem;
        // Index of item to be highlighted  
        int currentValue;
        private String format;
        private int minValue = 0;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.format = format;
            this.minValue = minValue;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, 5, 15, 5);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                // Index 0 maps to minValue. On a year wheel built from 2015, index 3 shows "2018".
                // Out-of-range indexes return null.
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }
    }

    // 跳转到指定的activty 
    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        Intent intet = new Intent(this, cls);
        // Passes the last requested report date, in yyyyMMdd or yyyyMM form depending on the
        // report type.
        intet.putExtra("date", date);
        startActivity(intet);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /*
     * 为超速栏、报表切换和时间滚轮添加监听器
     */
    private void addListener() {
        //超速
        lloverspeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero overspeed count means there is no detail list to open.
                if (OverSpeedTime == 0) {
                    return;
                }
                start(UBIOverSpeedActivity.class);
            }
        });

        // Checking the day button before the listener is attached means this first check does not
        // fire a request; onResume does the first load.
        rgReport.check(rbDayReport.getId());
        rgReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbDayReport.getId() == checkedId) {     // 日报表 选中
                    flDayReport.setVisibility(View.VISIBLE);
                    flMonReport.setVisibility(View.GONE);
                    showLoadingDialog("正在获取日报表,请稍后...");
                    alterDayReport();
                } else if (rbMonReport.getId() == checkedId) {    // 月报表 选中
                    flDayReport.setVisibility(View.GONE);
                    flMonReport.setVisibility(View.VISIBLE);
                    showLoadingDialog("正在获取月报表,请稍后...");
                    alterMonReport();
                }
            }
        });

        // Fetches only when a scroll ends, not on every step, so one drag leads to one request.
        OnWheelScrollListener wl = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                switch (wheel.getId()) {
                    case R.id.ubi_dayReport_Day:
                    case R.id.ubi_dayReport_Mon:
                    case R.id.ubi_dayReport_Year:
                        showLoadingDialog("正在获取日报表,请稍后...");
                        alterDayReport();
                        break;
                    case R.id.ubi_monReport_Year:
                    case R.id.ubi_monReport_Mon:
                        showLoadingDialog("正在获取月报表,请稍后...");
                        alterMonReport();
                        break;
                }
            }
        };

        // Day wheels rebuild the day count on every change so the day range follows the year and
        // month. The month-report wheels are registered too but have no case here.
        OnWheelChangedListener listen = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.i("RCC_DEBUG", "onChanged....触摸事件111111111111");
                switch (wheel.getId()) {
                    case R.id.ubi_dayReport_Day:
                    case R.id.ubi_dayReport_Mon:
                    case R.id.ubi_dayReport_Year:
                        updateDays(wvDayReportYear, wvDayReportMonth, wvDayReportDay);
                        break;
                }
            }
        };

        // Tapping a visible item scrolls the wheel to it. The scroll listener then loads the
        // report when the scroll ends.
        OnWheelClickedListener OWCL = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                Log.i("RCC_DEBUG", "onChanged....触摸事件222222");
                wheel.setCurrentItem(itemIndex, true);
            }
        };

        // day Item滚轮的点击事件
        wvDayReportYear.addClickingListener(OWCL);
        wvDayReportMonth.addClickingListener(OWCL);
        wvDayReportDay.addClickingListener(OWCL);
        // day Item滚轮的变化事件
        wvDayReportYear.addChangingListener(listen);
        wvDayReportMonth.addChangingListener(listen);
        wvDayReportDay.addChangingListener(listen);
        // day Item滚轮的滚动事件
        wvDayReportYear.addScrollingListener(wl);
        wvDayReportDay.addScrollingListener(wl);
        wvDayReportMonth.addScrollingListener(wl);

        //month Item滚轮的点击事件
        wvMonReportMonth.addClickingListener(OWCL);
        wvMonReportYear.addClickingListener(OWCL);
        //month  Item滚轮的变化事件
        wvMonReportMonth.addChangingListener(listen);
        wvMonReportYear.addChangingListener(listen);
        // month Item滚轮的滚动事件
        wvMonReportMonth.addScrollingListener(wl);
        wvMonReportYear.addScrollingListener(wl);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, including the first start, using the report type
        // last requested.
        if (IsDayReport) {
            showLoadingDialog("正在获取日报表,请稍后...");
            alterDayReport();
        } else {
            showLoadingDialog("正在获取月报表,请稍后...");
            alterMonReport();
        }
    }

    /*
     * 解释速度数据
     */
    private void UpdateData(UBIDataReport object) {
        //  分数
        UBIDataReport reportObject = (UBIDataReport) object;

        Log.i("RCC_DEBUG", "report Total:" + reportObject.getTotal_points());
        txtScore.setText(reportObject.getTotal_points() + "");
        // Score bands: 80 and above is nice, 60 to 79 is normal, and below 60 is bad. The three
        // ranges do not overlap, so exactly one background is set.
        if (reportObject.getTotal_points() >= 80) {
            llScorebg.setBackgroundResource(R.drawable.ubi_score_nice_bg);
        }
        if (reportObject.getTotal_points() < 80 && reportObject.getTotal_points() >= 60) {
            llScorebg.setBackgroundResource(R.drawable.ubi_score_normal_bg);
        }
        if (reportObject.getTotal_points() < 60) {
            llScorebg.setBackgroundResource(R.drawable.ubi_score_bad_bg);
        }
        //  里程
        BigDecimal b = new BigDecimal(reportObject.getDistance());
        // Distance is cut down, not rounded, to one decimal, so 12.38 shows 12.3.
        txtMli.setText(b.setScale(1, BigDecimal.ROUND_DOWN).floatValue() + "");

        // take_time is divided by 3600 and rounded half-up to two decimals, so 5400 shows 1.5.
        BigDecimal b2 = new BigDecimal(reportObject.getTake_time() / 3600.0f);
        txtTime.setText(b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "");

        BigDecimal b3 = new BigDecimal(reportObject.getSpeed());
        txtSpeed.setText(b3.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "");
        // 超速点
        txtOverSpeed.setText(reportObject.getOverspeed_times() + "");
        // Stored so the overspeed row's click handler knows whether there is anything to open.
        OverSpeedTime = reportObject.getOverspeed_times();
        // 急加速 / 急减速
        txtUpSpeed.setText("" + reportObject.getSpeed_up_times());
        txtDownSpeed.setText("" + reportObject.getSpeed_down_times());


        BigDecimal b4 = new BigDecimal(reportObject.getSpeed_max());
        txtSpeedMax.setText(b4.setScale(1, BigDecimal.ROUND_DOWN).floatValue() + "");
    }

    /*
     * 读取日报表信息
     */
    private void alterDayReport() {
        // Index minus yearUpDown is the year offset from now. It is added to today's year below.
        int curYear = wvDayReportYear.getCurrentItem() - yearUpDown;
        int curMon = wvDayReportMonth.getCurrentItem();
        int curDay = wvDayReportDay.getCurrentItem();

        String cDay = "";
        String cMon = "";
        // Indexes 0 to 8 are days 1 to 9 and get a leading zero. Index 4 gives "05", index 9 gives
        // "10".
        if (curDay < 9 && curDay >= 0) {
            cDay = "0" + (curDay + 1);
        } else {
            cDay = "" + (curDay + 1);
        }
        if (curMon < 9 && curMon >= 0) {
            cMon = "0" + (curMon + 1);
        } else {
            cMon = "" + (curMon + 1);
        }
        //利用Calender set方法     
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, cl.get(Calendar.YEAR) + curYear);
        cl.set(Calendar.MONTH, curMon);
        // Year digits followed by two-digit month and day, for example month index 2 and day index
        // 4 give year followed by "0305". Only the year is read back from the calendar.
        date = Integer.parseInt(cl.get(Calendar.YEAR) + cMon + cDay);

        Log.i("RCC_DEBUG", "alterDayReport:  " + date);
        Map<String, String> map = new HashMap<>();
        map.put("key", "GetDrivingBehaviorReportDay");
        map.put("date", String.valueOf(date));
        // The map travels with the request and comes back in onSuccess or onFail. Its "date" entry
        // is what the stale-reply check compares.
        apiManager.GetDrivingBehaviorReportDay(date, map, this);
        IsDayReport = true;
    }

    private void alterMonReport() {
        int curYear = wvMonReportYear.getCurrentItem() - yearUpDown;     //选中的年份
        int curMon = wvMonReportMonth.getCurrentItem();       //选中月份
        String cMon = "";

        if (curMon < 9 && curMon >= 0) {
            cMon = "0" + (curMon + 1);
        } else {
            cMon = "" + (curMon + 1);
        }
        //利用Calender set方法      获取年份  
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, cl.get(Calendar.YEAR) + curYear);
        cl.set(Calendar.MONTH, curMon);
        // Year followed by the two-digit month, six digits in all.
        date = Integer.parseInt(cl.get(Calendar.YEAR) + cMon);

        Log.i("RCC_DEBUG", "alterMonReport:  " + date);

        Map<String, String> map = new HashMap<>();
        map.put("key", "GetDrivingBehaviorReportDay");
        map.put("date", String.valueOf(date));
        apiManager.GetDrivingBehaviorReportMon(date, map, this);
        // Set only after the request is sent, so a later onResume asks for a month report.
        IsDayReport = false;
    }

    @Override
    public void onSuccess(Map map, Object result) {
        // A result for a date other than the last requested one is not shown.
        if (!String.valueOf(date).equals(map.get("date"))) {
            return;
        }
        // When a reply is dropped as stale, it returns before this line and does not close the
        // dialog.
        loadingDialogDismiss();
        Message msg = new Message();

        // Both keys produce the same message. For any other key, what stays 0, and the handler's
        // default branch ignores it.
        if (map.get("key").equals("GetDrivingBehaviorReportDay")) {
            msg.obj = result;
            msg.what = UPDATE_UI;
        }
        if (map.get("key").equals("GetDrivingBehaviorReportMon")) {
            msg.obj = result;
            msg.what = UPDATE_UI;
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onFail(Map map, ApiException e) {
        loadingDialogDismiss();
        if (map.get("key").equals("GetDrivingBehaviorReportDay")) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
        }
        if (map.get("key").equals("GetDrivingBehaviorReportMon")) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created while the activity is being built, so it handles messages on that thread's looper,
     * and UpdateData touches views there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    UBIDataReport ubiDataReport = (UBIDataReport) msg.obj;
                    UpdateData(ubiDataReport);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示正在加载的圈圈
     */
    public void showLoadingDialog(String msg) {
        // Builds the dialog only when none exists, and always with the text "正在获取..."; the msg
        // argument is not displayed. A zero dimAmount leaves the screen behind it undimmed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog().createLoadingDialog(this, "正在获取...");
            Window mWindow = mLoadingDialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.dimAmount = 0.0f; // 去背景遮盖 
            mWindow.setAttributes(lp);
            // Lets the user cancel the dialog with back. The request is not cancelled and its
            // reply is still handled.
            mLoadingDialog.setCancelable(true);
        }
        mLoadingDialog.show();
    }

    /** 
     * 关闭正在加载的圈圈 
     */
    public void loadingDialogDismiss() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field makes the next showLoadingDialog build a fresh dialog.
            mLoadingDialog = null;
        }
    }
}
