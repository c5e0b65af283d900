/*
 * Logs a user in as either an ordinary user or an administrator through BaseActivity.apiManager,
 * then routes to the next screen once the reply arrives. The request map's "key" entry, "login" or
 * "adminlogin", comes back in onSuccess's params and selects the branch that runs. An ordinary
 * login fills the static loginUserName, grades and isOperateUser fields, saves the credentials in
 * the "login_state" preferences and starts push binding. It then opens the screen chosen by
 * nextScreen, or HomeActivity when there is none. nextScreen clears HomeActivity.classname or the
 * pending-push flag, so each is acted on once.
 */
package com.lordavo.dika.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.lordavo.dika.R;
import com.lordavo.dika.RccApplication;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.LoginResponse;
import com.lordavo.util.MobileInfoUtil;
import com.lordavo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面：普通用户登录后回到首页（或登录前想去的界面），管理员登录后进入管理界面
 */
public class LoginActivity extends InterceptKeyBackActivity implements View.OnClickListener, IApiListener {
	public static String loginUserName; // 已登录的用户名，未登录为null
	public static String isOperateUser; // "login"/"logout"，首页onResume据此重建标签
	public static int grades; // 用户等级
	/**
	 * Starts as the system display metrics and is replaced with this window's metrics in onCreate.
	 */
	public static DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
	/**
	 * Set in onCreate, so getInstance returns the most recently created login screen, or null
	 * before the first one.
	 */
	private static LoginActivity instance;

	private EditText etName, etPwd;
	private CheckBox cbAdmin;
	private String name, pwd;

	public static LoginActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.login);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		etName = (EditText) findViewById(R.id.et_username);
		etPwd = (EditText) findViewById(R.id.et_password);
		cbAdmin = (CheckBox) findViewById(R.id.cb_admin);
		// Prefills the name saved by the last successful ordinary login; the field is empty on
		// first use.
		etName.setText(getSharedPreferences("login_state", Context.MODE_PRIVATE).getString("user_name", ""));
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_register)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Only the name is trimmed; the password is sent exactly as typed.
			name = etName.getText().toString().trim();
			pwd = etPwd.getText().toString();
			if ("".equals(name) || "".equals(pwd)) {
				Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			// The "key" entry is the only thing onSuccess uses to tell the two kinds of login
			// apart.
			if (cbAdmin.isChecked()) {
				map.put("key", "adminlogin");
				BaseActivity.apiManager.adminLogin(name, pwd, map, this);
			} else {
				map.put("key", "login");
				BaseActivity.apiManager.login(name, pwd, MobileInfoUtil.getDeviceId(this), map, this);
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		}
	}

	@Override
	public void onSuccess(Map params, Object obj) {
		// Without params there is no key to dispatch on, so the reply is ignored.
		if (params == null)
			return;
		if ("adminlogin".equals(params.get("key"))) {
			startActivity(new Intent(this, RccadminActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			if (getParent() == null) // 不在首页标签中时关闭自己
				finish();
		} else if ("login".equals(params.get("key"))) {
			loginUserName = name;
			// The reply object for an ordinary login must be a LoginResponse; any other type makes
			// this cast throw ClassCastException.
			grades = ((LoginResponse) obj).getGrades();
			isOperateUser = "login";
			SharedPreferences.Editor editor = getSharedPreferences("login_state", Context.MODE_PRIVATE).edit();
			editor.putString("user_name", name);
			editor.putString("user_pwd", pwd);
			editor.putBoolean("auto_login", true);
			// commit writes the values synchronously before push binding and navigation continue.
			editor.commit();
			// 绑定推送，DikaPushMessageReceiver.onBind会把推送id报给服务器
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, RccApplication.API_KEY);

			// A null result means there was no pending destination.
			Intent next = nextScreen();
			if (next == null) { // 回到首页，首页onResume把第5个标签换成设置
				next = new Intent(this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses the existing HomeActivity and closes the
				// screens above it, rather than creating a new home screen.
				next.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			startActivity(next);
			if (getParent() == null)
				finish();
		}
	}

	/**
	 * 登录前用户想去的界面：爱车页的入口，或未登录时点击的推送；没有则返回null
	 */
	private Intent nextScreen() {
		Intent intent = null;
		// A destination recorded by ApplicationActivity takes priority over a pending push.
		if (StringUtil.isValid(HomeActivity.classname)) {
			try {
				// classname holds a fully qualified name such as
				// "com.lordavo.dika.ui.activity.IllegalActivity". If that class is not found,
				// intent stays null and the caller falls back to the home screen.
				intent = new Intent(this, Class.forName(HomeActivity.classname));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Cleared whether or not the class loaded, so a later login does not reopen the same
			// screen.
			HomeActivity.classname = null;
		} else if (DikaPushMessageReceiver.isUnLoginPush) {
			// Reset before the push is examined, so it is handled only once.
			DikaPushMessageReceiver.isUnLoginPush = false;
			// -1 is the default when no type was saved; the range check further down rejects it.
			int type = getSharedPreferences("login_state", Context.MODE_PRIVATE).getInt("msg_type", -1);
			if (type == DikaPushMessageReceiver.warning || type == DikaPushMessageReceiver.advertising) {
				intent = new Intent(this, MsgSearchActivity.class);
			} else if (type == DikaPushMessageReceiver.notification_news) {
				intent = new Intent(this, NewsDetailsActivity.class);
				// Both news values are read from the intent that started this login screen, with 0
				// when absent.
				intent.putExtra("newstype", getIntent().getIntExtra("type_information", 0));
				intent.putExtra("newsid", getIntent().getIntExtra("id_information", 0));
			} else if (type > 0 && type < DikaPushMessageReceiver.titles.length) {
				intent = new Intent(this, NotificationListActivity.class);
				intent.putExtra("title_notification", DikaPushMessageReceiver.titles[type]);
				intent.putExtra("types_notification", String.valueOf(type));
			}
		}
		return intent;
	}

	@Override
	public void onFail(Map params, ApiException e) {
		// 密码错误等情况显示服务器返回的信息
		String msg = e.GetErrMsg();
		// Uses the server's message when there is one, otherwise the exception's own message after
		// a fixed prefix.
		Toast.makeText(this, StringUtil.isValid(msg) ? msg : "登录失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
