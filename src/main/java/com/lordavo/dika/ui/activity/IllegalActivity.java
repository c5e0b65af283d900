/*
 * Collects a car's plate, frame, engine and registration numbers for a traffic-violation lookup,
 * prefilled from a per-user preferences file. settingView reads the user name from "login_state"
 * and opens the file named by that user name plus "city_belong". It uses that file's stored flags
 * and lengths to label each field as required, required for the last N characters, or optional.
 * search writes the inputs back to the same file, checks the required fields, shows a loading
 * dialog and sends the request. onSuccess stores the result in the static msgs list before opening
 * IllegalInfoActivity, which reads it from there.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.Rules;
import com.lordavo.dika.ui.view.LoadingDialog;
import com.lordavo.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Description: 违章查询
 */
public class IllegalActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener {
    private static final String CITY = "city_belong";
    private TextView tvBackBtn,tvCities;
    private Button btSearch;
    private EditText etCarNum,etBodyNum,etMotorNum,etVehiclelicenseNum;
    private SharedPreferences sharedPreferences;
    private String license;
    private String carBody;
    private String motor;
    private String vehicleLicenseNumber;
    private String  provinces,city;
    /**
     * Static so that IllegalInfoActivity can read the results after this activity has finished; it
     * is assigned only in onSuccess, before that screen is started.
     */
    public static  ArrayList<Rules> msgs;
    /**
     * Per-field rules loaded from preferences: each Boolean marks its field as required, and each
     * int is how many trailing characters are asked for, with 0 or less meaning the whole number.
     */
    private int classno,engineno,registno;
    private Boolean isRegist,isEngine,isClassa;
    private  Dialog dialog,loadingDialog;
    private  String userId;

    /**
     * 布局的一些初始设置
     */
    private void settingView() {
        tvBackBtn=(TextView) findViewById(R.id.backBtn);
        tvCities=(TextView) findViewById(R.id.tvCity);
        etCarNum=(EditText) findViewById(R.id.edcarnum);
        etBodyNum=(EditText) findViewById(R.id.edbodynum);
        etMotorNum=(EditText) findViewById(R.id.edmotornum);
        etVehiclelicenseNum=(EditText) findViewById(R.id.edvehiclelicensenum);
        btSearch=(Button) findViewById(R.id.btsearch);

		// The user name read here prefixes the name of the second preferences file, so different
		// user names keep separate saved vehicle data.
		sharedPreferences = getSharedPreferences("login_state", MODE_PRIVATE);
		userId= sharedPreferences.getString("user_name", "");

        // sharedPreferences is reassigned to the per-user file and keeps pointing there; search
        // later writes through this same reference.
        sharedPreferences = getSharedPreferences(userId+CITY, MODE_PRIVATE);
        provinces=sharedPreferences.getString("provinces", "请选择车辆归属地");
        city=sharedPreferences.getString("citys", "");
        isClassa=sharedPreferences.getBoolean("classa", false);
        classno=sharedPreferences.getInt("classno", 0);
        isEngine=sharedPreferences.getBoolean("engine", false);
        engineno=sharedPreferences.getInt("engineno", 0);
        isRegist=sharedPreferences.getBoolean("regist", false);
        registno=sharedPreferences.getInt("registno", 0);

        license=sharedPreferences.getString("license", "");
        carBody=sharedPreferences.getString("carBody", "");
        motor=sharedPreferences.getString("motor", "");
        vehicleLicenseNumber=sharedPreferences.getString("vehicleLicenseNumber", "");
        tvCities.setText("  "+provinces+"  "+city);
        // Example: classa true and classno 6 gives the hint 填写车架号的后6位（必填）; classno 0 asks for the
        // whole frame number; classa false marks the field optional. The engine and registration
        // fields below follow the same pattern.
        if (isClassa) {
        	if (classno<=0) {
        		etBodyNum.setHint("填写车架号（必填）");
			} else {
				etBodyNum.setHint("填写车架号的后"+classno+"位（必填）");
			}
		} else {
			etBodyNum.setHint("填写车架号（可不填）");
		}
        if (isEngine) {
        	if (engineno <=0) {
        		etMotorNum.setHint("填写发动机号（必填）");
			} else {
				etMotorNum.setHint("填写发动机号的后"+engineno+"位（必填）");
			}
        	
		} else {
			etMotorNum.setHint("填写发动机号（可不填）");
		}
        if (isRegist) {
        	if (registno<=0) {
        		etVehiclelicenseNum.setHint("填写行驶证号（必填）");
			} else {
				etVehiclelicenseNum.setHint("填写行驶证号的后"+registno+"位（必填）");
			}
        	
		} else {
			etVehiclelicenseNum.setHint("填写行驶证号（可不填）");
		}
        //获取保存的一些信息
        if (license != null) {
            etCarNum.setText(license);
        }
        if (carBody != null) {
            etBodyNum.setText(carBody);
        }
        if (motor != null) {
            etMotorNum.setText(motor);
        }
        if (vehicleLicenseNumber != null) {
            etVehiclelicenseNum.setText(vehicleLicenseNumber);
        }
    }

    /**
     * 添加监听
     */
    private void addListener() {
        tvBackBtn.setOnClickListener(this);
        tvCities.setOnClickListener(this);
        btSearch.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.illegalsearch);
        //初始化布局和添加监听
        settingView();
        addListener();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                start(HomeActivity.class);
                break;
            // The city picker is opened and this screen is finished, so coming back creates this
            // screen anew and settingView reloads province, city and the field rules from
            // preferences.
            case R.id.tvCity:
                Intent intent = new Intent(IllegalActivity.this, CitiesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btsearch:
                 search();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        license=etCarNum.getText().toString().trim();
        carBody=etBodyNum.getText().toString().trim();
        motor=etMotorNum.getText().toString().trim();
        vehicleLicenseNumber=etVehiclelicenseNum.getText().toString().trim();
        // Everything is saved before validation, so even input that fails the checks below is
        // prefilled next time; commit writes synchronously.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("provinces", provinces);
        editor.putString("citys", city);
        editor.putInt("classno", classno);
        editor.putInt("engineno", engineno);
        editor.putInt("registno", registno);
        editor.putString("license", license);
        editor.putString("carBody", carBody);
        editor.putString("motor", motor);//发动机
        editor.putString("vehicleLicenseNumber", vehicleLicenseNumber);
        editor.putBoolean("classa", isClassa);
        editor.putBoolean("engine", isEngine);
        editor.putBoolean("regist", isRegist);
        editor.commit();
        //校验必填项
        if (isClassa) {
        	if (classno<=0) {
        		if (StringUtil.isInvalid(carBody)) {
                    etBodyNum.requestFocus();
                    getResetDialog("请输入完整车架号！").show();
                    return;
                }
			} else {
				if (StringUtil.isInvalid(carBody)|| carBody.length() < classno) {
                    etBodyNum.requestFocus();
                    getResetDialog("请输入车架号后"+classno+"位！").show();
                    return;
                }
			}
		}
        if (isEngine) {
			if (engineno<=0) {
				if (StringUtil.isInvalid(motor)) {
                    etMotorNum.requestFocus();
                    getResetDialog("请输入完整的发动机号！").show();
                    return;
                }
			} else {
				if (StringUtil.isInvalid(motor)|| motor.length() < engineno) {
                    etMotorNum.requestFocus();
                    getResetDialog("请输入发动机号后"+engineno+"位！").show();
                    return;
                }
			}
		}
        if (isRegist) {
			if (registno<=0) {
				if (StringUtil.isInvalid(vehicleLicenseNumber)) {
                    etVehiclelicenseNum.requestFocus();
                    getResetDialog("请输入完整的行驶证号！").show();
                    return;
                }
			} else {
				if (StringUtil.isInvalid(vehicleLicenseNumber)|| vehicleLicenseNumber.length() < registno) {
                    etVehiclelicenseNum.requestFocus();
                    getResetDialog("请输入行驶证号后"+registno+"位！").show();
                    return;
                }
			}
		}
        //开始加载转圈
        loadingDialog= new LoadingDialog().createLoadingDialog(this, "");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // This activity is passed as the IApiListener, so the outcome arrives in onSuccess or
        // onFail. The argument order is city, plate, engine, frame, registration: the engine
        // number comes before the frame number here, unlike the on-screen order.
        apiManager.illegalInfo(city, license, motor, carBody, vehicleLicenseNumber, null, this);

    }

    /**
     * 封装activity的跳转方法
     */
    @SuppressLint("NewApi")
    private void start(Class<?> target) {
        // overridePendingTransition is called right after startActivity and finish, where the
        // platform applies it to this switch.
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Map id, Object result) {
                    // A null result leaves the user on this screen with only the spinner closed.
                    // Otherwise the result is cast unchecked to ArrayList<Rules> and stored in
                    // msgs before IllegalInfoActivity starts, because that screen reads msgs
                    // during its own setup.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (result != null) {
                        msgs = (ArrayList<Rules>) result;
                        Intent intent = new Intent(IllegalActivity.this, IllegalInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
    }

    @Override
    public void onFail(Map id, ApiException e) {
         if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            //查询失败！ A user who has left the screen is told nothing.
        if (!isFinishing())
            getResetDialog("输入信息有误或网络异常！").show();

    }

    /**
     * 提示弹框
     */
    private Dialog getResetDialog(String msg) {
        // Each call builds a new dialog with only a confirm button and stores it in the field; the
        // confirm listener dismisses whatever that field holds when it is clicked.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.prompts_dialog);
        TextView tv = (TextView) dialog.findViewById(R.id.tishi_content);
        TextView confirmBt = (TextView) dialog.findViewById(R.id.confirm_bt);
        TextView cancelBt = (TextView) dialog.findViewById(R.id.cancel_bt);
        tv.setText(msg);
        cancelBt.setVisibility(View.GONE);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event switches to HomeActivity; repeats from a held key do
        // nothing here, and false is returned in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) { //按了返回键
			start(HomeActivity.class);
			return false;
		}
        return false;

    }

}
