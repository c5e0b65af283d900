/*
 * Shows four car service reminders: kilometres left to the next maintenance, and days left to the
 * next maintenance, yearly inspection and insurance expiry, each turning red under an "exceeded"
 * label once its count goes negative. Values come from a per-user SharedPreferences file named
 * after the logged-in user plus "time_setting", with defaults when keys are absent. On view
 * creation the fragment draws once from those preferences, then asks the API for car info, and
 * onSuccess stores the returned CarInfo and redraws. When the preferences hold no intervalMileage,
 * isFirst is set and the server's last maintenance, inspection and insurance dates replace the
 * stored ones.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarInfo;
import com.lordavo.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class NotifServiceFragment extends Fragment implements View.OnClickListener, IApiListener {

    private Button btBackHome;
    private View notifserviceView;
    private TextView tvNum1, tvNum2, tvNum3, tvNum4;    //四个服务提醒数值文本
    private TextView tvName1, tvName2, tvName3, tvName4;
    private TextView tvKmDay1, tvKmDay2, tvKmDay3, tvKmDay4;
    private SharedPreferences sharedPreferences;
    private String sUserName;   //用户名字
    private static final String DATE_SET = "time_setting";  //时间设置文件名后缀
    /**
     * Set by updateUI when the preferences have no intervalMileage key; while true and carInfo is
     * present, server dates override the stored reminder settings.
     */
    private boolean isFirst = false;
    // 车总里程和时间值信息
    private CarInfo carInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        notifserviceView = inflater.inflate(R.layout.notifservice, container, false);
        btBackHome = (Button) notifserviceView.findViewById(R.id.mycar_backHome);
        tvNum1 = (TextView) notifserviceView.findViewById(R.id.mycar_num1);
        tvNum2 = (TextView) notifserviceView.findViewById(R.id.mycar_num2);
        tvNum3 = (TextView) notifserviceView.findViewById(R.id.mycar_num3);
        tvNum4 = (TextView) notifserviceView.findViewById(R.id.mycar_num4);
        tvName1 = (TextView) notifserviceView.findViewById(R.id.mycar_name1);
        tvName2 = (TextView) notifserviceView.findViewById(R.id.mycar_name2);
        tvName3 = (TextView) notifserviceView.findViewById(R.id.mycar_name3);
        tvName4 = (TextView) notifserviceView.findViewById(R.id.mycar_name4);
        tvKmDay1 = (TextView) notifserviceView.findViewById(R.id.mycar_KmDay1);
        tvKmDay2 = (TextView) notifserviceView.findViewById(R.id.mycar_KmDay2);
        tvKmDay3 = (TextView) notifserviceView.findViewById(R.id.mycar_KmDay3);
        tvKmDay4 = (TextView) notifserviceView.findViewById(R.id.mycar_KmDay4);

        // The first draw runs before any API reply, so carInfo is still null and only stored or
        // default values are shown.
        addListener();
        updateUI();

        return notifserviceView;
    }

    private void addListener() {
        btBackHome.setOnClickListener(this);

        // Per the comment, a quick login is a user name starting with "1"; only otherwise is the
        // latest car info requested.
        if (!StringUtil.isValid(LoginActivity.loginUserName)
                || !LoginActivity.loginUserName.substring(0, 1).equals("1")) { // 不是快速登录时，获取车辆最新信息
            // This fragment is the listener, so the reply arrives in onSuccess or onFail, and a
            // successful reply triggers a second updateUI.
            BaseActivity.apiManager.carInfo(null, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycar_backHome: // 返回主页面
                start(HomeActivity.class);
                // The slide animation is applied after starting HomeActivity so it covers that
                // transition.
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Map params, Object obj) {
        // 服务端返回成功并且获取到数据
        if (obj != null) {
            // 最新的车辆信息
            carInfo = (CarInfo) obj;
            // Redraws all four reminders now that the current mileage and server dates are known.
            updateUI();
        } else if (getActivity() != null) {
            // 服务端返回成功，但是没有获取到数据
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新界面
     */
    private void updateUI() {
        // The API reply can arrive after the fragment is detached, when getActivity would give no
        // context for preferences or views.
        if (!isAdded()) return;
        sharedPreferences = getActivity().getSharedPreferences("login_state", Context.MODE_PRIVATE);
        sUserName = sharedPreferences.getString("user_name", "");
        // The login preferences only supply the user name; every reminder value is read from the
        // per-user file built from it.
        sharedPreferences = getActivity().getSharedPreferences(sUserName + DATE_SET, Context.MODE_PRIVATE);

        // A missing intervalMileage (read as -1) is taken to mean the user never saved settings,
        // so server values should be used.
        if (sharedPreferences.getInt("intervalMileage", -1) == -1) {
            isFirst = true;
        }

        sharedPreferences.getLong("preMtnMileage", 0);
        // Defaults are 5000 km for the next maintenance and 3 months for the maintenance interval.
        long nextMtnMileage = sharedPreferences.getLong("nextMtnMileage", 5000);
        int MtnTimeInterval = sharedPreferences.getInt("MtnTimeInterval", 3);  //保存月份

        if (isFirst) {
            if (carInfo != null) {
                int mileageInterval = carInfo.getMaintainMileageInterval();
                // With server data the next maintenance mileage is the last maintenance mileage
                // plus the interval, for example 12000 + 5000 = 17000.
                nextMtnMileage = (long) carInfo.getLastMaintainMileage() + mileageInterval;
                MtnTimeInterval = carInfo.getMaintainTimeInterval();
            }
        }

        //公里
        if (carInfo != null) {   // 通过API获取了车的信息
            // Example: next 17000 and current 17200 give -200, so the label says exceeded and 200
            // is shown in red.
            long remind_km = nextMtnMileage - carInfo.getCur_mileage();
            if (remind_km >= 0) {
                tvName1.setText("距离下次保养里程");
                tvNum1.setText(String.valueOf(remind_km));
                tvNum1.setTextColor(Color.rgb(0xff, 0x99, 0x12));
            } else {
                tvName1.setText("已超过保养里程");
                tvNum1.setText(String.valueOf(Math.abs(remind_km)));
                tvNum1.setTextColor(Color.RED);
            }
            tvNum1.setTextSize(25);
            tvKmDay1.setText("公里");
        } else {    // 通过API没有获取的到车的信息
            // Without car info the current mileage counts as 0, so the full next maintenance
            // mileage is shown as remaining.
            long remind_km = nextMtnMileage - 0;
            if (remind_km >= 0) {
                tvName1.setText("距离下次保养里程");
                tvNum1.setText(String.valueOf(remind_km));
                tvNum1.setTextColor(Color.rgb(0xff, 0x99, 0x12));
            } else {
                tvName1.setText("已超过保养里程");
                tvNum1.setText(String.valueOf(Math.abs(remind_km)));
                tvNum1.setTextColor(Color.RED);
            }
            tvNum1.setTextSize(25);
            tvKmDay1.setText("公里");
        }

        //天  下次保养时间
        Date date2 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // java.util.Date normalises month overflow, so month index 10 plus 3 rolls into index 1 of
        // the following year.
        date2.setMonth(date2.getMonth() + MtnTimeInterval);
        String defaultInspection = sdf.format(date2);
        String MaintenanceTime = sharedPreferences.getString("MaintenanceTime", defaultInspection);
        SimpleDateFormat sdfOnlyDate = new SimpleDateFormat("yyyy-MM-dd");
        // 通过API获取了车的最新信息
        if (isFirst) {
            if (carInfo != null) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdfOnlyDate.parse(carInfo.getLastMaintainAt()));
                    // Calendar months are zero-based, hence the +1; month index 10 with interval 3
                    // yields 14, which the lenient parser rolls into the next year, and the day is
                    // moved one day later.
                    MaintenanceTime = calendar.get(Calendar.YEAR) + "-"
                            + (calendar.get(Calendar.MONTH) + carInfo.getMaintainTimeInterval() + 1) + "-"
                            + (calendar.get(Calendar.DATE) + 1) + " 00:00:00";
                    date2 = sdfOnlyDate.parse(MaintenanceTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            date2 = sdf.parse(MaintenanceTime); // 保养时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Integer division truncates toward zero, then 1 is added: 10.4 days ahead gives 10 + 1 =
        // 11, 2.5 days past gives -2 + 1 = -1 (shown as 1 exceeded), and half a day past still
        // gives 0 + 1 = 1.
        long between_days = (date2.getTime() - System.currentTimeMillis()) / (1000 * 3600 * 24) + 1; //天数相差

        Log.i("RCC_DEBUG", "天数相差：" + between_days);
        if (between_days >= 0) {
            tvName2.setText("距下次保养时间还剩");
            tvNum2.setText(String.valueOf(between_days));
            tvNum2.setTextColor(Color.rgb(0xff, 0x99, 0x12));
        } else {
            tvName2.setText("已超过保养时间");
            tvNum2.setText(String.valueOf(Math.abs(between_days)));
            tvNum2.setTextColor(Color.RED);
        }
        tvNum2.setTextSize(25);
        tvKmDay2.setText("天");
        // 距下次年审
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date3 = new Date();
        // With no saved Verification the default is now, which the date-only parse turns into
        // today's midnight, so the count shows 1 day remaining.
        defaultInspection = sdf.format(date3);
        String Verification = sharedPreferences.getString("Verification", defaultInspection);
        // 默认时间
        Log.i("RCC_DUBUG", "下次年审日期：" + defaultInspection);

        try {
            // The date-only pattern reads just the leading date, so the time part of a stored full
            // date-time string is ignored.
            date3 = sdfOnlyDate.parse(Verification);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 通过API获取了车的最新信息
        if (isFirst) {
            if (carInfo != null) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdfOnlyDate.parse(carInfo.getLastYearlyInspectionAt()));
                    // The next inspection is the last inspection year plus the cycle in years,
                    // with month converted to one-based and day moved one later.
                    Verification = (calendar.get(Calendar.YEAR) + carInfo.getYearlyInspectionCycle()) + "-"
                            + (calendar.get(Calendar.MONTH) + 1) + "-"
                            + (calendar.get(Calendar.DATE) + 1) + " 00:00:00";
                    date3 = sdf.parse(Verification);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        between_days = (date3.getTime() - System.currentTimeMillis()) / (1000 * 3600 * 24) + 1;
        if (between_days >= 0) {
            tvName3.setText("距下次年审时间还剩");
            tvNum3.setText(String.valueOf(between_days));
            tvNum3.setTextColor(Color.rgb(0xff, 0x99, 0x12));
        } else {
            tvName3.setText("已超过年审时间");
            tvNum3.setText(String.valueOf(Math.abs(between_days)));
            tvNum3.setTextColor(Color.RED);
        }
        tvNum3.setTextSize(25);
        tvKmDay3.setText("天");

        //距下次保险
        Date date4 = new Date();
        // sdf here is the full date-time formatter created for the inspection step, so the default
        // insurance date is likewise now.
        defaultInspection = sdf.format(date4);
        Log.i("RCC_DUBUG", "保险到期日期：" + defaultInspection);
        String Insurance = sharedPreferences.getString("Insurance", defaultInspection);

        try {
            date4 = sdfOnlyDate.parse(Insurance);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (isFirst) {
            if (carInfo != null) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(sdfOnlyDate.parse(carInfo.getInsuranceEnd()));
                    // The insurance reminder targets the day after the server's insurance end
                    // date.
                    Insurance = calendar.get(Calendar.YEAR) + "-"
                            + (calendar.get(Calendar.MONTH) + 1) + "-"
                            + (calendar.get(Calendar.DATE) + 1) + " 00:00:00";
                    date4 = sdf.parse(Insurance);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        //天数相差
        between_days = (date4.getTime() - System.currentTimeMillis()) / (1000 * 3600 * 24) + 1;
        if (between_days >= 0) {
            tvName4.setText("距下次保险时间还剩");
            tvNum4.setText(String.valueOf(between_days));
            tvNum4.setTextColor(Color.rgb(0xff, 0x99, 0x12));
        } else {
            tvName4.setText("已超过保险时间");
            tvNum4.setText(String.valueOf(Math.abs(between_days)));
            tvNum4.setTextColor(Color.RED);
        }
        tvNum4.setTextSize(25);
        tvKmDay4.setText("天");
    }

    @Override
    public void onFail(Map params, ApiException ex) {
        if (getActivity() != null) {
            // Any API failure shows the same no-data toast as an empty success; the reminders
            // drawn from preferences stay on screen.
            Toast.makeText(getActivity(), "服务器端没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    private int countDays(long a) {
        // Converts milliseconds to whole days, truncating any partial day.
        return (int) (a / 1000 / 60 / 60 / 24);
    }


    private void start(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // CLEAR_TOP drops activities above an existing instance of the target so it is brought
        // back instead of stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
