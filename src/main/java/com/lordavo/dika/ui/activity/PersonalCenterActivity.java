/*
 * Settings screen that sends each tapped row to another activity, runs a version check, or logs
 * out. onCreate sets the layout, then settingView looks up the views and addListener registers
 * this activity on each one, so settingView must run first or addListener would hit null fields.
 * Most routes go through start, which launches the target and closes this screen.
 */
package com.lordavo.dika.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.version.VersionUpdate;

import java.util.Map;

public class PersonalCenterActivity extends Activity implements OnClickListener,
		IApiListener {

	private  RelativeLayout rltPwdsSet;
	private  RelativeLayout rltFenceSet;
	private  RelativeLayout rltMaintainSet;
	private  RelativeLayout rltVersionUp;
	private  RelativeLayout rltAbout;
	private  RelativeLayout rltExit;
	private  Button button;
	private SharedPreferences sharedPreferences;
	
	private void settingView() {
		button = (Button) findViewById(R.id.backHome);
		rltPwdsSet = (RelativeLayout) findViewById(R.id.relativeLayout2);
		rltFenceSet = (RelativeLayout) findViewById(R.id.relativeLayout3);
		rltMaintainSet = (RelativeLayout) findViewById(R.id.relativeLayout4);
		rltVersionUp = (RelativeLayout) findViewById(R.id.relativeLayout5);
		rltAbout = (RelativeLayout) findViewById(R.id.relativeLayout7);
		rltExit = (RelativeLayout) findViewById(R.id.relativeLayout8);

	}

	private void addListener() {
		button.setOnClickListener(this);
		rltPwdsSet.setOnClickListener(this);
		rltFenceSet.setOnClickListener(this);
		rltMaintainSet.setOnClickListener(this);
		rltVersionUp.setOnClickListener(this);
		rltAbout.setOnClickListener(this);
		rltExit.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		settingView();
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout2:
			// 修改密码
			start(PwdChgActivity.class);
			break;

		case R.id.relativeLayout3:
			// 设置围栏
			start(FenceSetActivity.class);
			break;
		case R.id.relativeLayout4:
			// 保养设置
			start(DateSettingActivity.class);
			break;
		case R.id.relativeLayout5:
			// 版本更新
			VersionUpdate version = new VersionUpdate(this);
			// Runs the version check in place. Unlike the other rows, this one does not finish the
			// screen.
			version.init();
			break;
		case R.id.relativeLayout7:
			// 关于
			start(AboutActivity.class);
			break;
		case R.id.relativeLayout8:
			// 退出登录状态
			Intent intent = new Intent();
			// Logging out clears the auto_login flag in the private "login_state" preferences.
			// commit writes synchronously, so the flag is saved before HomeActivity starts.
			sharedPreferences = getSharedPreferences("login_state",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("auto_login", false);
			editor.commit();
			intent.setClass(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// HomeActivity receives key "login", and CLEAR_TOP drops any activities above it.
			intent.putExtra("key", "login");
			startActivity(intent);
			finish();
			break;
		case R.id.backHome:
			// 返回
			start(HomeActivity.class);
			break;
		}
	}
	
	/**
	 * Finishes this activity right after launching the target, so settings does not stay on the
	 * back stack. The slide animation is applied after finish.
	 */
	@SuppressLint("NewApi")
	private void start(Class<?> activity){
		startActivity(new Intent(PersonalCenterActivity.this, activity));
		PersonalCenterActivity.this.finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) goes home, so holding the key does not launch
		// HomeActivity again and again. super is never called, so no key, back or any other,
		// reaches Activity's default handling from here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			start(HomeActivity.class);
			return false;
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both API callbacks are empty, so a reported result leaves the screen unchanged.
	 */
	@Override
	public void onSuccess(Map params, Object data) {

	}

	@Override
	public void onFail(Map params, ApiException e) {

	}

}
