/*
 * Shows push-notification switches whose on/off states are kept on the server as one integer bit
 * mask. onCreate picks the title, type and icon arrays by the logged-in user name, sets every
 * switch and bit to its default, and asks for the current mask. onSuccess unpacks the mask into
 * stringArr and only then attaches NotificationAdapter to the list. Clicking a row's switch flips
 * isTurnOn, packs the 14 mapped switches into bState, turns them into a number and sends it,
 * except for the demo user, whose switches are kept in SharedPreferences. Clicking the row itself
 * opens NotificationListActivity with that row's title and type.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;

import java.util.Map;

/**
 * 推送通知 类
 *
 */
public class NotificationServiceActivity extends Activity implements IApiListener {
    /**
     * Prefixes for intent extra keys; onItemClick appends "_notification", so the receiver reads
     * "title_notification" and "types_notification".
     */
    protected static final String TYPES = "types";
    protected static final String TITLE = "title";
    /**
     * Toast
     */
    private Toast toast;

    /**
     * One switch state per list position, true meaning on; onCreate replaces this array with a
     * 17-slot one because the bit mapping reads slots up to 16.
     */
    private boolean[] isTurnOn = new boolean[18];    //通知开关 true才会才显示 默认为ture

    /**
     * Parallel arrays indexed by list position: titles drives getCount, types is the code passed
     * on when a row is opened, imgs gives the left icon; all three must keep the same length and
     * order.
     */
    private String[] titles;
    private String[] types;
    private int[] imgs;

    /**
     * 初始化新的策略
     */
    private char[] bState = new char[32];

    /**
     * Server mask as '0'/'1' chars, index i holding bit i (least significant first); filled by
     * onSuccess, read by getView, and like bState '0' means on.
     */
    private char[] stringArr = new char[32];

    /**
     * True from onCreate until the first switch click; while true, getView copies stringArr into
     * isTurnOn on every row bind.
     */
    private boolean isFirstIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_service);
        isFirstIn = true;

        Log.i("OM_DBG", "onCreate---------->>>");

        // Names starting with "5" (other than demo) get the 16-row list; all others, demo
        // included, get the 13-row list; substring(0, 1) needs a non-empty loginUserName.
        if (LoginActivity.loginUserName.substring(0, 1).equals("5") && !LoginActivity.loginUserName.equals("demo")) {
            // Both branches use 17 slots even when fewer rows exist, since the click code reads
            // slots up to 16 regardless of the list.
            isTurnOn = new boolean[17];
            //个人用户（5组）
            titles = new String[]{"车辆保养提醒", "严重撞击提醒", "车辆保险提醒", "车辆侧翻提醒", "车辆出围栏报警",
                    "车辆健康提醒", "车辆年审提醒", "车辆超速提醒", "设备拆除报警", "低电压报警", "车门状态提醒",
                    "尾箱状态提醒", "灯光状态提醒", "中控锁状态提醒", "ECU设防状态提醒", "水温过高提醒"

            };

            //个人用户（5组）
            types = new String[]{
                    "50",
                    "12",
                    "51",
                    "13",
                    "19",
                    "52",
                    "53",
                    "23",
                    "17",
                    "16",
                    "27",
                    "28",
                    "25",
                    "24",
                    "29",
                    "31",
            };

            //个人用户（5组）
            imgs = new int[]{
                    R.drawable.notification_maintain_icon,
                    R.drawable.notification_impact_icon,
                    R.drawable.notification_insurance_icon,
                    R.drawable.notification_rollover_icon,
                    R.drawable.notification_fence_icon,
                    R.drawable.notification_health_icon,
                    R.drawable.notification_inspect_icon,
                    R.drawable.notification_speed_icon,
                    R.drawable.notification_remove_icon,
                    R.drawable.notification_voltage_icon,
                    R.drawable.notification_door,
                    R.drawable.notification_box,
                    R.drawable.notification_light,
                    R.drawable.notification_lock,
                    R.drawable.notification_ecu,
                    R.drawable.notification_water_temperature
            };

        } else {
            isTurnOn = new boolean[17];
            //其他用户（含demo）
            titles = new String[]{"车辆启动提醒", "车辆拖吊提醒", "车辆保养提醒",
                    "严重撞击提醒", "车辆保险提醒", "车辆侧翻提醒", "车辆出围栏报警",
                    "车辆健康提醒", "车辆年审提醒", "车辆超速提醒", "设备拆除报警",
                    "低电压报警", "水温过高提醒"
            };

            //其他用户（含demo）
            types = new String[]{
                    "10",
                    "21",
                    "50",
                    "12",
                    "51",
                    "13",
                    "19",
                    "52",
                    "53",
                    "23",
                    "17",
                    "16",
                    "31"
            };

            //其他用户（含demo）
            imgs = new int[]{
                    R.drawable.notification_moving_icon,
                    R.drawable.notification_trail_icon,
                    R.drawable.notification_maintain_icon,
                    R.drawable.notification_impact_icon,
                    R.drawable.notification_insurance_icon,
                    R.drawable.notification_rollover_icon,
                    R.drawable.notification_fence_icon,
                    R.drawable.notification_health_icon,
                    R.drawable.notification_inspect_icon,
                    R.drawable.notification_speed_icon,
                    R.drawable.notification_remove_icon,
                    R.drawable.notification_voltage_icon,
                    R.drawable.notification_water_temperature
            };
        }

        // Every switch starts on, so slots with no mask bit (3, 5 and 10) stay on.
        for (int i = 0; i < isTurnOn.length; i++) {
            isTurnOn[i] = true;
        }

        //先默认为0

        for (int i = 0; i < bState.length; i++) {
            bState[i] = '0';
        }

        // Both bit arrays start all '0' (all on), so mask bits the server does not report, and
        // bState bits outside the 14 mapped ones, are read and sent as on.
        for (int i = 0; i < stringArr.length; i++) {
            stringArr[i] = '0';
        }

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Back returns to HomeActivity with CLEAR_TOP so activities above it are removed, then
        // finishes this screen with the slide-out animation.
        TextView back = (TextView) findViewById(R.id.notification_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent0 = new Intent(NotificationServiceActivity.this, HomeActivity.class);
                intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent0);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        // The list is built only in onSuccess, so the screen has no rows until this request
        // answers with a value; onFail shows a toast instead.
        BaseActivity.apiManager.getPushConfig(null, this);

    }

    /**
     * Builds one row per title and converts between isTurnOn and the bit arrays, reading and
     * writing the activity's arrays directly, so it shares that state with onSuccess.
     */
    class NotificationAdapter extends BaseAdapter {
        private Context context;

        public NotificationAdapter(Context context) {
            this.context = context;
        }

        public void refresh(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so the listener
            // and switch image set below always belong to this position.
            View view = LayoutInflater.from(context).inflate(R.layout.notification_list_item, null);
            ImageView iconLeft = (ImageView) view.findViewById(R.id.icon_left);
            TextView textView = (TextView) view.findViewById(R.id.text);
            // One preferences file per row and user, named the same as its single boolean key;
            // e.g. row 4 for user demo uses "switch_state4demo".
            final String SWITCH_STATE = "switch_state" + position + LoginActivity.loginUserName;
            final SharedPreferences sharedPreferences = getSharedPreferences(SWITCH_STATE, MODE_PRIVATE);

            final ImageView turnOnOffBtn = (ImageView) view.findViewById(R.id.turn_on_off_btn);
            turnOnOffBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before the arrow-row check, so even a click on row 3, 5 or 10 stops
                    // later binds from copying server bits.
                    isFirstIn = false;

                    // Rows 3, 5 and 10 show an arrow rather than a switch, so a click there
                    // changes nothing and sends nothing.
                    if (position == 3 || position == 5 || position == 10)
                        return;

                    if (isTurnOn[position]) {
                        isTurnOn[position] = false;
                        v.setBackgroundResource(R.drawable.slip_bg_off);
                    } else {
                        isTurnOn[position] = true;
                        v.setBackgroundResource(R.drawable.slip_bg_on);
                    }

                    Log.i("OM_DBG", "enter_onclick:isTurnOn=" + isTurnOn[position] + ";position=" + position);

                    // The demo account keeps its switches only on the device and never calls
                    // setPushConfig below.
                    if (LoginActivity.loginUserName.equals("demo")) {
                        /**
                         * false为关闭 true为打开
                         */
                        sharedPreferences.edit().putBoolean(SWITCH_STATE, isTurnOn[position]).commit();
                    }

                    // 每个开关对应推送配置中的一位，'0'表示打开
                    bState[2] = booleanToChar(isTurnOn[0]);
                    // Slots 3, 5 and 10 have no bit; these pairs are the exact inverse of the
                    // isFirstIn copy in the row binding, so a switch read from bit k is written
                    // back to bit k. The mapping is by row position, so a bit follows whichever
                    // title sits at that position in the active list. Index 31 is never set and
                    // stays '0', keeping the 32-digit string within int range for parseInt.
                    bState[13] = booleanToChar(isTurnOn[1]);
                    bState[11] = booleanToChar(isTurnOn[6]);
                    bState[15] = booleanToChar(isTurnOn[9]);
                    bState[8] = booleanToChar(isTurnOn[11]);
                    bState[22] = booleanToChar(isTurnOn[2]);
                    bState[23] = booleanToChar(isTurnOn[4]);
                    bState[24] = booleanToChar(isTurnOn[7]);
                    bState[25] = booleanToChar(isTurnOn[8]);
                    bState[16] = booleanToChar(isTurnOn[15]);
                    bState[19] = booleanToChar(isTurnOn[14]);
                    bState[17] = booleanToChar(isTurnOn[12]);
                    bState[18] = booleanToChar(isTurnOn[13]);
                    bState[20] = booleanToChar(isTurnOn[16]);


                    for (int i = 0; i < bState.length; i++) {
                        Log.i("OM_DBG", "bState[" + i + "]=" + bState[i]);
                    }
                    String strAa = new String(bState);
                    Log.i("OM_DBG", "strAa =" + strAa);
                    // Reversing makes bState[0] the least significant digit. Example: with only
                    // isTurnOn[0] off, bState[2] is '1', the reversed string ends in "100", and
                    // parseInt gives 4.
                    String as = reverse(strAa);
                    int m = Integer.parseInt(as, 2);
                    Log.i("OM_DBG", "m =" + m);
                    Long setPushConfig = (long) m;
                    Log.i("OM_DBG", "enter_onclick:[setpushconfig]=" + setPushConfig);
                    //调用设置车辆推送开关配置
                    if (!LoginActivity.loginUserName.equals("demo")) {
                        // The answer comes back to this activity's onSuccess or onFail.
                        BaseActivity.apiManager.setPushConfig(setPushConfig, null, NotificationServiceActivity.this);
                    }
                }
            });

            /**
             * 获取新的策略
             */

            if (LoginActivity.loginUserName.equals("demo")) {
                // Demo rows read their state from the row's preferences file, defaulting to on
                // when nothing has been saved yet.
                isTurnOn[position] = sharedPreferences.getBoolean(SWITCH_STATE, true);
                Log.i("OM_DBG", "demo :position=" + position + ";isTurnOn =" + isTurnOn[position]);
            } else if (isFirstIn) {
                // Server bits are copied into the switches only until the first click. After a
                // click, isFirstIn is false, so rebinding a row while scrolling keeps the local
                // state instead of the stale server bits.
                isTurnOn[0] = charToBoolean(stringArr[2]);
                isTurnOn[1] = charToBoolean(stringArr[13]);
                isTurnOn[2] = charToBoolean(stringArr[22]);
                isTurnOn[4] = charToBoolean(stringArr[23]);
                isTurnOn[6] = charToBoolean(stringArr[11]);
                isTurnOn[7] = charToBoolean(stringArr[24]);
                isTurnOn[8] = charToBoolean(stringArr[25]);
                isTurnOn[9] = charToBoolean(stringArr[15]);
                isTurnOn[11] = charToBoolean(stringArr[8]);
                isTurnOn[12] = charToBoolean(stringArr[17]);
                isTurnOn[13] = charToBoolean(stringArr[18]);
                isTurnOn[14] = charToBoolean(stringArr[19]);
                isTurnOn[15] = charToBoolean(stringArr[16]);
                isTurnOn[16] = charToBoolean(stringArr[20]);
            }

            // Rows 3, 5 and 10 always show the arrow whatever their slot holds; the on case sets
            // it as the image and the off case as the background.
            if (isTurnOn[position]) {
                if (position == 3 || position == 5 || position == 10) {
                    turnOnOffBtn.setImageResource(R.drawable.notification_arrow);
                } else {
                    turnOnOffBtn.setBackgroundResource(R.drawable.slip_bg_on);
                }
            } else {
                if (position == 3 || position == 5 || position == 10) {
                    turnOnOffBtn.setBackgroundResource(R.drawable.notification_arrow);
                } else {
                    turnOnOffBtn.setBackgroundResource(R.drawable.slip_bg_off);
                }
            }
            // imgs and titles are indexed by position, so each needs at least getCount() entries.
            iconLeft.setImageResource(imgs[position]);
            textView.setText(titles[position]);
            return view;
        }

        //字符逆置
        private String reverse(String s) {
            // Turns bState's order (bit 0 first) into the most-significant-first order
            // Integer.parseInt expects.
            String s1 = s;
            StringBuffer sb = new StringBuffer(s1);
            String reverStr = sb.reverse().toString();
            return reverStr;
        }

        /**
         * An enabled switch becomes '0' and a disabled one '1', matching the mask's meaning.
         */
        private char booleanToChar(boolean b) {
            if (b) {
                return '0';
            } else {
                return '1';
            }
        }


        /**
         * Inverse of booleanToChar: only '0' counts as on, so any other char is off.
         */
        private boolean charToBoolean(char c) {
            if (c == '0') {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void onSuccess(Map parameters, Object data) {
        // A non-null result is cast to the Long mask; a null result is only logged as a set
        // response.
        if (data != null) {
            Long str = (Long) data;
            Log.i("OM_DBG", "getpushconfig:onSuccess = " + str);
            // Only the low 32 bits are used; toBinaryString drops leading zeros, so the string can
            // be shorter than 32 and higher entries of stringArr keep their previous values.
            String n = Integer.toBinaryString(str.intValue());
            Log.i("OM_DBG", "getpushconfig:onSuccess  n = " + n);

            char[] cArr;
            cArr = n.toCharArray();
            // Writes the string backwards so stringArr[i] is bit i. Example: mask 5 gives "101",
            // so stringArr[0]='1', stringArr[1]='0', stringArr[2]='1'; bit 2 set means isTurnOn[0]
            // binds as off.
            for (int i = 0; i < cArr.length; i++) {
                stringArr[i] = cArr[Math.abs(i - (cArr.length - 1))];
            }

            Log.i("OM_DBG", "-------------------------->>>>>>>");
            // A new adapter is set on every non-null result; on first load isFirstIn is still
            // true, so rows bind from the fresh stringArr.
            ListView listView = (ListView) findViewById(R.id.notification_list);
            NotificationAdapter adapter = new NotificationAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Passes the row's title and type code to the list screen, so types needs an
                    // entry for every row.
                    Intent intent = new Intent(NotificationServiceActivity.this, NotificationListActivity.class);
                    intent.putExtra(TITLE + "_notification", titles[position]);
                    intent.putExtra(TYPES + "_notification", types[position]);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                }
            });
        } else {
            Log.i("OM_DBG", "setpushconfig:onSuccess");
        }
    }

    @Override
    public void onFail(Map parameters, ApiException error) {
        // Both the get and set requests report here; after a failed set the switch stays shown as
        // toggled locally.
        Log.i("OM_DBG", "pushconfig:onFail;");
        showToast("推送配置请求失败，请检查网络");
    }

    /**
     * 居中显示提示
     *
     * @param text
     */
    private void showToast(String text) {
        // A new Toast is made on each call and stored in the field; earlier toasts are not
        // cancelled.
        toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        // 居中显示toast
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
