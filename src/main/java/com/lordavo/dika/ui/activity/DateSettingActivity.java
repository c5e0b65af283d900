/*
 * Lets a user set the last maintenance mileage and its mileage interval, the last maintenance date
 * with a month interval, the yearly inspection date and the insurance date, shows the resulting
 * next dates in four header rows, and writes every change to a preference file named after the
 * logged-in user. onCreate binds views, restores saved values in init, then attaches listeners and
 * requests car info; listeners come last so restoring values does not fire them. When no last
 * maintenance mileage was saved, isFirst is set and the server reply in onSuccess seeds all wheels
 * through initFromWeb. Every year wheel spans the current year ±100, so index 100 is the current
 * year and saved indices are read relative to the year at launch. The four header rows work as an
 * accordion through itemFlag: opening one closes the rest.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarInfo;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 页面名称：时间设置页
 *页面作用：设置保养里程/保养时间/年检/保险的时间。
 */
public class DateSettingActivity extends BaseActivity implements IApiListener {
    /**
     * Points first at the login_state file to read the user name, then at the per-user file; every
     * alter method writes into whichever file it holds, which after init or initFromWeb is the
     * per-user one.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Appended to the user name to form the per-user preference file name, e.g. user abc reads and
     * writes the file abctime_setting.
     */
    private static final String DATE_SET = "time_setting";
    private String sUserName;

    /**
     * Spinner entries; position i is the km value that mvalueByIndex returns and paserString maps
     * back, e.g. position 1 is 5000.
     */
    private static final String[] mileageIntervals = {"3000", "5000", "6000", "7000", "7500", "8000", "9000", "10000"};          //保养里程间隔。
    /**
     * Values run from 3 to 12 in steps of one, so wheel index i means i + 3 months; init and
     * initFromWeb subtract 3 from a month count to pick the index.
     */
    private static final String[] monthIntervals = {"3", "4", "5", "6", "7", "8", "9", "10", "11","12"};   //保养月数下拉框选择间隔。
    private CarInfo carInfo;       //从服务器端获取的车辆信息。

    private TextView tvCurMileage, tvBackBtn;      //tvCurMileage:当前里程数, tvBackBtn:返回按钮。
    private EditText etPreMaintenance;             //etPreMaintenance:用户输入的上次保养的里程数。
    private ImageView ivMaintenance, ivVerification, ivInsurance, ivMaintenanceTime;     //四个下拉按钮。
    private Spinner spSepMaintenanceMileage;           //spSepMaintenanceMileage：保养里程间隔下拉框（3000,5000,，，）。
    private RelativeLayout rlMtnMil, rlMtnDate, rlExamined, rlInsuranceDate;      //四个下拉框的头布局（里程下拉，时间一下拉， 年检一下拉，保险下拉）
    private TextView tvTitleMaintenance, tvTitleVerification, tvTitleInsurance, tvTitleMaintenanceTime;     //下次保养里程/时间显示的布局。
    private LinearLayout rlMtnMileage;     //保养的时候里程间隔下拉框和上次保养里程。
    private FrameLayout flMtnTime, flVftnTime, flIsceTime;      //保养/年检/保险的下拉框主页面，布局中嵌套WheelView滚轮。

    private WheelView wvMtnYear, wvMtnMonth, wvMtnDay, wvMtnInterval;    //保养中的 年、月、日，月间隔 滚轮
    private WheelView wvVftnYear, wvVftnMonth, wvVftnDay;         //年检中的 年、月、日 滚轮
    private WheelView wvIsceYear, wvIsceMonth, wvIsceDay;          //保险中的  年、月、日 滚轮

    private ArrayAdapter<String> adapter;

    /**
     * Scratch values reused in turn by the maintenance, inspection and insurance sections; the
     * year holds a wheel index (100 = current year), while month and day hold 0-based indices.
     */
    private int curYear,curMonth,curDay;            //保养、年检和保险的当前年、月、日。

    /**
     * Index 0 mileage, 1 maintenance time, 2 inspection, 3 insurance; the elements are null until
     * the loop in onCreate fills them, and the click handlers unbox them, so that loop must run
     * before any header click.
     */
    private Boolean[] itemFlag = new Boolean[4];   //判断下个保养/验证/保险/年检 那个下拉被点击。

    /**
     * Set by init when no previous maintenance mileage is stored; onSuccess then seeds the screen
     * from the server through initFromWeb.
     */
    private boolean isFirst = false;
    /**
     * 绑定布局控件id
     */
    private void setupView() {
        // Every later method reads these fields, so this must run right after setContentView and
        // before init.
        tvBackBtn = (TextView)findViewById(R.id.backBtn);
        ivMaintenance = (ImageView) findViewById(R.id.ivNextMainTenance);
        ivVerification = (ImageView) findViewById(R.id.ivNextVerification);
        ivInsurance = (ImageView) findViewById(R.id.ivNextInsurance);
        ivMaintenanceTime = (ImageView) findViewById(R.id.ivNextrlMaintenanceTime);
        rlMtnMil = (RelativeLayout) findViewById(R.id.relativeLayout1);
        rlMtnDate = (RelativeLayout) findViewById(R.id.relativeLayout2);
        rlExamined = (RelativeLayout) findViewById(R.id.relativeLayout3);
        rlInsuranceDate = (RelativeLayout) findViewById(R.id.relativeLayout4);
        tvTitleMaintenance = (TextView) findViewById(R.id.tvNextMainTenance);
        tvTitleMaintenanceTime=(TextView)findViewById(R.id.tvNextrlMaintenanceTime);
        tvTitleVerification = (TextView) findViewById(R.id.tvNextVerification);
        tvTitleInsurance = (TextView) findViewById(R.id.tvNextInsurance);
        rlMtnMileage = (LinearLayout) findViewById(R.id.rlMaintenanceDetails);
        tvCurMileage = (TextView) findViewById(R.id.tvCurMaintenanceMil);
        etPreMaintenance = (EditText) findViewById(R.id.etPreMaintenanceMil);
        spSepMaintenanceMileage = (Spinner) findViewById(R.id.spSepMaintenanceMileage);
        flMtnTime = (FrameLayout) findViewById(R.id.maintainTime);
        wvMtnYear = (WheelView) findViewById(R.id.maintainYear);
        wvMtnMonth = (WheelView) findViewById(R.id.maintainMonth);
        wvMtnDay = (WheelView) findViewById(R.id.maintainDay);
        wvMtnInterval = (WheelView) findViewById(R.id.maintenanceTime);
        flVftnTime = (FrameLayout) findViewById(R.id.verificationTime);
        wvVftnYear = (WheelView) findViewById(R.id.verificationYear);
        wvVftnMonth = (WheelView) findViewById(R.id.verificationMonth);
        wvVftnDay = (WheelView) findViewById(R.id.verificationDay);
        flIsceTime = (FrameLayout) findViewById(R.id.insuranceTime);
        wvIsceYear = (WheelView) findViewById(R.id.insuranceYear);
        wvIsceMonth = (WheelView) findViewById(R.id.insuranceMonth);
        wvIsceDay = (WheelView) findViewById(R.id.insuranceDay);
    }

    /**
     * 初始化 ：
     * 绑定每个下拉框的年/月/日滚动轮   确定滚轮中显示的数字详情
     * 从SharePreference中获取用户保养选择历史数据，设置到控件中
     */
    private void init() {
        // The user name comes from the login_state file, falling back to
        // LoginActivity.loginUserName; the field is then repointed at that user's own file, so
        // each user keeps separate settings.
        sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
        sUserName = sharedPreferences.getString("user_name", LoginActivity.loginUserName);
        sharedPreferences = getSharedPreferences(sUserName + DATE_SET, MODE_PRIVATE);
        long preMileage = sharedPreferences.getLong("preMtnMileage", -1);       //SharePreference获得之前保存的 上次保养的里程数。
        if (preMileage == -1) {                                                       //-1说明是第一次登陆，没有上次数据。
            // Shows 0 in the input, so the next-mileage default below becomes just the interval.
            preMileage = 0;
            isFirst = true;                                                          //第一次登陆，上次保养里程，时间会在Web回掉中设置进提示框里面。
        }
        // Stored as a month count from 3 to 12, not as a wheel index; the wheel setup below
        // subtracts 3 to get the index.
        int interval = sharedPreferences.getInt("MtnTimeInterval", 3);     //SharePreference获得 '保养月数间隔' 默认设置为3月。
        int mileageInterval = sharedPreferences.getInt("intervalMileage", 5000);       //SharePrefernce获得上次保养的里程间隔，没有则默认设置为5000 。

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mileageIntervals);     //设置保养里程间隔下拉框的条目。
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);    //选择模式为单选模式。
        spSepMaintenanceMileage.setAdapter(adapter);     //给【保养里程间隔】下拉框设置适配器。
        spSepMaintenanceMileage.setVisibility(View.VISIBLE);
        // A stored value that is not in mileageIntervals falls back to position 0, the 3000 entry.
        int index = paserString(mileageInterval);    //将从SharePreference里获得的 mileageInterval 转换为有效的 index下标返回。
        spSepMaintenanceMileage.setSelection(index); //根据上次存储的 SharePreference 的数据，设置【保养里程间隔】的里程间隔数据。
        // Shown until onSuccess replaces it with the server's current mileage; the mileage input
        // watcher compares against this label.
        tvCurMileage.setText("5000公里");
        etPreMaintenance.setText(preMileage + "");    //设置【上次保养里程数】 为SharePreference获得之前保存的 上次保养的里程数。若无，则为0。
        // Uses the saved value when present, otherwise the sum, e.g. a first run with the default
        // interval gives 0 + 5000 = 5000.
        long nextMileage = sharedPreferences.getLong("nextMtnMileage", preMileage + mileageInterval);   //SharePreference 获得上次保存的下次保养里程数，若无默认设置为mileageInterval + preMileage;
        tvTitleMaintenance.setText("下次保养里程: " + nextMileage + "公里");          //设置头布局，显示“下次保养里程xxxxx公里。”


        //保养滚轮设置。
        Calendar calendar = Calendar.getInstance();   //当前时间。
        // The month is stored 0-based like Calendar.MONTH, so it is also the wheel index: index 0
        // shows 01, index 11 shows 12.
        curMonth = sharedPreferences.getInt("wvMtnMonth", calendar.get(Calendar.MONTH));   //SharePreference中保存的月份，没有则取当前月份。
        Log.i("RCC_DEBUG","curmonth:" + curMonth);
        wvMtnMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));  //设置'月'滚轮的数据，从1月-12月。
        wvMtnMonth.setCurrentItem(curMonth);            //设置 月 滚轮为保存的月份 (curMonth)。
        wvMtnMonth.setCyclic(false);
        // The default 100 is the wheel index of the current year; a saved 99 shows the year before
        // whatever year it is at launch, since the wheel is rebuilt around that year each time.
        curYear = sharedPreferences.getInt("wvMtnYear", 100);
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        wvMtnYear.setViewAdapter(new DateNumericAdapter(this, calendar.get(Calendar.YEAR) - 100,      //保养，年，设置为 当前年份±100年。
                calendar.get(Calendar.YEAR) + 100, calendar.get(Calendar.YEAR), null));
        wvMtnYear.setCurrentItem(curYear);       //设置保养滚轮的年份，默认下标100即当前年。
        wvMtnYear.setCyclic(false);
        // Must follow setting year and month, so the day wheel gets the right number of days
        // before its saved index is applied.
        updateDays(wvMtnYear, wvMtnMonth, wvMtnDay);      //根据年份和月份更新"日"滚轮中该月的天数
        // The day default is today's date as a 0-based index, e.g. the 15th gives 14.
        curDay = sharedPreferences.getInt("wvMtnDay", calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvMtnDay.setCurrentItem(curDay);              //设置'日'滚轮的值
        wvMtnDay.setCyclic(false);
        wvMtnInterval.setViewAdapter(new MyArrayWheelAdapter(this, monthIntervals));   //设置保养月数间隔
        // E.g. a saved interval of 6 months selects index 3, which displays 6.
        wvMtnInterval.setCurrentItem(interval - 3);
        wvMtnInterval.setCyclic(false);


        //年检滚轮设置，同保养。
        curMonth = sharedPreferences.getInt("wvVftnMonth", calendar.get(Calendar.MONTH));
        Log.i("RCC_DEBUG", "curmonth:" + curMonth);
        wvVftnMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvVftnMonth.setCurrentItem(curMonth);
        wvVftnMonth.setCyclic(false);
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        // Inspection and insurance repeat the maintenance steps with their own keys (prefix wvVftn
        // and wvIsce) and have no month-interval wheel; the default 100 again means the current
        // year.
        curYear = sharedPreferences.getInt("wvVftnYear", 100);
        Log.i("DATE_DEBUG", "DateSettingActivity.java.....init()......curYear = " + curYear);
        wvVftnYear.setViewAdapter(new DateNumericAdapter(this, calendar.get(Calendar.YEAR) - 100,
                calendar.get(Calendar.YEAR) + 100, calendar.get(Calendar.YEAR), null));
        wvVftnYear.setCurrentItem(curYear);
        wvVftnYear.setCyclic(false);
        updateDays(wvVftnYear, wvVftnMonth, wvVftnDay);
        curDay = sharedPreferences.getInt("wvVftnDay", calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvVftnDay.setCurrentItem(curDay);
        wvVftnDay.setCyclic(false);


        //保险滚轮设置，同保养。
        curMonth = sharedPreferences.getInt("wvIsceMonth", calendar.get(Calendar.MONTH));
        Log.i("RCC_DEBUG", "curmonth:" + curMonth);
        wvIsceMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvIsceMonth.setCurrentItem(curMonth);
        wvIsceMonth.setCyclic(false);
        curYear = sharedPreferences.getInt("wvIsceYear", 100);
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        wvIsceYear.setViewAdapter(new DateNumericAdapter(this, calendar.get(Calendar.YEAR) - 100,
                calendar.get(Calendar.YEAR) + 100, calendar.get(Calendar.YEAR), null));
        wvIsceYear.setCurrentItem(curYear);
        wvIsceYear.setCyclic(false);
        updateDays(wvIsceYear, wvIsceMonth, wvIsceDay);
        curDay = sharedPreferences.getInt("wvIsceDay", calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvIsceDay.setCurrentItem(curDay);
        wvIsceDay.setCyclic(false);

        // Each call rebuilds one header text and commits the wheel values just restored back into
        // the same keys, plus the derived date strings.
        alterMaintenanceTime();
        alterVerification();
        alterInsurance();
    }

    /**
     * 用从服务器获得的车辆信息初始化各时间。
     */
    private void initFromWeb() {                   //首次登陆会调用到这个函数。
        // Repoints sharedPreferences at the per-user file exactly as init does, so the alter
        // methods called later write to that file.
        sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
        sUserName = sharedPreferences.getString("user_name", LoginActivity.loginUserName);
        sharedPreferences = getSharedPreferences(sUserName + DATE_SET, MODE_PRIVATE);
        // intValue truncates the server mileage to int before it is widened back to long.
        long preMileage = carInfo.getLastMaintainMileage().intValue();
        int interval = carInfo.getMaintainTimeInterval();
        int mileageInterval = carInfo.getMaintainMileageInterval();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mileageIntervals);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spSepMaintenanceMileage.setAdapter(adapter);
        spSepMaintenanceMileage.setVisibility(View.VISIBLE);
        int index = paserString(mileageInterval);
        spSepMaintenanceMileage.setSelection(index);
        // Runs after addListener, so this setText fires the text watcher, which checks the value
        // against the current mileage that onSuccess has just set and then saves the mileage
        // settings through alterMaintenanceMileage.
        etPreMaintenance.setText(preMileage + "");
        // The header shows the server's last mileage plus its interval, e.g. 12000 + 5000 = 17000.
        tvTitleMaintenance.setText("下次保养里程: " + (preMileage + mileageInterval) + "公里");

        //保养进行如下操作，筛选出来年、月、日为多少。有了这几个必须条件，就能判断下次保养时间。
        Calendar c = Calendar.getInstance();
        // Server dates are read with the yyyy-MM-dd pattern; parse stops after the pattern, so any
        // text after the date is ignored.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();     //当前时间
        c.setTime(date);
        // Despite the name, holds the current year at call time, the base of every year wheel;
        // each year index below is the parsed year minus this value plus 100.
        int lastYear = c.get(Calendar.YEAR);
        try {
            // If parsing fails, date keeps the current time set above, so the maintenance wheels
            // fall back to today.
            date = formatter.parse(carInfo.getLastMaintainAt());   //convert the string to date.
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        curMonth = c.get(Calendar.MONTH);
        Log.i("RCC_DEBUG", "curmonth:" + curMonth);
        wvMtnMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvMtnMonth.setCurrentItem(curMonth);
        wvMtnMonth.setCyclic(false);
        // E.g. a last maintenance in the previous year gives index 99, in the current year 100.
        curYear = c.get(Calendar.YEAR) - lastYear + 100;  // 年滚轮下标100对应当前年
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        wvMtnYear.setViewAdapter(new DateNumericAdapter(this, lastYear - 100,
                lastYear + 100, lastYear, null));
        wvMtnYear.setCurrentItem(curYear);
        wvMtnYear.setCyclic(false);
        updateDays(wvMtnYear, wvMtnMonth, wvMtnDay);
        // Day of month 1 to 31 becomes index 0 to 30.
        curDay = c.get(Calendar.DAY_OF_MONTH) - 1;  //保养的天数（下标）
        wvMtnDay.setCurrentItem(curDay);
        wvMtnDay.setCyclic(false);
        wvMtnInterval.setViewAdapter(new MyArrayWheelAdapter(this, monthIntervals));
        wvMtnInterval.setCurrentItem(interval - 3);
        wvMtnInterval.setCyclic(false);

        Date inspectionDate;
        try {
            // Unlike the maintenance parse, a failure here substitutes the current date
            // explicitly.
            inspectionDate = formatter.parse(carInfo.getLastYearlyInspectionAt());
        } catch (ParseException e) {
            e.printStackTrace();
            inspectionDate = new Date();
        }
        c.setTime(inspectionDate);
        curMonth = c.get(Calendar.MONTH);
        Log.i("RCC_DEBUG", "curmonth:" + curMonth + "1");
        wvVftnMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvVftnMonth.setCurrentItem(curMonth);
        wvVftnMonth.setCyclic(false);
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        Log.i("DATE_DEBUG", "DateSettingActivity.java.....initFromWeb()......calendar.get(Calendar.YEAR) = " + c.get(Calendar.YEAR));
        // Adds the inspection cycle in years so the wheel shows the next due year rather than the
        // last inspection: a last inspection one year back with a cycle of 2 gives -1 + 2 + 100 =
        // 101, next year; month and day are kept from the last inspection.
        curYear = (c.get(Calendar.YEAR) - lastYear) + carInfo.getYearlyInspectionCycle().intValue() + 100;
        Log.i("DATE_DEBUG", "DateSettingActivity.java.....initFromWeb()......curYear = " + curYear);
        wvVftnYear.setViewAdapter(new DateNumericAdapter(this, lastYear - 100,
                lastYear + 100, lastYear, null));
        wvVftnYear.setCurrentItem(curYear);
        wvVftnYear.setCyclic(false);
        updateDays(wvVftnYear, wvVftnMonth, wvVftnDay);
        curDay = c.get(Calendar.DAY_OF_MONTH) - 1;
        wvVftnDay.setCurrentItem(curDay);
        wvVftnDay.setCyclic(false);

        Date insuranceDate;
        try {
            insuranceDate = formatter.parse(carInfo.getInsuranceEnd());
        } catch (ParseException e) {
            e.printStackTrace();
            insuranceDate = new Date();
        }
        c.setTime(insuranceDate);
        curMonth = c.get(Calendar.MONTH);
        Log.i("RCC_DEBUG", "curmonth:" + curMonth);
        wvIsceMonth.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth, "%02d"));
        wvIsceMonth.setCurrentItem(curMonth);
        wvIsceMonth.setCyclic(false);
        // The insurance end date is shown as it is, with no cycle added: an end date in the
        // current year gives index 100.
        curYear = (c.get(Calendar.YEAR) - lastYear) + 100;
        Log.i("RCC_DEBUG", "curYear:" + curYear);
        wvIsceYear.setViewAdapter(new DateNumericAdapter(this, lastYear - 100,
                lastYear + 100, lastYear, null));
        wvIsceYear.setCurrentItem(curYear);
        wvIsceYear.setCyclic(false);
        updateDays(wvIsceYear, wvIsceMonth, wvIsceDay);
        curDay = c.get(Calendar.DAY_OF_MONTH) - 1;
        wvIsceDay.setCurrentItem(curDay);
        wvIsceDay.setCyclic(false);

        //调用这三个函数，用从web获得的数据更新 下次保养/年检/保险 时间的提示。
        alterMaintenanceTime();
        alterVerification();
        alterInsurance();
    }

    /**
     * 添加各种监听事件。
     */
    @SuppressLint("NewApi")
    private void addListener() {
        //监听滚轮滑动。
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            // Routes by wheel id to the group the wheel belongs to: that group's day wheel is
            // rebuilt for the selected year and month, then its header and stored values are
            // refreshed. The interval wheel shares the maintenance case, since changing it moves
            // the next maintenance date.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Log.i("onChanged", "触摸事件111111111111");
                switch (wheel.getId()) {
                    case R.id.maintainYear:
                    case R.id.maintainMonth:
                    case R.id.maintainDay:
                    case R.id.maintenanceTime:
                        updateDays(wvMtnYear, wvMtnMonth, wvMtnDay);    //根据滚轮"年"和"月"更新"日"滚轮 由于设置的是上个保养日期，天数为1-31
                        alterMaintenanceTime();
                        break;
                    case R.id.verificationYear:
                    case R.id.verificationMonth:
                    case R.id.verificationDay:
                        updateDays(wvVftnYear, wvVftnMonth, wvVftnDay);
                        alterVerification();
                        break;
                    case R.id.insuranceYear:
                    case R.id.insuranceMonth:
                    case R.id.insuranceDay:
                        updateDays(wvIsceYear, wvIsceMonth, wvIsceDay);
                        alterInsurance();
                        break;
                }
            }
        };
        //滚轮点击监听，点击某项时滚动到该项。
        OnWheelClickedListener click = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                Log.i("onChanged", "触摸事件22222222");
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        //给保养 滚轮 添加点击事件  4
        wvMtnYear.addClickingListener(click);
        wvMtnMonth.addClickingListener(click);
        wvMtnDay.addClickingListener(click);
        wvMtnInterval.addClickingListener(click);
        //给保养 滚轮 添加设置事件 4
        wvMtnYear.addChangingListener(listener);
        wvMtnMonth.addChangingListener(listener);
        wvMtnDay.addChangingListener(listener);
        wvMtnInterval.addChangingListener(listener);
        //给年检 滚轮 添加 点击事件  3
        wvVftnYear.addClickingListener(click);
        wvVftnMonth.addClickingListener(click);
        wvVftnDay.addClickingListener(click);
        //给年检 滚轮 添加 设置事件  3
        wvVftnYear.addChangingListener(listener);
        wvVftnMonth.addChangingListener(listener);
        wvVftnDay.addChangingListener(listener);
        //给保险 滚轮 添加 点击事件  3
        wvIsceYear.addClickingListener(click);
        wvIsceMonth.addClickingListener(click);
        wvIsceDay.addClickingListener(click);
        //给保险 滚轮 添加 设置事件  3
        wvIsceYear.addChangingListener(listener);
        wvIsceMonth.addChangingListener(listener);
        wvIsceDay.addChangingListener(listener);
       //设置返回键的监听。
        tvBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to HomeActivity and finishes this screen, the same path as the
                // hardware back key in onKeyDown.
                start(HomeActivity.class);
            }
        });
        //设置里程监听。
        rlMtnMil.setOnClickListener(new View.OnClickListener() {   //点击一下"里程"所在的相对布局，如果itemFlag[0]是false，设为true，并且更改图片。 否则设为false。
            @Override
            public void onClick(View v) {
                if (itemFlag[0]) {
                    itemFlag[0] = false;
                } else {
                    itemFlag[0] = true;
                }
                // alterItemStatus clears the other three flags, so at most one panel stays open.
                alterItemStatus(0);
            }
        });
        rlMtnDate.setOnClickListener(new View.OnClickListener() {  //给时间监听。
            @Override
            public void onClick(View v) {
                if (itemFlag[1]) {
                    itemFlag[1] = false;
                } else {
                    itemFlag[1] = true;
                }
                alterItemStatus(1);
            }
        });
        rlExamined.setOnClickListener(new View.OnClickListener() {   //给年检监听。
            @Override
            public void onClick(View v) {
                if (itemFlag[2]) {
                    itemFlag[2] = false;
                } else {
                    itemFlag[2] = true;
                }
                alterItemStatus(2);
            }
        });
        rlInsuranceDate.setOnClickListener(new View.OnClickListener() {    //给保险监听。
            @Override
            public void onClick(View v) {
                if (itemFlag[3]) {
                    itemFlag[3] = false;
                } else {
                    itemFlag[3] = true;
                }
                alterItemStatus(3);
            }
        });
        spSepMaintenanceMileage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {   //下拉框里程间隔选择监听
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an interval recomputes the next mileage from the current input and
                // saves it.
                alterMaintenanceMileage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only afterTextChanged does work; it reads the field itself rather than the Editable
        // passed in.
        etPreMaintenance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The current mileage is read back from the label, so the label must hold a plain
                // number followed by 公里 for BigDecimal to parse it.
                String mileage = tvCurMileage.getText().toString().replace("公里", "");   //当前里程，不算单位。
                if (etPreMaintenance.getText().toString() != null && !"".equals(etPreMaintenance.getText().toString())) {  //如果输入的上次保养里程不为空，并且
                    // E.g. current 12000 and typed 15000: the input is reset to 12000, which fires
                    // this watcher again; the second pass compares equal and stops, so it does not
                    // loop.
                    if (new BigDecimal(mileage).compareTo(new BigDecimal(etPreMaintenance.getText().toString())) < 0) {  //上次保养里程输入错误
                        etPreMaintenance.setText(mileage);
                        Toast.makeText(DateSettingActivity.this, "上次保养里程不能大于当前里程", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every edit, including an emptied input, which alterMaintenanceMileage
                // treats as 0.
                alterMaintenanceMileage();
            }
        });
        // Requests car info through the inherited apiManager with this activity as listener; the
        // reply arrives in onSuccess or onFail after all listeners above are in place.
        apiManager.carInfo(null, this);
    }

    /**
     * 滚轮上年月日设置时调用，根据年和月更新"日"滚轮。
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        // Counts the days of the selected year and month and rebuilds the day wheel, keeping the
        // selected day where that month allows it.
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before year and month so a current date such as the 31st cannot roll the
        // calendar into the following month when a shorter month is set.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year index 100 maps to the current year, e.g. 101 is next year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
                + year.getCurrentItem() - 100);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        // E.g. February of a leap year gives 29, April gives 30.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);  //返回当前年月最大日期的天数。
        day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1, "%02d"));   //"日"滚轮 由于设置的是上个保养日期，天数为1-31
        // Clamps the selection to the new month: index 30 (the 31st) moved to a 30-day month gives
        // min(30, 31) - 1 = 29, the 30th.
        int cur = Math.min(maxDays, day.getCurrentItem() + 1 ) -1;  //这个cur是用于日的滚轮，上个保养日期为1-31
        day.setCurrentItem(cur, true);
    }

    /**
     * 更改控件状态。
     *
     * @param flag 被点开的项：0 里程，1 时间，2 年检，3 保险。
     */
    @SuppressLint("NewApi")
    private void alterItemStatus(int flag) {
        // An opened header gets the sel_press image and only its panel is shown; a closed one
        // resets every header image and hides every panel; in both cases the other three flags are
        // cleared.
        switch (flag) {
            case 0:    //里程
                if (itemFlag[flag]) {
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_press));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.VISIBLE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                } else {
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                }
                itemFlag[1] = false;
                itemFlag[2] = false;
                itemFlag[3] = false;
                break;
            case 1:   //时间
                if (itemFlag[flag]) {
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_press));
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.VISIBLE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                } else {
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                }
                itemFlag[2] = false;
                itemFlag[3] = false;
                itemFlag[0] = false;
                break;
            case 2:    //年检
                if (itemFlag[flag]) {
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_press));
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.VISIBLE);
                    flIsceTime.setVisibility(View.GONE);
                } else {
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                }
                itemFlag[1] = false;
                itemFlag[3] = false;
                itemFlag[0] = false;
                break;
            case 3:   //保险。
                if (itemFlag[flag]) {
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_press));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.VISIBLE);
                } else {
                    ivMaintenance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivVerification.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivInsurance.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    ivMaintenanceTime.setImageDrawable(getResources().getDrawable(R.drawable.sel_normal));
                    rlMtnMileage.setVisibility(View.GONE);
                    flMtnTime.setVisibility(View.GONE);
                    flVftnTime.setVisibility(View.GONE);
                    flIsceTime.setVisibility(View.GONE);
                }
                itemFlag[2] = false;
                itemFlag[1] = false;
                itemFlag[0] = false;
                break;
            default:
                break;
        }
        // Whenever the mileage panel is hidden, its input loses the cursor and the soft keyboard
        // is dismissed, so typing cannot go on into a hidden field.
        if(rlMtnMileage.getVisibility() == View.GONE){
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            etPreMaintenance.setCursorVisible(false);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }

    /**
     * 跳转到指定页面并关闭当前页。
     *
     * @param cls 目标页面
     */
    @SuppressLint("NewApi")
    private void start(Class<?> cls) {
        // Finishes this screen right after starting the target; the transition override follows
        // both calls so it applies to this switch.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Order matters: views first, then stored values, then listeners, so restoring values does not
     * run the save logic in the wheel and text listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datesetting);
        setupView();        //绑定各控件id。
        init();               //初始化保养里程下拉列表适配器，调用alterxxx的三个函数，更新提示框。
        addListener();      //为一个保养下拉框中控件添加各种监听。
        for (int i = 0; i < 4; i++) {
            // Boxed false for each entry, so the first click on any header opens it.
            itemFlag[i] = false;  //四个item的状态标志位默认值。
        }
    }

    /**
     * 获取到车辆信息。 车辆信息指web端设定的保养等信息。
     * @param params:                   网络请求参数。
     * @param responseObj：          返回结果。
     */
    @Override
    public void onSuccess(Map params, Object responseObj) {
        // Sets the current-mileage label before initFromWeb, because the text watcher fired by
        // initFromWeb checks the last maintenance mileage against it. When isFirst is false, the
        // locally stored settings stay as they are.
        carInfo = (CarInfo) responseObj;
        if (carInfo != null) {
            tvCurMileage.setText(carInfo.getCur_mileage() + "公里");     //当前公里数显示在有滚轮各个提示的上面。
            if(isFirst){                               //首次使用时，用服务器获取的保养时间/里程等数据初始化。
                initFromWeb();
            }
        } else {
            Toast.makeText(DateSettingActivity.this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFail(Map params, ApiException ex) {
        // Skips the dialog when the screen is finishing, since its window may already be gone.
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setMessage("网络异常,数据更新失败!")
                .setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_info))
                .setTitle("提示")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     *根据保养公里间隔下拉框，设定头布局提示下次保养里程数。
     */
    private void alterMaintenanceMileage() {
        // Next mileage is the typed last-maintenance mileage plus the spinner interval, e.g. 12000
        // with position 1 gives 12000 + 5000 = 17000; the three values are committed so init
        // restores them, and once preMtnMileage is stored isFirst stays false on later launches.
        long preMileage;
        String temp = etPreMaintenance.getText().toString().trim();
        // An empty input counts as 0 km.
        if (temp == null || temp.isEmpty()) {
            preMileage = 0;
        } else {
            preMileage = Long.parseLong(etPreMaintenance.getText().toString().trim());    //得到上次保养的里程数
        }
        Log.i("DATE_DEBUG", "DateSettingActivity.java...alterMaintenanceMileage().....a = " + preMileage);
        int mileageInterval = mvalueByIndex(spSepMaintenanceMileage.getSelectedItemPosition());  //得到选择器中的数值。  5000
        long mtnMileage = preMileage + mileageInterval;                       //加上选择器中的值，得到  下个保养的里程数。
        tvTitleMaintenance.setText("下次保养里程: " + mtnMileage + "公里");
        SharedPreferences.Editor editor = sharedPreferences.edit();  //把 间隔数，经过选择器计算出来的 下个保养间隔数，上次保养里程数 SharePreference存储。
        editor.putInt("intervalMileage", mileageInterval);
        editor.putLong("preMtnMileage", preMileage);
        editor.putLong("nextMtnMileage", mtnMileage);
        editor.commit();
    }

    /**
     * 设置保养的头布局下次保养时间。
     */
    private void alterMaintenanceTime() {            //改变  年、月、日、间隔  后，更新到下一次保养的时间。
        // All four values are wheel indices: year 100 is the current year, month and day are
        // 0-based, and the interval maps to months through tvalueByIndex.
        int year = wvMtnYear.getCurrentItem();
        int month = wvMtnMonth.getCurrentItem();
        int day = wvMtnDay.getCurrentItem();
        int interval = wvMtnInterval.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // Day 1 keeps the month set below from rolling over on short months.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + year);  // 年滚轮下标100对应当前年
        calendar.set(Calendar.MONTH, month);
        calendar.add(Calendar.MONTH, tvalueByIndex(interval));       //增加tvalueByIndex(interval)个月数
        // After add the calendar year has already moved forward; subtracting one restores the base
        // year, because the month overflow is carried by the string built below instead.
        if (tvalueByIndex(interval) + month >= 12) {  //加上间隔后跨年时，年份退回一年。
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1); //下面字符串中超过12的月份在解析时会进位到下一年。
        }
        String tempLastMtnTime = (calendar.get(Calendar.YEAR)) + "-" + (month + 1) + "-" + (day + 1) + " 00:00:00";
        // The month here may exceed 12 and the day may exceed the target month's length;
        // formatString parses leniently and rolls both forward, e.g. index 10 (November) day 5 of
        // year Y plus 3 months gives Y-14-5, shown as 5 February of Y+1, and January 31 plus 3
        // months gives Y-4-31, shown as 1 May of Y.
        String tempLastTime = (calendar.get(Calendar.YEAR))+ "-" + (month + tvalueByIndex(interval) + 1) + "-" + (day + 1) + " 00:00:00";
        Log.i("alterTime", formatString(tempLastTime));
        tvTitleMaintenanceTime.setText("下次保养时间: " + formatString(tempLastTime));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("wvMtnYear", year);
        editor.putInt("wvMtnMonth", month);
        editor.putInt("wvMtnDay", day);
        // Stores the month count, not the index, matching what init subtracts 3 from.
        editor.putInt("MtnTimeInterval", tvalueByIndex(interval));         //时间间隔(月)
        editor.putString("lastMtnTime",tempLastMtnTime);
        // The stored string keeps the raw month number (e.g. 14); only the header text is
        // normalized through formatString.
        editor.putString("MaintenanceTime", tempLastTime);                   //保存下次保养时间
        editor.commit();
    }

    /**
     * 设置年检的头布局下次年检时间。
     */
    private void alterVerification() {
        // The header shows the wheel date itself; for server data initFromWeb has already added
        // the inspection cycle to the year index.
        int year = wvVftnYear.getCurrentItem();
        int month = wvVftnMonth.getCurrentItem();
        int day = wvVftnDay.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // Only the year is read back from the calendar; month and day go into the string directly
        // from the wheel indices.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + year);
        calendar.set(Calendar.MONTH, month);
        String tempLastTime = (calendar.get(Calendar.YEAR)) + "-" + (month + 1) + "-" + (day + 1) + " 00:00:00";
        Log.i("alterTime", formatString(tempLastTime));
        tvTitleVerification.setText("下次年审时间: " + formatString(tempLastTime));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("wvVftnYear", year);
        editor.putInt("wvVftnMonth", month);
        editor.putInt("wvVftnDay", day);
        editor.putString("Verification", tempLastTime);
        editor.commit();
    }

    /**
     * 设置保险的头布局下次保险时间。
     */
    private void alterInsurance() {
        // Same steps as alterVerification with the insurance wheels and keys; the date is shown as
        // picked, with no interval added.
        int year = wvIsceYear.getCurrentItem();
        int month = wvIsceMonth.getCurrentItem();
        int day = wvIsceDay.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 100 + year);
        calendar.set(Calendar.MONTH, month);
        String tempLastTime = (calendar.get(Calendar.YEAR)) + "-" + (month + 1) + "-" + (day + 1) + " 00:00:00";
        Log.i("alterTime", formatString(tempLastTime));
        tvTitleInsurance.setText("下次保险时间: " + formatString(tempLastTime));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("wvIsceYear", year);
        editor.putInt("wvIsceMonth", month);
        editor.putInt("wvIsceDay", day);
        editor.putString("Insurance", tempLastTime);
        editor.commit();
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss text to the yyyy年MM月dd日 form, e.g. Y-3-5 00:00:00 becomes
     * Y年03月05日; null or empty input comes back as it is, and a parse failure returns the input
     * unchanged after printing the stack trace.
     */
    private String formatString(String s) {
        try {
            if (s != null && !"".equals(s)) {
                SimpleDateFormat sdf_11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                Date datetime = sdf_11.parse(s);
                SimpleDateFormat sdf_12 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                s = sdf_12.format(datetime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Only the first back press of a key-repeat run navigates home; returning false lets the
     * system also run its default handling for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    start(HomeActivity.class);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 年/月/日滚轮用的数字适配器。
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Index of the last item view the wheel requested, recorded in getItem.
         */
        int currentItem;
        int currentValue;
        private String format;
        /**
         * Kept here because getItemText computes each label from it.
         */
        private int minValue;

        /**
         * current is stored in currentValue only; the wheel's selection is set separately with
         * setCurrentItem.
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current, String format) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            this.format = format;
            this.minValue = minValue;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, 5, 15, 5);       //每个适配器内文字的间隔。
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        /**
         * The label is minValue + index, e.g. a month adapter starting at 1 with index 0 and %02d
         * gives 01, and a year adapter with a null format gives the plain year; indices outside
         * the range give null.
         */
        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer
                        .toString(value);
            }
            return null;
        }
    }

    /**
     * Tells the corresponding value.
     */
    private int tvalueByIndex(int index) {
        // Maps a month-interval wheel index to its month count, e.g. 3 gives 6; the index must lie
        // in 0 to 9.
        return Integer.parseInt(monthIntervals[index]);
    }

    /**
     * Maps a spinner position to kilometers, e.g. 1 gives 5000; the position must lie in 0 to 7.
     */
    private int mvalueByIndex(int index) {
        return Integer.parseInt(mileageIntervals[index]);
    }

    /**
     * Inverse of mvalueByIndex for the eight listed values; any other value, such as 4000, yields
     * 0, the 3000 entry.
     */
    private int paserString(int data) {
        int index = 0;
        switch (data) {
            case 3000:
                index = 0;
                break;
            case 5000:
                index = 1;
                break;
            case 6000:
                index = 2;
                break;
            case 7000:
                index = 3;
                break;
            case 7500:
                index = 4;
                break;
            case 8000:
                index = 5;
                break;
            case 9000:
                index = 6;
                break;
            case 10000:
                index = 7;
        }
        return index;
    }

    /**
     * 仅仅只是对滚轮进行了下布局的修改。
     */
    private class MyArrayWheelAdapter extends ArrayWheelAdapter {
        /**
         * Uses the same text size as DateNumericAdapter; configureTextView below only widens the
         * right padding to 40.
         */
        public MyArrayWheelAdapter(Context context, String[] items) {
            super(context, items);
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setPadding(0, 5, 40, 5);
        }
    }
}
