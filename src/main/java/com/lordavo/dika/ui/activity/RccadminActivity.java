/*
 * Admin dashboard screen that, each time it returns to the foreground, requests four alert lists
 * and shows the size of each non-empty one as a badge on its tile. One listener serves every
 * request, so onSuccess and onFail tell replies apart only by the parameter map: a GET_LIST entry
 * names the list, and a GET_USER_INFO entry marks a user lookup. Tile taps open detail screens
 * with a flag saying whether that list had entries. A search dialog sends one lookup and shows a
 * loading dialog, which the reply dismisses before opening the user screen or a failure dialog.
 */
package com.lordavo.dika.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.CarUserInfo;
import com.lordavo.dika.pojo.RequestInfo;
import com.lordavo.dika.ui.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RccadminActivity extends Activity implements OnClickListener, IApiListener {
    /**
     * Shared by the four alert-tile branches of onClick; it holds only the most recent intent
     * built there.
     */
    private Intent intent;
    //服务器传过来的数据
    static final String ERR_LIST = "errList";
    /**
     * These keys serve three roles: the GET_LIST value sent with each request, the tag onSuccess
     * and onFail match on, and the boolean extra name passed to the matching detail screen.
     */
    static final String SOS_LIST = "sosList";
    static final String IMPACT_LIST = "impactList";
    static final String ROLLOVER_LIST = "rolloverList";
    static final String USER_DETAIL_INFO = "user_info";
    //服务器传过来的数组
    public static ArrayList<RequestInfo> sosList;
    /**
     * Static, so each reply's list outlives this instance and can be reached without a reference
     * to it; the next successful non-null reply for that list replaces it.
     */
    public static ArrayList<RequestInfo> rolloverList;
    public static ArrayList<RequestInfo> impactList;
    public static ArrayList<RequestInfo> errList;
    /**
     * Set only when a user lookup succeeds with a non-null result, just before UserDetailActivity
     * is started.
     */
    public static CarUserInfo userInfo;

    private TextView back;
    private Dialog searchDialog;
    /**
     * Created afresh for each search that sends a request, and dismissed by whichever of onSuccess
     * or onFail handles the user-info reply.
     */
    protected Dialog loadingDialog;

    /**
     * Badge views showing each list's entry count; only onSuccess makes them visible or gone.
     */
    private TextView errNumbers;
    private TextView impactNumbers;
    private TextView sosNumbers;
    private TextView rolloverNumbers;


    // 异步请求数据（用户个人信息，各种列表）
    private static final String GET_USER_INFO = "get_user_info";
    /**
     * Keys of the parameter map given with each request; both callbacks test GET_USER_INFO before
     * GET_LIST.
     */
    private static final String GET_LIST = "get_list";
    /**
     * These flags are set in onSuccess from the latest reply. A later refresh that returns an
     * empty list resets the flag and hides its badge.
     */
    private boolean haveErr = false;
    private boolean haveImpact = false;
    private boolean haveSos = false;
    private boolean haveRollover = false;

    /**
     * onCreate only builds views and listeners; loading happens in onResume, so it repeats each
     * time the screen comes back to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcc_admin);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //用api接口请求数据
        Map<String, String> sosListParams = new HashMap<String, String>();
        Map<String, String> rolloverListParams = new HashMap<String, String>();
        Map<String, String> impactListParams = new HashMap<String, String>();
        Map<String, String> errListParams = new HashMap<String, String>();

        sosListParams.put(GET_LIST, SOS_LIST);
        BaseActivity.apiManager.getSOSList(sosListParams, this);
        rolloverListParams.put(GET_LIST, ROLLOVER_LIST);
        BaseActivity.apiManager.getRolloverList(rolloverListParams, this);
        impactListParams.put(GET_LIST, IMPACT_LIST);
        BaseActivity.apiManager.getImpactList(impactListParams, this);
        errListParams.put(GET_LIST, ERR_LIST);
        BaseActivity.apiManager.getErrList(errListParams, this);
    }

    /**
     * Must run before any reply arrives, because onSuccess writes to the badge views found here;
     * onCreate calls it ahead of the onResume requests.
     */
    private void initViews() {
        back = (TextView) findViewById(R.id.exit);
        back.setOnClickListener(this);
        findViewById(R.id.ll_sos).setOnClickListener(this);
        findViewById(R.id.ll_turn_over).setOnClickListener(this);
        findViewById(R.id.ll_impact).setOnClickListener(this);
        findViewById(R.id.ll_fault_table).setOnClickListener(this);
        findViewById(R.id.maintain_table).setOnClickListener(this);
        findViewById(R.id.guarantee_table).setOnClickListener(this);
        findViewById(R.id.year_table).setOnClickListener(this);
        findViewById(R.id.health_table).setOnClickListener(this);
        findViewById(R.id.user_search).setOnClickListener(this);

        // 事故的数目
        errNumbers = (TextView) findViewById(R.id.fault_info);
        impactNumbers = (TextView) findViewById(R.id.impact_info);
        sosNumbers = (TextView) findViewById(R.id.sos_info);
        rolloverNumbers = (TextView) findViewById(R.id.turnover_info);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Exit and the hardware back key (onKeyDown) both open LoginActivity and finish this
            // screen, so it is not left on the back stack.
            case R.id.exit://“退出”，返回初始界面
                back.setTextColor(Color.BLACK);
                Intent backToLogin = new Intent(this, LoginActivity.class);
                startActivity(backToLogin);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
            // The extra tells the detail screen whether the latest successful reply had entries;
            // before any reply it is false.
            case R.id.ll_sos:// 传递列表是否有数据
                intent = new Intent(this, SosListActivity.class);// “SOS 求救信息”
                intent.putExtra(SOS_LIST, haveSos);
                start(intent);
                break;
            case R.id.ll_turn_over:
                intent = new Intent(this, TurnoverActivity.class);//”翻车信息“
                intent.putExtra(ROLLOVER_LIST, haveRollover);
                start(intent);
                break;
            case R.id.ll_impact:
                intent = new Intent(this, ImpactingActivity.class);//”碰撞告警“
                intent.putExtra(IMPACT_LIST, haveImpact);
                start(intent);
                break;
            case R.id.ll_fault_table:
                intent = new Intent(this, FaultListActivity.class);//”故障代码“
                intent.putExtra(ERR_LIST, haveErr);
                start(intent);
                break;
            // The four table screens need no extras and open through the Class overload of start.
            case R.id.maintain_table://，进入“定期保养检查表”
                start(AdminMaintainActivity.class);
                break;
            case R.id.guarantee_table://，进入“延保审批表”
                start(AdminInsuranceActivity.class);
                break;
            case R.id.year_table://，进入“年检审批”
                start(AdminInspectionActivity.class);
                break;
            case R.id.health_table://，进入“健康表”
                start(AdminHealthActivity.class);
                break;
            case R.id.user_search://”用户搜索“
                searchUser();
                break;
            default:
                break;
        }
    }

    /**
     * Both start overloads apply the same left-slide transition; overridePendingTransition must
     * follow startActivity to affect that transition.
     */
    private void start(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * 搜索dialog
     */

    private void searchUser() {
        // A new dialog is built on each search tap; the two input views are captured by the button
        // listeners below.
        searchDialog = new Dialog(this);
        searchDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.user_search);
        final TextView deviceId = (TextView) searchDialog.findViewById(R.id.device_id);
        final TextView carNumber = (TextView) searchDialog.findViewById(R.id.car_number);
        searchDialog.findViewById(R.id.search_bt).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("RCC_DEBUG", "search button");
                String deviceIdStr = deviceId.getText().toString().trim();
                String carNumberStr = carNumber.getText().toString().trim();
                Map<String, String> searcParams = new HashMap<String, String>();
                // The device id wins when both fields are filled: device "123" with plate "A1"
                // sends only getUserInfoByDevice("123", ...). The GET_USER_INFO value ("id" or
                // "number") records which field was used.
                if (!deviceIdStr.isEmpty()) {
                    searcParams.put(GET_USER_INFO, "id");
                    BaseActivity.apiManager.getUserInfoByDevice(deviceIdStr, searcParams, RccadminActivity.this);
                } else if (!carNumberStr.isEmpty()) {
                    searcParams.put(GET_USER_INFO, "number");
                    BaseActivity.apiManager.getUserInfoByLicense(carNumberStr, searcParams, RccadminActivity.this);
                } else {
                    Toast.makeText(RccadminActivity.this, "请输入号码", Toast.LENGTH_SHORT).show();
                }
                //输入为空的判断
                if (!deviceIdStr.isEmpty() || !carNumberStr.isEmpty()) {
                    searchDialog.dismiss();
                    loadingDialog = new LoadingDialog().createLoadingDialog(RccadminActivity.this, "");
                    // Cancelable, so the user can back out of the wait; a later reply still calls
                    // dismiss on it.
                    loadingDialog.setCancelable(true);
                    loadingDialog.show();
                }
            }
        });
        searchDialog.findViewById(R.id.cancel_bt).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("RCC_DEBUG", "cancel button");
                searchDialog.dismiss();
            }
        });
        searchDialog.show();
    }
    /**
     * Class-based twin of start(Intent) for screens that take no extras.
     */
    private void start(Class<?> myClass){
        Intent intent = new Intent(this, myClass);
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also run after
        // this screen has been finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent homePage = new Intent(this, LoginActivity.class);
            startActivity(homePage);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(Map params, Object o) {
        // A null params map is ignored entirely.
        if (params != null) {
            // 获得用户基本信息 OR list 列表信息
            if (params.get(GET_USER_INFO) != null) {
                loadingDialog.dismiss();
                Log.i("RCC_DEBUG", "get user info success");
                // A null result only closes the loading dialog; no screen opens and no message is
                // shown.
                if (o != null) {
                    userInfo = (CarUserInfo) o;
                    Intent intent = new Intent(this, UserDetailActivity.class);
                    // The detail screen receives only a true flag and reads the record from the
                    // static userInfo set just above.
                    intent.putExtra(USER_DETAIL_INFO, true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            } else if (params.get(GET_LIST).equals(SOS_LIST)) {
                Log.i("RCC_DEBUG", "get sosList success");
                // A null result leaves the previous list, badge and flag untouched. Example: three
                // SOS entries set the badge text to "3" and haveSos to true.
                if (o != null) {
                    sosList = (ArrayList<RequestInfo>) o;
                    // An empty list hides the badge and clears the flag.
                    if (sosList.size() != 0) {
                        sosNumbers.setVisibility(View.VISIBLE);
                        sosNumbers.setText(sosList.size() + "");
                        haveSos = true;
                    } else {
                        sosNumbers.setVisibility(View.GONE);
                        haveSos = false;
                    }
                }
            } else if (params.get(GET_LIST).equals(ROLLOVER_LIST)) {
                Log.i("RCC_DEBUG", "get rolloverList success");
                if (o != null) {
                    rolloverList = (ArrayList<RequestInfo>) o;
                    if (rolloverList.size() != 0) {
                        rolloverNumbers.setVisibility(View.VISIBLE);
                        rolloverNumbers.setText(rolloverList.size() + "");
                        haveRollover = true;
                    } else {
                        rolloverNumbers.setVisibility(View.GONE);
                        haveRollover = false;
                    }
                }
            } else if (params.get(GET_LIST).equals(IMPACT_LIST)) {
                Log.i("RCC_DEBUG", "get impactList success");
                if (o != null) {
                    impactList = (ArrayList<RequestInfo>) o;
                    if (impactList.size() != 0) {
                        impactNumbers.setVisibility(View.VISIBLE);
                        impactNumbers.setText(impactList.size() + "");
                        haveImpact = true;
                    } else {
                        impactNumbers.setVisibility(View.GONE);
                        haveImpact = false;
                    }
                }
            } else if (params.get(GET_LIST).equals(ERR_LIST)) {
                Log.i("RCC_DEBUG", "get errList success");
                if (o != null) {
                    errList = (ArrayList<RequestInfo>) o;
                    if(errList.size() != 0){
                        errNumbers.setVisibility(View.VISIBLE);
                        errNumbers.setText(errList.size() + "");
                        haveErr = true;
                    } else {
                        errNumbers.setVisibility(View.GONE);
                        haveErr = false;
                    }
                }
            }
        }

    }

    @Override
    public void onFail(Map params, ApiException e) {
        // Only user lookups get visible feedback; a failed list request only logs, so the previous
        // badge and flag stay as they were.
        if (params != null) {
            // 用户基本信息 OR 其它的信息
            if (params.get(GET_USER_INFO) != null) {
                loadingDialog.dismiss();
                final Dialog resultDialog = new Dialog(this);
                resultDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                resultDialog.setContentView(R.layout.user_search_fail);
                TextView confirm = (TextView) resultDialog.findViewById(R.id.search_confirm);
                confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        resultDialog.dismiss();
                    }
                });
                // Skips showing the failure dialog when this screen is already finishing.
                if (!isFinishing())
                    resultDialog.show();
                Log.i("RCC_DEBUG", "get user info fail");
            } else if (params.get(GET_LIST).equals(SOS_LIST)) {
                Log.i("RCC_DEBUG", "get sosList fail");
            } else if (params.get(GET_LIST).equals(ROLLOVER_LIST)) {
                Log.i("RCC_DEBUG", "get rolloverList fail");
            } else if (params.get(GET_LIST).equals(IMPACT_LIST)) {
                Log.i("RCC_DEBUG", "get impactList fail");
            } else if (params.get(GET_LIST).equals(ERR_LIST)) {
                Log.i("RCC_DEBUG", "get errList fail");
            }
        }
    }
}
