/*
 * Settings screen that shows the logged-in user name and turns taps on seven table rows into
 * screen launches, an update check, or logout. initView looks up the rows and addListener attaches
 * this activity to each, so all taps arrive in one onClick that switches on the view id. Logout
 * clears the stored auto-login flag, sends a logout request with this activity as its listener,
 * resets the static login fields on LoginActivity and returns to HomeActivity. The API result
 * comes back through onSuccess or onFail, which only show a toast when there is no data or the
 * call fails.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.version.VersionUpdate;

import java.util.Map;

/**
 * 设置class
 */
public class SettingActivity extends InterceptKeyBackActivity implements View.OnClickListener,IApiListener {
    private TextView tvuser;
    private TableRow tableRow1;
    private TableRow tableRow2;
    private TableRow tableRow3;
    private TableRow tableRow4;
    private TableRow tableRow5;
    private TableRow tableRow6;
    private TableRow tableRow7;
    private SharedPreferences sharedPreferences;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);  
        // Must run after initView, because the listeners attach to the rows that initView looked
        // up.
        initView();
        addListener();
    }

    private void initView(){
        tvuser=(TextView)findViewById(R.id.username);
        // The name is read from a static field on LoginActivity, so it reflects whatever login
        // state exists when this screen is created.
        tvuser.setText(LoginActivity.loginUserName);
        tableRow1=(TableRow)findViewById(R.id.more_page_row1);
        tableRow2=(TableRow)findViewById(R.id.more_page_row2);
        tableRow3=(TableRow)findViewById(R.id.more_page_row3);
        tableRow4=(TableRow)findViewById(R.id.more_page_row4);
        tableRow5=(TableRow)findViewById(R.id.more_page_row5);
        tableRow6=(TableRow)findViewById(R.id.more_page_row6);
        tableRow7=(TableRow)findViewById(R.id.more_page_row7);
    }

    private void addListener(){
        tableRow1.setOnClickListener(this);
        tableRow2.setOnClickListener(this);
        tableRow3.setOnClickListener(this);
        tableRow4.setOnClickListener(this);
        tableRow5.setOnClickListener(this);
        tableRow6.setOnClickListener(this);
        tableRow7.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All seven rows share this one listener, so the view id is the only way to tell which row
        // was tapped.
        switch (v.getId()) {
            case R.id.more_page_row1:
                start(PwdChgActivity.class);
                break;
            case R.id.more_page_row2:
                start(FenceSetActivity.class);
                break;
            case R.id.more_page_row3:
                start(DateSettingActivity.class);
                break;
            case R.id.more_page_row4:
                start(ServiceActivity.class);
                break;
            case R.id.more_page_row5:
                //检查更新
                VersionUpdate update = new VersionUpdate(this);
                update.init();
                break;
            case R.id.more_page_row6:
                start(AboutActivity.class);
                break;
            case R.id.more_page_row7:
                // Clearing auto_login keeps the next launch from signing in again; commit writes
                // synchronously, so the flag is stored before the logout request and navigation
                // below.
                sharedPreferences=getSharedPreferences("login_state",MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("auto_login", false);
                editor.commit();
                // The name is passed before the static field is nulled two lines later, so this
                // order must be kept; the result arrives in this activity's onSuccess or onFail.
                BaseActivity.apiManager.logout(LoginActivity.loginUserName, null, SettingActivity.this);
                LoginActivity.isOperateUser = "logout";
                LoginActivity.loginUserName = null;
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, HomeActivity.class);
				// If HomeActivity is already in the task, the activities above it, this one
				// included, are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
                break;
        }
    }
   
    /**
     * Shared launcher for the row screens; CLEAR_TOP clears the activities above the target if it
     * is already in the task, rather than stacking another copy on top.
     */
    private void start(Class<?> clazz) {
        Intent intent = new Intent(SettingActivity.this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

	@Override
	public void onSuccess(Map params, Object data) {
		if (data!=null){
			
		}else {
			// Only a null result gets feedback; a non-null result does nothing.
			Toast.makeText(SettingActivity.this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFail(Map params, ApiException ex) {
		// Every failure shows the same message, and the exception is not inspected.
		Toast.makeText(SettingActivity.this, "服务器端没有数据", Toast.LENGTH_SHORT).show();
		
	}
}
